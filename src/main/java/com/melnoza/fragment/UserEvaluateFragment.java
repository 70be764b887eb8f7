/*
 * Shows paged user reviews for one hospital, with a header row that shows the praise figure and
 * the total review count. The hospital id comes from the fragment arguments under hosid.
 * onCreateView inflates the header before initview so it can be attached to the list, and then the
 * first page is requested. mHandler parses each response, updates the header text, and appends or
 * replaces rows depending on the isRefresh and pageIndex values that onRefresh and onLoadMore set.
 * A message with what 2 is treated as a failure, which undoes a load-more page step and shows a
 * toast.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.UserEvaluateAdapter;
import com.melnoza.bean.UserEvaluateInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价
 */

public class UserEvaluateFragment extends Fragment implements MeListView.OnListLoadListener {
    UserEvaluateAdapter mAdapter;
    MeListView mListView;
    List<UserEvaluateInfo> mList;
    /**
     * Header row inflated in onCreateView; it holds tvPraise and tvNumber and is added to the list
     * before the adapter is set.
     */
    View headview;
    String hosid;
    TextView tvPraise;
    TextView tvNumber;
    int pageIndex = 1;
    boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_evaluate, null);
        headview = inflater.inflate(R.layout.fragment_user_evaluate_headview, null);
        // Arguments must be supplied before the view is created, because hosid is read here and
        // used by every request.
        hosid = getArguments().getString("hosid");
        initview(v);
        return v;
    }

    public void initview(View v) {
        mListView = (MeListView) v.findViewById(R.id.lv_fagment_user_evaluate);
        tvNumber = (TextView) headview.findViewById(R.id.tv_hot_sail_details_numbers);
        tvPraise = (TextView) headview.findViewById(R.id.tv_hot_sail_details_praises);
        mListView.addHeaderView(headview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnListLoadListener(this);
        mList = new ArrayList<UserEvaluateInfo>();
        mAdapter = new UserEvaluateAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        requestRegister(1);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    UserEvaluateInfo info = UserEvaluateInfo.parse(result);
                    if (info != null) {
                        String status = info.getStatus();
                        // An empty page count falls back to 0, so any page index counts as the
                        // last page.
                        String message = !"".equals(info.getNumpage()) ? info.getNumpage() : "0";
                        int totalPages = Integer.parseInt(message);
                        // The header is updated for any parsed response, even when status is not
                        // 1. In the count line only the prefix and number pass through
                        // Html.fromHtml, and the closing text is appended afterwards.
                        tvPraise.setText(Html.fromHtml(info.getGood()) + " ");
                        tvNumber.setText(Html.fromHtml("(共" + info.getTotalcomment()) + "位)");
                        if ("1".equals(status)) {
                            List<UserEvaluateInfo> historyList = info.getmUserEvaluateInfo();
                            if (historyList != null && !historyList.isEmpty()) {
                                // Example: with numpage 4, page 3 leaves load-more on, while page
                                // 4 turns it off.
                                if (pageIndex >= totalPages) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                                // A refresh replaces all rows with page 1; load-more appends to
                                // them.
                                if (isRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 2:
                    // A failed load-more steps pageIndex back, so the next pull retries the same
                    // page. Example: page 3 fails, pageIndex returns to 2, and the next load-more
                    // requests page 3 again. A failed refresh leaves the index at 1.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    break;
                default:
                    break;
            }
            // Runs after every message so the list's refresh and load indicators always stop.
            stopListViewLoad();
        }
    };

    private void requestRegister(int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hospital_id", "" + hosid);
        params.addBodyParameter("page", "" + page);
        // Responses come back to mHandler with what 1, the case that parses them.
        NetUtil.sendRequest(mHandler, 1, "http://www.medapp.example/wap.php?op=hospital_usercomment", params, 1);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always restarts from page 1.
        pageIndex = 1;
        requestRegister(pageIndex);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Incremented before sending, so the handler compares the page being loaded with the page
        // count.
        pageIndex++;
        requestRegister(pageIndex);
    }

    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

}
