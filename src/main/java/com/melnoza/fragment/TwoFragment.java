/*
 * Shows a paged, pull-to-refresh list of hot forum posts for a fixed forum id and opens a detail
 * screen when a row is tapped. initview builds the list and adapter over the shared mLists and
 * sends the page-1 request. onRefresh and onLoadMore set pageIndex and isRefresh before each
 * request. mHandler reads those same fields when the response arrives to decide whether to replace
 * or append rows and whether more pages can be loaded. Every handled message ends by stopping the
 * list's refresh and load indicators and hiding the loading animation.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.activity.FriendsListDetails;
import com.melnoza.adapter.FragmentOneHotAdapter;
import com.melnoza.bean.FragmentOneHotInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.MyListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends Fragment implements MyListView.OnListLoadListener {
    /**
     * Backing list shared with mAdapters; it is changed only in mHandler and read by the item
     * click listener.
     */
    List<FragmentOneHotInfo> mLists;
    FragmentOneHotAdapter mAdapters;
    MyListView mListViews;
    ImageView ivLoading;
    /**
     * Forum id sent as the id body parameter of every request.
     */
    String id = "2";
    /**
     * Page last requested; the handler compares it with the reported page count, so it must be set
     * before the request is sent.
     */
    int pageIndex = 1;
    /**
     * True for a pull-to-refresh, telling the handler to clear existing rows before adding the new
     * page.
     */
    boolean isRefresh = false;
    RelativeLayout llNullBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one, null);
        initview(v);
        return v;
    }

    public void initview(View v) {
        ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
        // The loading image must be an AnimationDrawable for the cast below; its animation keeps
        // running until the first handled message hides the view.
        ivLoading.setImageResource(R.drawable.image_loading_progress);
        llNullBackground = (RelativeLayout) v.findViewById(R.id.ll_null_background);
        ((AnimationDrawable) ivLoading.getDrawable()).start();
        mListViews = (MyListView) v.findViewById(R.id.onefragment_hot_listview);
        mListViews.setPullRefreshEnable(true);
        mListViews.setPullLoadEnable(true);
        mListViews.setOnListLoadListener(this);
        mListViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FriendsListDetails.class);
                // position 0 is the list header
                String content = mLists.get(position - 1).getNeirong();
                String tid = mLists.get(position - 1).getTid();
                String fid = mLists.get(position - 1).getFid();
                String pid = mLists.get(position - 1).getPid();
                // Items opened from this list always carry type 0.
                String type = "0";
                intent.putExtra("type",type);
                intent.putExtra("tid", tid);
                intent.putExtra("fid", fid);
                intent.putExtra("pid", pid);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
        // The list must exist before the adapter is built on it and before the first request,
        // since the handler appends into it.
        mLists = new ArrayList<FragmentOneHotInfo>();
        mAdapters = new FragmentOneHotAdapter(getActivity(), mLists);
        mListViews.setAdapter(mAdapters);
        requestFriendsHot(1);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 82:
                    String result = (String) msg.obj;
                    FragmentOneHotInfo friendsInfo = FragmentOneHotInfo.parse(result);
                    if (friendsInfo != null) {
                        String status = friendsInfo.getStatus();
                        // An empty page count falls back to 0, so any page index counts as the
                        // last page and load-more is turned off.
                        String message = !"".equals(friendsInfo.getNumpage()) ? friendsInfo.getNumpage() : "0";
                        int totalPages = Integer.parseInt(message);
                        if ("1".equals(status)) {
                            List<FragmentOneHotInfo> historyList = friendsInfo.getmFragmentOneHotInfo();
                            // An empty or missing page changes neither the rows nor the load-more
                            // setting.
                            if (historyList != null && !historyList.isEmpty()) {
                                // Example: with numpage 3, page 2 leaves load-more on, while page
                                // 3 turns it off.
                                if (pageIndex >= totalPages) {
                                    mListViews.setPullLoadEnable(false);
                                } else {
                                    mListViews.setPullLoadEnable(true);
                                }
                                // On refresh the old rows are dropped so page 1 replaces them; on
                                // load-more the new page is appended.
                                if (isRefresh) {
                                    mLists.clear();
                                }
                                mLists.addAll(historyList);
                                mAdapters.notifyDataSetChanged();
                            }
                        } else {
                            // Any status other than 1 turns off further loading and shows the
                            // empty-state background.
                            mListViews.setPullLoadEnable(false);
                            llNullBackground.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including unrecognised ones, so the list's indicators always
            // stop.
            stopListViewLoad();
            ivLoading.setVisibility(View.GONE);
        }
    };

    private void requestFriendsHot(int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("page", page + "");
        // The response is delivered to mHandler with what 82, the only case it parses.
        NetUtil.sendRequest(mHandler, 82, "http://bbs.medapp.example/forumapp.php?mod=forumdisplayrmjh", params, 1);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always restarts from page 1.
        pageIndex = 1;
        requestFriendsHot(pageIndex);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The counter advances before the request, so the handler sees the page that is being
        // loaded.
        pageIndex++;
        requestFriendsHot(pageIndex);
    }

    private void stopListViewLoad() {
        mListViews.stopRefresh();
        mListViews.stopLoadMore();
    }
}
