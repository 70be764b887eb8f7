/*
 * Shows the patient-friends home screen: a banner pager in a header above a list of forum
 * sections. initView builds both lists with their adapters and then starts two requests whose
 * replies reach mHandler by message code. Code 1 refills the banner list from a JSON reply, and
 * code 128 fills the section list. isRefresh, set by onRefresh, decides whether a section reply
 * replaces or appends rows. Tapping a row opens that section's details, and the post button checks
 * the stored user before opening the user's own posts.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.FriendsNewDetails;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MyFriendHelp;
import com.melnoza.adapter.FragmentFriendsHomeAdapter;
import com.melnoza.adapter.HomePagerAdapter;
import com.melnoza.bean.FragmentFriendsHomeInfo;
import com.melnoza.bean.FragmentHomeInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.MyViewPager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病友碎片
 *
 */
public class DiseaseFriendsFragment extends Fragment implements
        AdapterView.OnItemClickListener, HomePagerAdapter.OnIndexPagerClickListener, View.OnClickListener,
        MeListView.OnListLoadListener {

    protected UserInfo info;
    View headerView;

    MyViewPager mViewPager;

    LinearLayout pagerllPoint;

    LinearLayout mllnote;

    Button mFriendsbt;
    TextView titleimage;

    HomePagerAdapter pagerAdapter;

    MeListView mListView;

    List<FragmentHomeInfo> pagerImageList;

    List<FragmentFriendsHomeInfo> mList;

    FragmentFriendsHomeAdapter mAdapter;

    FragmentHomeInfo mFragmentHomeInfo;

    // 标记刷新
    boolean isRefresh = false;

    protected MySharedPreferences sp;
    UserInfo mInfo;

    /**
     * Handles each reply by its message code. Code 2 only shows a failure toast and changes no
     * data.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    String results = (String) msg.obj;
                    // A null or empty reply is ignored. A malformed one is caught as a
                    // JSONException and only logged, leaving the banner and the list as they were.
                    if (results != null && !"".equals(results)) {
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            String status = jsonObject.optString("status", "");
                            if ("1".equals(status)) {
                                FragmentHomeInfo parse = FragmentHomeInfo.parse(jsonObject);
                                if (parse != null) {
                                    mFragmentHomeInfo = parse;
                                    List<FragmentHomeInfo> pagerList = mFragmentHomeInfo
                                            .getmPagerList();
                                    // The banner list is replaced only when the reply carries
                                    // banners, so an empty banner list keeps the old images. Only
                                    // in that case is the section list also cleared on refresh.
                                    if (pagerList != null && !pagerList.isEmpty()) {
                                        if (!pagerImageList.isEmpty()) {
                                            pagerImageList.clear();
                                        }
                                        if (isRefresh) {
                                            mList.clear();
                                        }
                                        pagerImageList.addAll(pagerList);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                    List<FragmentHomeInfo> homeList = mFragmentHomeInfo
                                            .getmHomeList();
                                    if (homeList != null && !homeList.isEmpty()) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                case 128:
                    String result = (String) msg.obj;
                    // Code 128 is the section-list reply. An empty or failed reply leaves the
                    // current rows untouched, even during a refresh.
                    FragmentFriendsHomeInfo friendsInfo = FragmentFriendsHomeInfo
                            .parse(result);
                    if (friendsInfo != null) {
                        String status = friendsInfo.getStatus();
                        if ("1".equals(status)) {
                            List<FragmentFriendsHomeInfo> historyList = friendsInfo
                                    .getmFragmentFriendsHome();
                            if (historyList != null && !historyList.isEmpty()) {
                                // On refresh the rows are replaced. Otherwise the new rows are
                                // added after the existing ones.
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
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    break;
            }

        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_disase_friends_new, null);
        headerView = inflater.inflate(R.layout.fragment_friends_home_image,
                null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        info = sp.getUserInfo();

        mllnote = (LinearLayout) headerView.findViewById(R.id.ll_note);
        mViewPager = (MyViewPager) headerView
                .findViewById(R.id.vp_friends_home_banner);
        pagerllPoint = (LinearLayout) headerView
                .findViewById(R.id.ll_vp_friends_home_point);
        mListView = (MeListView) v
                .findViewById(R.id.lv_fagment_friends_home_list);
        mListView.setOnItemClickListener(this);
        // 关闭下拉刷新和上拉加载
        mListView.setPullRefreshEnable(false);
        // With both pulls turned off, the list shows only what the two initial requests return
        // unless pulling is turned on again.
        mListView.setPullLoadEnable(false);
        mList = new ArrayList<FragmentFriendsHomeInfo>();
        mAdapter = new FragmentFriendsHomeAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(headerView);
        mFriendsbt = (Button) v.findViewById(R.id.my_friends_posted);
        mllnote.setOnClickListener(this);
        mFriendsbt.setOnClickListener(this);
        pagerImageList = new ArrayList<FragmentHomeInfo>();
        // The pager adapter gets the dot strip and the pager as well as the shared pagerImageList,
        // which the code-1 branch refills in place before notifying the adapter.
        pagerAdapter = new HomePagerAdapter(getActivity(), pagerImageList,
                pagerllPoint, mViewPager);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnIndexPagerClickListener(this);
        titleimage = (TextView) headerView.findViewById(R.id.fragment_friends_title_images);
        titleimage.setOnClickListener(this);
        // requestData fills the banner through code 1, and requestdatas fills the section list
        // through code 128.
        requestData();
        requestdatas();
    }

    @Override
    public void onClick(View v) {
        // User info is read again on each click, so the login check sees the currently stored
        // user.
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        mInfo = sp.getUserInfo();
        switch (v.getId()) {
            case R.id.my_friends_posted:
                String userid = mInfo.getUserid() != "-1" ? mInfo.getUserid() : "";
                // A blank userid or "-1" means not logged in, so the user is sent to login instead
                // of to their own posts.
                if (!"".equals(userid) && !"-1".equals(userid)) {

                    Intent intent = new Intent(getActivity(),
                            MyFriendHelp.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取病友帖子列表
     */
    private void requestdatas() {
        // Sends no parameters and carries no page number, and the reply is handled as code 128.
        // The same request serves the initial load, refresh and load-more.
        RequestParams params = new RequestParams();
        NetUtil.sendRequest(mHandler, 128,
                "http://bbs.app-host.example/forumapp.php?a=2&pid=50", params, 1);// 获取病友列表

    }

    /**
     * 请求专家列表
     */
    private void requestData() {
        // Sends the stored userid, or an empty string when it is null. The reply is handled as
        // code 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", info.getUserid() != null ? info.getUserid() : "");
        NetUtil.sendRequest(getActivity(), mHandler, 1,
                "http://www.app-host.example/wap.php?op=doctor", map, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, as a header row yields, is skipped. Post and thread counts are sent as
        // blank strings when null, and catid is passed as it is.
        FragmentFriendsHomeInfo mInfo = (FragmentFriendsHomeInfo) parent
                .getItemAtPosition(position);
        if (mInfo == null) {
            return;
        }
        String tvposts = mInfo.getPosts() != null ? mInfo.getPosts() : "";
        String tvperson = mInfo.getThreads() != null ? mInfo.getThreads() : "";
        String catid = mInfo.getCatid();
        Intent intent = new Intent(getActivity(), FriendsNewDetails.class);
        intent.putExtra("catid", catid);
        intent.putExtra("tvposts", tvposts);
        intent.putExtra("tvperson", tvperson);
        startActivity(intent);


    }

    @Override
    public void onIndexPagerClick(View v, FragmentHomeInfo info) {
        if (info != null) {
            Integer.parseInt(info.getPagerId());
        }

    }

    // 下拉刷新数据
    @Override
    public void onRefresh() {
        // Sets replace mode for the next section reply. Nothing in this code resets it to false.
        isRefresh = true;
        requestdatas();

    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // Requests the same section list again without changing isRefresh, so rows are appended or
        // replaced depending on the last refresh.
        requestdatas();
    }
}
