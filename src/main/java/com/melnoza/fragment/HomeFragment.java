/*
 * Builds the app's home screen: a banner pager, a sideways-scrolling doctor grid, a news list and
 * a row of category and service tiles, and routes each tap to the matching activity. initView
 * finds the views, creates the adapters over shared lists and fires two POST requests through
 * NetUtil. Both replies come back to mHandler: message 1 carries banner and grid data, message 68
 * the news list, and message 2 shows a failure toast. The handler fills pagerImageList, mList and
 * mmList in place, notifies their adapters, then hides the loading spinner. Taps that need an
 * account re-read the stored user each time and send a guest to LoginActivity first.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorListActivity;
import com.melnoza.activity.FreeInquiryActivity;
import com.melnoza.activity.HotSaleDetails;
import com.melnoza.activity.IllnessDetailsActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MyMessageActivity;
import com.melnoza.activity.NewsDetailsActivity;
import com.melnoza.activity.SpecialDetailsActivity;
import com.melnoza.activity.SpecialGameDeails;
import com.melnoza.activity.VideoDetailsActivity;
import com.melnoza.adapter.FragmentHomeAdapter;
import com.melnoza.adapter.HomePagerAdapter;
import com.melnoza.adapter.MyGridViewAdapter;
import com.melnoza.bean.FragmentAcademicInfo;
import com.melnoza.bean.FragmentHomeInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MyListView;
import com.melnoza.view.MyViewPager;
import com.lidroid.xutils.http.RequestParams;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页
 *
 *
 **/
public class HomeFragment extends Fragment implements HomePagerAdapter.OnIndexPagerClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    HomePagerAdapter pagerAdapter;// 广告图适配器
    LinearLayout pagerllPoint;// 广告图指示点
    MyViewPager mViewPager;
    HorizontalScrollView hvScrollView;
    GridView gvGridview;
    ImageView ivLeft, ivRedDot, ivRight, ivLoading;
    TextView tvTitle;
    /**
     * Screen metrics filled by getScreenDen before any grid sizing; initGirdView divides their
     * width by NUM.
     */
    DisplayMetrics dm;
    LinearLayout llConsult, llRegistration; // 医生咨询
    FragmentHomeAdapter mAdapter;
    MyGridViewAdapter adapter;
    /**
     * Holds the last parsed home reply with status "1"; each such reply replaces it.
     */
    FragmentHomeInfo mFragmentHomeInfo;
    /**
     * This same list instance is handed to HomePagerAdapter, so it is cleared and refilled in
     * place rather than reassigned.
     */
    List<FragmentHomeInfo> pagerImageList;// 轮换广告实体类列表
    /**
     * Doctor grid items behind MyGridViewAdapter; the handler appends to this list and never
     * clears it.
     */
    List<FragmentHomeInfo> mList;
    /**
     * News items behind FragmentHomeAdapter, appended by handler case 68.
     */
    List<FragmentAcademicInfo> mmList;
    MyListView mListViewUp;
    LinearLayout llSkin, llEar, lldaozhen, llOrthopedics, llMan, llInfertility, llOther;
    /**
     * Loaded from MySharedPreferences in initView and loaded again on every click, so login state
     * is current when a tap is handled.
     */
    protected UserInfo info;
    protected MySharedPreferences sp;
    int pageIndex = 3;
    boolean isRefresh = false;
    /**
     * Set to true once a non-empty page of news has been added.
     */
    boolean flag = false;
    /**
     * Sent as the catid form field of the news list request.
     */
    String catid = "0";//图文资讯id
    /**
     * Sent as the newsid form field of the news list request.
     */
    String newsid = "5";//图文资讯分类名称id
    /**
     * Empty for a guest, because initView maps a stored id of "-1" to "".
     */
    String userid;
    //每行展示列表个数
    private int NUM = 4;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied;
        // initView wires everything before the view is returned.
        View v = inflater.inflate(R.layout.fragment_home, null);
        initView(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Order matters here: views must be found before initTitle, getScreenDen must run before any
     * grid resize, and setValue and the pager adapter must exist before requestData so that the
     * reply has lists to fill.
     */
    private void initView(View v) {
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        info = sp.getUserInfo();
        // A stored "-1" becomes "", and any other value, including null, is kept as it is.
        userid = !"-1".equals(info.getUserid()) ? info.getUserid() : "";

        ivLoading = (ImageView) v.findViewById(R.id.iv_loading);

        // The cast on the next line needs image_loading_progress to be an animation-list drawable,
        // otherwise it throws ClassCastException.
        ivLoading.setImageResource(R.drawable.image_loading_progress);
        ((AnimationDrawable)ivLoading.getDrawable()).start();

        // 图文资讯列表
        mListViewUp = (MyListView) v.findViewById(R.id.lv_fagment_recommend_list_homeuplistview);
        // Starts the news request; mHandler reads the reply under what 68 and adds to mmList and
        // mAdapter, which are created a few lines below.
        requestRegister();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        WindowManager wms = getActivity().getWindowManager();
        wms.getDefaultDisplay().getHeight();
        mmList = new ArrayList<FragmentAcademicInfo>();
        mAdapter = new FragmentHomeAdapter(getActivity(), mmList);
        mListViewUp.setAdapter(mAdapter);
        // Each news row opens a detail screen chosen by the item's category id.
        mListViewUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击会进入不同的界面
                FragmentAcademicInfo mInfo = (FragmentAcademicInfo) parent.getItemAtPosition(position);
                // A null category becomes "" and matches no branch, so the tap does nothing; only
                // the six ids below open a screen.
                String catid = ((mInfo.getCatid() != null) ? mInfo.getCatid() : "");
                // Category 51 opens news details and is the only route that also forwards the
                // category, sent as newsid.
                if (catid.equals("51")) {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    intent.putExtra("id", (mInfo.getId() != null) ? mInfo.getId() : "");
                    intent.putExtra("newsid", (mInfo.getCatid() != null) ? mInfo.getCatid() : "");
                    intent.putExtra("title", (mInfo.getTitle() != null) ? mInfo.getTitle() : "");
                    intent.putExtra("statuss", (mInfo.getStatuss() != null) ? mInfo.getStatuss() : "");
                    startActivity(intent);

                } else if (catid.equals("52")) {
                    // Categories 52, 53 and 87 pass the same id, title and statuss extras, each to
                    // its own details screen.
                    Intent intent = new Intent(getActivity(), SpecialDetailsActivity.class);
                    intent.putExtra("id", (mInfo.getId() != null) ? mInfo.getId() : "");
                    intent.putExtra("title", (mInfo.getTitle() != null) ? mInfo.getTitle() : "");
                    intent.putExtra("statuss", (mInfo.getStatuss() != null) ? mInfo.getStatuss() : "");
                    startActivity(intent);
                } else if (catid.equals("53")) {
                    Intent intent = new Intent(getActivity(), IllnessDetailsActivity.class);
                    intent.putExtra("id", (mInfo.getId() != null) ? mInfo.getId() : "");
                    intent.putExtra("title", (mInfo.getTitle() != null) ? mInfo.getTitle() : "");
                    intent.putExtra("statuss", (mInfo.getStatuss() != null) ? mInfo.getStatuss() : "");
                    startActivity(intent);
                } else if (catid.equals("87")) {
                    Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("id", (mInfo.getId() != null) ? mInfo.getId() : "");
                    intent.putExtra("title", (mInfo.getTitle() != null) ? mInfo.getTitle() : "");
                    intent.putExtra("statuss", (mInfo.getStatuss() != null) ? mInfo.getStatuss() : "");
                    startActivity(intent);
                } else if (catid.equals("999")) {
                    Intent intent = new Intent(getActivity(), SpecialGameDeails.class);
                    String url = mInfo.getUrl();
                    String title = mInfo.getTitle();
                    String content = mInfo.getContent();
                    String imageurl = mInfo.getPhoto();
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("content", content);
                    intent.putExtra("imageurl", imageurl);
                    startActivity(intent);
                } else if (catid.equals("118")) {
                    Intent intent = new Intent(getActivity(), HotSaleDetails.class);
                    intent.putExtra("id", (mInfo.getId() != null) ? mInfo.getId() : "");
                    startActivity(intent);
                }
            }
        });
        ivLeft = (ImageView) v.findViewById(R.id.iv_public_left);
        ivRedDot = (ImageView) v.findViewById(R.id.iv_public_left_red_dot);
        ivRight = (ImageView) v.findViewById(R.id.iv_public_right);
        tvTitle = (TextView) v.findViewById(R.id.tv_public_title);

        llSkin = (LinearLayout) v.findViewById(R.id.ll_home_skin);
        llEar = (LinearLayout) v.findViewById(R.id.ll_home_ear);
        lldaozhen = (LinearLayout) v.findViewById(R.id.fragment_home_daozhentai);
        llOrthopedics = (LinearLayout) v.findViewById(R.id.ll_home_orthopedics);
        llMan = (LinearLayout) v.findViewById(R.id.ll_home_man);
        llInfertility = (LinearLayout) v.findViewById(R.id.ll_home_infertility);
        llOther = (LinearLayout) v.findViewById(R.id.ll_home_other);

        mViewPager = (MyViewPager) v.findViewById(R.id.vp_home_banner);
        pagerllPoint = (LinearLayout) v.findViewById(R.id.ll_vp_home_point);
        hvScrollView = (HorizontalScrollView) v
                .findViewById(R.id.hv_home_scrollView);
        gvGridview = (GridView) v.findViewById(R.id.gv_home_gridview);
        llConsult = (LinearLayout) v.findViewById(R.id.ll_home_consult);
        llRegistration = (LinearLayout) v
                .findViewById(R.id.ll_home_registration);
        // Runs after the title views are found, because it sets their text, images and listeners.
        initTitle();
        // The grid sits inside this scroll view and is widened beyond the screen by initGirdView;
        // the scroll bar is hidden.
        hvScrollView.setHorizontalScrollBarEnabled(false);
        // A transparent selector removes the highlight drawn over a pressed grid cell.
        gvGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Must run before initGirdView, which reads dm.
        getScreenDen();
        setValue();
        pagerImageList = new ArrayList<FragmentHomeInfo>();
        // The adapter also gets the dot container and the pager.
        pagerAdapter = new HomePagerAdapter(getActivity(),   pagerImageList,
                pagerllPoint, mViewPager);
        mViewPager.setAdapter(pagerAdapter);
        // Runs after both adapters exist, so the reply under what 1 can fill pagerImageList and
        // mList.
        requestData();
        pagerAdapter.setOnIndexPagerClickListener(this);
        gvGridview.setOnItemClickListener(this);

        llSkin.setOnClickListener(this);
        llEar.setOnClickListener(this);
        lldaozhen.setOnClickListener(this);
        llOrthopedics.setOnClickListener(this);
        llMan.setOnClickListener(this);
        llInfertility.setOnClickListener(this);
        llOther.setOnClickListener(this);

        llConsult.setOnClickListener(this);
        llRegistration.setOnClickListener(this);
    }


    // 初始化标题栏
    private void initTitle() {
        // The title icons get images and click handlers but stay GONE, so they take no taps while
        // hidden.
        tvTitle.setText("灯塔医生");
        ivLeft.setBackgroundResource(R.drawable.ic_home_message);
        ivLeft.setVisibility(View.GONE);
        ivLeft.setOnClickListener(this);
        ivRight.setBackgroundResource(R.drawable.ic_home_set);
        ivRight.setVisibility(View.GONE);
        ivRight.setOnClickListener(this);
    }

    // ViewPager数据显示
    private void initViewPagerData(List<FragmentHomeInfo> list) {
        if (list != null && !list.isEmpty()) {
            if (!pagerImageList.isEmpty()) {
                pagerImageList.clear();
            }
            pagerImageList.addAll(list);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the spinner; mHandler hides it after handling any message.
     */
    private void requestData() {   ivLoading.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        // Unlike the userid field, this sends the stored id unchanged, including "-1" for a guest,
        // and "" only when the id is null.
        map.put("userid",    info.getUserid() != null ? info.getUserid() : "");
        // mHandler reads the reply under what 1.
        NetUtil.sendRequest(getActivity(), mHandler, 1,
                "http://www.medical-portal.example/wap.php?op=doctor", map, 1);

    }
    private void requestRegister() {
        // Concatenation with "" turns a null userid into the text "null" in the form body.
        RequestParams params = new RequestParams();
        params.addBodyParameter("catid",
                "" + catid);
        params.addBodyParameter("newsid", "" + newsid);
        params.addBodyParameter("userid",
                "" +  userid);
        // mHandler reads the reply under what 68.
        NetUtil.sendRequest(mHandler, 68,
                "http://www.medical-portal.example/wap.php?op=news_lists", params, 1);
    }
    // 监听
    @Override
    public void onClick(View v) {
        // Re-read on every click, so a login made in LoginActivity counts without recreating the
        // fragment.
        sp = MySharedPreferences.getMySharedPreferences(getActivity());
        info = sp.getUserInfo();
        // A null id becomes "", and the gated cases below treat both "" and "-1" as a guest.
        String userid = (info.getUserid() != null) ? info.getUserid() : "";
        switch (v.getId()) {
            case R.id.iv_public_left:
                // Guests go to LoginActivity and return at once, so the message screen is not
                // opened behind it.
                if ("".equals(userid) || "-1".equals(userid)) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent msgIntent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(msgIntent);
                break;
            case R.id.ll_home_skin://医生（列表）
                // Each category tile opens the same list screen with type "1" and its own catid:
                // skin 1, ear 2, orthopedics 3, man 4, infertility 7, other 119.
                Intent skinIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                skinIntent.putExtra("catid", "1");
                skinIntent.putExtra("type", "1");
                startActivity(skinIntent);
                break;
            case R.id.ll_home_ear:
                Intent earIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                earIntent.putExtra("catid", "2");
                earIntent.putExtra("type", "1");
                startActivity(earIntent);
                break;
            case R.id.fragment_home_daozhentai:
                // Same guest check as the message icon, here before the chat screen.
                if ("".equals(userid) || "-1".equals(userid)) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Opens the Meiqia conversation screen, for logged-in users only.
                startActivity(new Intent(getActivity(), MQConversationActivity.class));
                break;
            case R.id.ll_home_orthopedics:
                Intent orthopedicsIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                orthopedicsIntent.putExtra("catid", "3");
                orthopedicsIntent.putExtra("type", "1");
                startActivity(orthopedicsIntent);
                break;
            case R.id.ll_home_man:
                Intent plasticIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                plasticIntent.putExtra("catid", "4");
                plasticIntent.putExtra("type", "1");
                startActivity(plasticIntent);
                break;
            case R.id.ll_home_infertility:
                Intent infertilityIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                infertilityIntent.putExtra("catid", "7"); //不孕不育 id
                infertilityIntent.putExtra("type", "1");
                startActivity(infertilityIntent);
                break;
            case R.id.ll_home_other:
                Intent otherIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                otherIntent.putExtra("catid", "119"); //其他 id
                otherIntent.putExtra("type", "1");
                startActivity(otherIntent);
                break;
            case R.id.ll_home_consult:
                // Free inquiry also needs a logged-in user.
                if ("".equals(userid) || "-1".equals(userid)) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent askIntent = new Intent(getActivity(), FreeInquiryActivity.class);
                // inquirytype "1" is the only extra passed to FreeInquiryActivity.
                askIntent.putExtra("inquirytype", "1");
                startActivity(askIntent);
                break;
            case R.id.ll_home_registration:
                // Registration reuses the doctor list with type "0" and catid "0", while the
                // category tiles pass type "1".
                Intent registrationIntent = new Intent(getActivity(), BigDoctorListActivity.class);
                registrationIntent.putExtra("type", "0");
                registrationIntent.putExtra("catid", "0");
                startActivity(registrationIntent);
                break;
            default:
                break;
        }
    }
    // GridView的Item监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from MyGridViewAdapter over mList; a null item is ignored.
        FragmentHomeInfo mGridInfo = (FragmentHomeInfo) parent.getItemAtPosition(position);
        if (mGridInfo != null) {
            Intent gridIntent = new Intent(getActivity(), BigDoctorDetailsActivity.class);
            // The doctor is identified by yid, with null fields sent as "".
            gridIntent.putExtra("yid", (mGridInfo.getYid() != null) ? mGridInfo.getYid() : "");
            gridIntent.putExtra("statuss", (mGridInfo.getStatuss() != null) ? mGridInfo.getStatuss() : "");
            startActivity(gridIntent);
        }

    }
    // 广告图Item监听
    @Override
    public void onIndexPagerClick(View v, FragmentHomeInfo info) {
        if (info != null) {
            Integer.parseInt(info.getPagerId());
        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment, so its branches touch views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    // A null or empty reply is skipped silently, and a JSON error is only logged.
                    if (result != null && !"".equals(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status", "");// 状态
                            // Only status "1" is used; any other status leaves the screen as it
                            // was.
                            if ("1".equals(status)) {
                                FragmentHomeInfo parse = FragmentHomeInfo.parse(jsonObject);
                                if (parse != null) {
                                    mFragmentHomeInfo = parse;
                                    // 广告图数据
                                    List<FragmentHomeInfo> pagerList = mFragmentHomeInfo
                                            .getmPagerList();
                                    if (pagerList != null && !pagerList.isEmpty()) {
                                        // Banners are replaced, not appended, so the pager shows
                                        // only the latest list.
                                        if (!pagerImageList.isEmpty()) {
                                            pagerImageList.clear();
                                        }
                                        pagerImageList.addAll(pagerList);
                                        pagerAdapter.notifyDataSetChanged();
                                    }

                                    // GridView数据
                                    List<FragmentHomeInfo> homeList = mFragmentHomeInfo.getmHomeList();
                                    if (homeList != null && !homeList.isEmpty()) {
                                        // Grid items are appended, so a second successful reply
                                        // adds its doctors after the earlier ones.
                                        mList.addAll(homeList);
                                        // Must run after the add, because it sizes the grid from
                                        // adapter.getCount().
                                        initGirdView();
                                        adapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    break;
                case 35:
                    String resulttwo = (String) msg.obj;
                    // A StatusInfo result of "1" shows the unread red dot on the title icon;
                    // anything else hides it.
                    if (StatusInfo.parse(resulttwo).equals("1")) {
                        ivRedDot.setVisibility(View.VISIBLE);
                    } else {
                        ivRedDot.setVisibility(View.GONE);
                    }
                    break;
                case 68:
                    String myresult = (String) msg.obj;
                    // A null parse is reported as a failed request.
                    FragmentAcademicInfo academicInfo = FragmentAcademicInfo.parse(myresult);
                    if (academicInfo != null) {
                        String status = academicInfo.getStatus();
                        if ("1".equals(status)) {
                            List<FragmentAcademicInfo> historyList = academicInfo.getmFragmentAcademicList();
                            if (historyList != null && !historyList.isEmpty()) {
                                if (isRefresh) {
                                    mList.clear();
                                }
                                // New news items are appended after the existing ones.
                                mmList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                                flag = true;
                            }
                        } else if ("-2".equals(status)) {

                        }
                    } else {
                        ToastUtils.showShort(getActivity(), "网络请求失败");
                    }
                    break;
            }
            // Runs after every message, including failures and unknown codes, so any reply hides
            // the spinner.
            ivLoading.setVisibility(View.GONE);
        }

    };

    // 设置GridView适配器
    private void setValue() {
        // Creates the grid's list and adapter once; the handler later fills this same list in
        // place.
        mList = new ArrayList<FragmentHomeInfo>();
        adapter = new MyGridViewAdapter(getActivity(), mList);
        gvGridview.setAdapter(adapter);
    }

    private void getScreenDen() {
        dm = new DisplayMetrics();
        // Fills dm with the current display size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @SuppressWarnings("deprecation")
    private void initGirdView() {
        android.view.ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                (dm.widthPixels / NUM) * 12, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvGridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gvGridview.setColumnWidth(dm.widthPixels / NUM); // 设置列表项宽
        // NO_STRETCH keeps every column at exactly the width set above.
        gvGridview.setStretchMode(GridView.NO_STRETCH);
        int count = adapter.getCount();
        // count % 1 is always 0, so the column count equals the item count: 5 doctors give 5
        // columns in one row.
        gvGridview.setNumColumns(count%1 == 0 ? count/1 : count/1 + 1); // 设置列数量=列表集合数
    }
}
