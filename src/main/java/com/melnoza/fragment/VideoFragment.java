/*
 * Shows a paged, pull-to-refresh list of video news items, filtered by a stored category, and
 * opens a video detail screen when a row is tapped. initView reads the saved user and sends the
 * page-1 request. Each request re-reads the stored filter into catid. mHandler uses the pageIndex
 * and isRefresh values set by onRefresh and onLoadMore to replace or append rows and to toggle
 * load-more. flag records that a non-empty page has been shown; after that, any setUserVisibleHint
 * call marks the next response as a refresh. A message with what 2 is treated as a failure, which
 * undoes a load-more page step.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melnoza.R;
import com.melnoza.activity.VideoDetailsActivity;
import com.melnoza.adapter.FragmentVideoAdapter;
import com.melnoza.bean.FragmentVideoInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.MyGridView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 */

public class VideoFragment extends Fragment implements MeListView.OnListLoadListener, AdapterView.OnItemClickListener, MyGridView.OnListLoadListener {
    MeListView mListView;
    List<FragmentVideoInfo> mList;
    FragmentVideoAdapter mAdapter;
    int pageIndex = 1;
    boolean isRefresh = false;
    /**
     * Saved user id, or empty when the stored id is -1; it is sent with every request.
     */
    String userid;
    MySharedPreferences sp;
    UserInfo mInfo;
    /**
     * Set once a non-empty page has been added and not cleared in this class.
     */
    boolean flag = false;// 加载判断
    /**
     * Category sent with requests. It starts at 0, is replaced by the stored filter whenever one
     * is set, and keeps the last valid filter afterwards.
     */
    String catid = "0";
    /**
     * Fixed list id sent as newsid with every request.
     */
    String newsid = "4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        sp = MySharedPreferences.getMySharedPreferences(getActivity()); //获取用户sp
        mInfo = sp.getUserInfo(); //获取用户信息
        // A stored id of -1 is sent as an empty user id.
        userid = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";
        mListView = (MeListView) v.findViewById(R.id.lv_fragment_video_list); //获取视频列表
        mListView.setPullRefreshEnable(true); //PullRefreshEnable
        mListView.setPullLoadEnable(true); //PullLoadEnable
        mListView.setOnListLoadListener(this); //setOnListLoadListener
        mListView.setOnItemClickListener(this); //添加监听
        mList = new ArrayList<>(); //初始化列表数据
        mAdapter = new FragmentVideoAdapter(getActivity(), mList); //设置 adapter
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        pageIndex = 1;
        requestRegister(1);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (flag) {
            isRefresh = true;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    String result = (String) msg.obj;
                    FragmentVideoInfo videoInfo = FragmentVideoInfo.parse(result);
                    if (videoInfo != null) {
                        String status = videoInfo.getStatus();
                        String message = !"".equals(videoInfo.getNumpage()) ? videoInfo.getNumpage() : "0";
                        // An empty page count falls back to 0, so any page index counts as the
                        // last page.
                        int totalPages = Integer.parseInt(message);
                        if ("1".equals(status)) {
                            List<FragmentVideoInfo> historyList = videoInfo.getmFragmentVideoList();
                            if (historyList != null && !historyList.isEmpty()) {
                                // Example: with numpage 5, page 4 leaves load-more on, while page
                                // 5 turns it off.
                                if (pageIndex >= totalPages) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                                if (isRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                                // From now on, a visibility change makes the next response replace
                                // the rows.
                                flag = true;
                            }
                        } else if ("-2".equals(status)) {
                            mListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A response that cannot be parsed shows the same failure toast as case 2.
                        ToastUtils.showShort(getActivity(), "网络请求失败");
                    }
                    break;
                case 2:
                    // A failed load-more steps pageIndex back so the next pull asks for the same
                    // page again. A failed refresh stays at 1.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    break;
                default:
                    break;
            }
            // Runs for every message so the list's refresh and load indicators always stop.
            stopListViewLoad();
        }
    };
    private void requestRegister(int page) {
        // This local value holds the saved filter and shadows the field of the same name. A null,
        // empty or -1 filter leaves catid unchanged.
        String flag = sp.getFiltrate();
        if (flag != null && !"-1".equals(flag) && !"".equals(flag)) {
            catid = flag;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("catid", "" + catid);
        params.addBodyParameter("newsid", "" + newsid);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("userid", "" + userid);
        // Responses are delivered to mHandler with what 33, the case that parses them.
        NetUtil.sendRequest(mHandler, 33, "http://www.medapp.example/wap.php?op=news_lists", params, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the row from the list's own adapter by position instead of indexing mList
        // directly.
        FragmentVideoInfo mInfo = (FragmentVideoInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        // Null fields are sent as empty strings, so the detail screen gets no null values for
        // these four extras.
        intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
        intent.putExtra("catid", mInfo.getCatid() != null ? mInfo.getCatid() : "");
        intent.putExtra("title", mInfo.getTitle() != null ? mInfo.getTitle() : "");
        intent.putExtra("statuss", mInfo.getStatuss() != null ? mInfo.getStatuss() : "");
        startActivity(intent);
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
