/*
 * Shows the consultation room: a header describing the latest consultation, with a pageable list
 * of past consultation topics below it. initView wires the views and then starts two requests
 * through NetUtil, whose replies come back to mHandler by message code. Code 116 sets the header
 * state (type, id, title, mData), and code 39 fills mList one page at a time. pageIndex, isRefresh
 * and catid are shared by the refresh, load-more and filter callbacks and the handler, which uses
 * them to decide whether to replace or append rows and whether more pages can be loaded. Tapping
 * the header opens a screen chosen by type, and tapping a row opens that topic's page.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.ActivityConsulStatus;
import com.melnoza.activity.BigDoctorQueryPage;
import com.melnoza.activity.ConsulProceed;
import com.melnoza.activity.FreeInquiryActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.LookOldConsul;
import com.melnoza.activity.PaseConsul;
import com.melnoza.adapter.ConsultationFragmentAdapter;
import com.melnoza.bean.ConsultationFragmentInfo;
import com.melnoza.bean.ConsultationStatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.PublicFiltrateWindow;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊室碎片
 *
 */
@SuppressLint(value = "InflateParams")
public class ConsultationFragment extends Fragment implements
        View.OnClickListener, MeListView.OnListLoadListener,
        AdapterView.OnItemClickListener, PublicFiltrateWindow.OnPublicFiltrateListener {

    protected UserInfo info;

    View headerView;

    TextView myDatetime;

    TextView myDescription;

    TextView myTitle;

    TextView tvTitle;

    Button btnAsk;

    LinearLayout lookold;
    LinearLayout headlertitle;

    LinearLayout headtitle;

    ImageView myImageview;

    MeListView mListView;

    TextView tvFiltrate;

    RelativeLayout upSelectStatus;

    ImageView ivLoading;

    /**
     * Page last requested. onLoadMore raises it before requesting, and the failure branch of
     * mHandler lowers it again.
     */
    int pageIndex = 1;

    /**
     * Set to true by a pull-refresh or a filter change and reset only by onLoadMore, so every list
     * reply that arrives while it is true replaces the rows instead of appending them.
     */
    boolean isRefresh = false;

    java.util.List<ConsultationFragmentInfo> mList;

    java.util.List<ConsultationStatusInfo> mData;

    ConsultationFragmentAdapter mAdapter;

    PublicFiltrateWindow mWindow;

    String userid;

    MySharedPreferences sp;

    /**
     * Screen chosen for header taps: "1", "2" or "3", taken from the latest status. It stays null
     * until a status reply sets it, so header taps do nothing before then.
     */
    String type;

    String hzstatus;

    String id;

    String title;

    // 接受参数给分类筛选
    String catid = "0";

    UserInfo mInfo;

    /**
     * Handles each reply by its message code. Whatever the code, it then stops the list's refresh
     * and load indicators and hides the loading spinner.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ConsultationFragmentInfo myinfo;
            switch (msg.what) {
                case 39:

                    String result = (String) msg.obj;
                    myinfo = ConsultationFragmentInfo.parse(result);
                    if (myinfo != null) {
                        String status = myinfo.getStatus();
                        // An empty page count is read as 0. For example, numpage "3" gives 3,
                        // while "" gives 0, which turns off further loading as soon as the first
                        // non-empty page arrives.
                        int totalPages = Integer.parseInt(!"".equals(myinfo.getNumpage()) ? myinfo
                                .getNumpage() : "0");
                        // A refresh or a filter change replaces the rows, even with an empty
                        // reply; a load-more appends.
                        if (isRefresh) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if ("1".equals(status)) {
                            java.util.List<ConsultationFragmentInfo> historyList = myinfo
                                    .getmConsultationFragmentList();
                            if (historyList != null && !historyList.isEmpty()) {
                                // Load-more stays on while pages remain: at pageIndex 2 of 3 it
                                // stays on, and at pageIndex 3 of 3 it is turned off. A reply with
                                // no rows leaves the switch as it was.
                                if (pageIndex >= totalPages) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), "网络请求失败");
                    }
                    break;

                case 116:

                    String results = (String) msg.obj;
                    ConsultationStatusInfo myinfos = ConsultationStatusInfo.parse(results);
                    if (myinfos != null) {
                        String status = myinfos.getStatus();
                        if ("1".equals(status)) {
                            java.util.List<ConsultationStatusInfo> historyLists = myinfos
                                    .getmConsultationStatusInfo();
                            if (historyLists != null && !historyLists.isEmpty()) {
                                // Replies are appended, so index 0 below is the first status row
                                // ever received, not necessarily the one from this reply.
                                mData.addAll(historyLists);
                                hzstatus = mData.get(0).getHzstatus(); // 状态值
                                // Status "0", "1" and "2" map to type "1", "2" and "3" and the
                                // matching header image. Any other value leaves both the image and
                                // type unchanged.
                                if (hzstatus.equals("0")) {
                                    myImageview.setImageResource(R.drawable.trailer);
                                    type = "1";
                                } else if (hzstatus.equals("1")) {
                                    myImageview.setImageResource(R.drawable.jinxingshi);
                                    type = "2";
                                } else if (hzstatus.equals("2")) {
                                    myImageview.setImageResource(R.drawable.over);
                                    type = "3";
                                }
                                // 最近一次问题id
                                id = mData.get(0).getId();
                                // 题目标题
                                title = mData.get(0).getTitle();
                            }
                        }
                    } else {
                        ToastUtils.showShort(getActivity(), "网络请求失败");
                    }
                    break;
                case 2:
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    // A failed load-more gives back its page so the next pull asks for it again.
                    // For example, pageIndex 3 falls to 2, and the next onLoadMore requests 3 once
                    // more. Page 1 and refreshes are left alone.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    break;
            }
            stopListViewLoad();
            ivLoading.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_consultation, null);
        headerView = inflater.inflate(R.layout.hz_header, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        mInfo = sp.getUserInfo();
        userid = mInfo.getUserid() != "-1" ? mInfo.getUserid() : "";
        ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.image_loading_progress);
        ((AnimationDrawable) ivLoading.getDrawable()).start();
        lookold = (LinearLayout) headerView.findViewById(R.id.look_old_huizhen);
        tvTitle = (TextView) v.findViewById(R.id.tv_public_title);
        tvFiltrate = (TextView) headerView.findViewById(R.id.fragment_consul_fenlei);
        btnAsk = (Button) v.findViewById(R.id.btn_consultation_ask);
        upSelectStatus = (RelativeLayout) headerView
                .findViewById(R.id.fragment_consult_up_imageviews);
        headtitle = (LinearLayout) headerView.findViewById(R.id.head_title);
        mListView = (MeListView) v.findViewById(R.id.lv_consultation_list);
        myImageview = (ImageView) headerView.findViewById(R.id.fragment_consul_images);
        headlertitle = (LinearLayout) headerView.findViewById(R.id.header_title_layout);
        // The header holds the status image, the filter link and the history link, and it scrolls
        // with the list, taking list positions ahead of the first topic row.
        mListView.addHeaderView(headerView);
        headlertitle.setOnClickListener(this);

        lookold.setOnClickListener(this);

        headtitle.setOnClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnListLoadListener(this);
        mListView.setOnItemClickListener(this);
        upSelectStatus.setOnClickListener(this);
        mList = new ArrayList<ConsultationFragmentInfo>();
        mAdapter = new ConsultationFragmentAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mWindow = new PublicFiltrateWindow(getActivity());
        mWindow.setPublicFiltrateListener(this);
        btnAsk.setOnClickListener(this);
        tvFiltrate.setOnClickListener(this);
        requeststatus();
        // mData must exist before the 116 reply is handled, because that branch appends to it and
        // reads index 0.
        mData = new ArrayList<ConsultationStatusInfo>();
        // Requests the first page with catid "0". isRefresh is still false, so this reply appends
        // to the empty list.
        requestRegister(1);
        initTitle();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        tvTitle.setText("会诊室");

    }

    /**
     * 请求会诊列表
     *
     * @param page 页码
     */
    private void requestRegister(int page) {
        // Sends the current catid and the page number. The reply arrives in mHandler as code 39.
        RequestParams params = new RequestParams();
        params.addBodyParameter("catid", "" + catid);
        params.addBodyParameter("page", "" + page);
        NetUtil.sendRequest(mHandler, 39,
                "http://www.app-host.example/wap.php?op=mycons", params, 1);// 获取历史最近的会诊题目
    }

    /**
     * 获取最后会诊状态类型
     */
    private void requeststatus() {
        // Sends no parameters. The reply arrives in mHandler as code 116 and sets type, id, title
        // and mData.
        RequestParams params = new RequestParams();
        NetUtil.sendRequest(mHandler,
                116,
                "http://www.app-host.example/index.php?m=member&c=member_hzs&a=hzzt", params, 1);// 获取会诊的状态
    }

    @Override
    public void onClick(View v) {
        // User info is read again on each click, so the login check uses whatever user is stored
        // at that moment.
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        info = sp.getUserInfo();
        switch (v.getId()) {
            case R.id.btn_consultation_ask:
                String userid = info.getUserid() != null ? info.getUserid() : "";
                // An empty userid or "-1" counts as not logged in, so the user is sent to login
                // instead of the free inquiry screen.
                if (!"".equals(userid) && !"-1".equals(userid)) {
                    Intent intent;
                    intent = new Intent(getActivity(), FreeInquiryActivity.class);
                    intent.putExtra("inquirytype", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.look_old_huizhen:
                //查看历史的会诊题目
                Intent paseintent = new Intent(getActivity(), PaseConsul.class);
                startActivity(paseintent);
                break;
            case R.id.fragment_consul_fenlei:
                if (mWindow != null) {
                    mWindow.showChangeNubmerWindow();
                }
                break;
            case R.id.header_title_layout:
            case R.id.head_title:
            case R.id.fragment_consult_up_imageviews:
                // 按会诊状态进入：预告 → 申请会诊，进行中 → 会诊室，已结束 → 会诊详情
                if (type != null) {
                    Intent hzsIntent = new Intent(getActivity(), "1".equals(type) ? ActivityConsulStatus.class
                            : "2".equals(type) ? ConsulProceed.class : LookOldConsul.class);
                    hzsIntent.putExtra("hzsid", id);
                    hzsIntent.putExtra("title", title);
                    hzsIntent.putExtra("description", mData.get(0).getDescription());
                    hzsIntent.putExtra("datetime", mData.get(0).getDatetime());
                    startActivity(hzsIntent);
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, as a header row yields, is skipped. A topic row passes its id and category
        // name, using blanks when they are null, together with flag "1".
        ConsultationFragmentInfo mInfo = (ConsultationFragmentInfo) parent
                .getItemAtPosition(position);
        if (mInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), BigDoctorQueryPage.class);
        intent.putExtra("id", mInfo.getId() != null ? mInfo.getId() : "");
        intent.putExtra("catname", mInfo.getCatname() != null ? mInfo
                .getCatname() : "");
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    @Override
    public void OnFiltrate(String filtrate) {
        // Closes the popup, stores the chosen category and reloads from page 1 as a refresh. The
        // old category's rows are cleared when the reply arrives, even if that reply is empty.
        mWindow.dismissPersonWindow();
        catid = filtrate;
        isRefresh = true;
        pageIndex = 1;
        requestRegister(pageIndex);
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 in replace mode, so the reply clears the rows before adding the new
        // ones.
        isRefresh = true;
        pageIndex = 1;
        requestRegister(pageIndex);

    }

    @Override
    public void onLoadMore() {
        // Switches to append mode. pageIndex is raised before the request and lowered again if
        // code 2 reports a failure.
        isRefresh = false;
        pageIndex += 1;
        requestRegister(pageIndex);

    }

    /**
     * Called after every handler message, so the pull header and footer stop spinning once any
     * reply arrives.
     */
    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

}
