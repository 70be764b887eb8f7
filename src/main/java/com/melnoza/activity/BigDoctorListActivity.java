/*
 * Shows a paged list of doctors from the server, filtered by category, hospital and a sort choice.
 * onCreate reads catid and type from the Intent, then InitView sets up the header, the sliding
 * menu and the list and requests page 1. Every request goes through requestRegister, which posts
 * the current userid, hosid, catid and praise fields. The reply comes back to mHandler, which
 * appends rows to mList or replaces them, depending on isRefresh and pageIndex. Sort taps, menu
 * filters, refresh and load-more all change those shared fields first and then request again, so
 * the fields must be set before requestRegister runs.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.BigDoctorListAdapter;
import com.melnoza.bean.BigDoctorListInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.BigDoctorListMenu;
import com.melnoza.view.MeListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能描述:  灯塔医生 / 图文 / 在线等开始列表页面
 */
public class BigDoctorListActivity extends BaseActivity implements View.OnClickListener, MeListView.OnListLoadListener, AdapterView.OnItemClickListener,BigDoctorListMenu.OnFiltrateClickListener{

    TextView tvDepartments;    // 咨询科室
    TextView tvPraise;         // 好评
    TextView tvComment;        // 热评

    MeListView mListView;

    MySharedPreferences sp;
    BigDoctorListAdapter mAdapter;
    UserInfo mInfo;
    List<BigDoctorListInfo> mList;

    /**
     * Read from the Intent, and InitView calls equals on it, so the Intent must carry a "type"
     * extra. When it is "1", the right-hand classification icon is neither shown nor given a click
     * listener.
     */
    String type;

    String catid;     //分类ID
    String userid;    //用户ID
    String praise;    //好评--1---热评--2
    /**
     * Sent as the hospital filter. It starts at "0" and is replaced only by the flagid chosen in
     * the filter menu.
     */
    String hosid ="0";

    /**
     * Page number of the last page requested. onLoadMore increments it before requesting, and
     * mHandler rolls it back when that request fails.
     */
    int pageIndex = 1;      // 当前页数
    /**
     * Tells mHandler whether a successful response replaces mList (true) or is appended to it
     * (false). Each caller sets it before requesting.
     */
    boolean isRefresh = false;  // 是否进行了刷新操作   （true是 ，false否）

    SlidingMenu menu; // 左右滑动的菜单

    /**
     * Header label for the current category. It is set from the menu choice, then overwritten by
     * catIdChange when catid matches a known id.
     */
    String catName ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_doctor_list);
        catid = getIntent().getStringExtra("catid");
        type = getIntent().getStringExtra("type");
        InitView();
    }

    private void InitView() {
        showBackBtn(true);
        showTitle("灯塔医生");
        if(!type.equals("1")){
        showRightIv(true,R.drawable.classification);
        }
        showLoadView(true);
        sp = MySharedPreferences.getMySharedPreferences(this);
        mInfo = sp.getUserInfo();
        // A stored userid of "-1" is sent to the server as an empty string; any other value is
        // sent as it is.
        userid = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";

        tvDepartments = (TextView) findViewById(R.id.tv_big_doctor_list_departments);
        tvPraise = (TextView) findViewById(R.id.tv_big_doctor_list_praise);
        tvComment = (TextView) findViewById(R.id.tv_big_doctor_list_comment);
        // initTopData calls catIdChange, which parses catid as an int, so the "catid" extra must
        // be a numeric string by this point.
        initTopData();
        initMenu();


        mListView = (MeListView) findViewById(R.id.lv_big_doctor_list_list);
        // Pull-to-refresh is off and only load-more is offered. mHandler turns load-more off once
        // the last page has arrived.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setOnListLoadListener(this);
        mListView.setOnItemClickListener(this);
        // mList is the adapter's backing list, so mHandler and onClick change it in place and then
        // call notifyDataSetChanged instead of building a new list.
        mList = new ArrayList<BigDoctorListInfo>();
        mAdapter = new BigDoctorListAdapter(this,mList);
        mListView.setAdapter(mAdapter);


        tvPraise.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        if(!type.equals("1")){
        ivRight.setOnClickListener(this);
        }
        // An empty praise sends no sort choice. The first request runs with isRefresh false and
        // pageIndex 1, so its rows are appended to the still-empty list.
        praise="";
        requestRegister(1);
    }

    /******************************************** menu模块 **************************************************/

    private void initMenu() {
        // The SlidingMenu is handed to BigDoctorListMenu along with this activity. The field keeps
        // its own reference so onClick and onFiltrateClick can toggle it.
        menu = new SlidingMenu(this);
        BigDoctorListMenu myMenu = new BigDoctorListMenu(this, menu,this);
        myMenu.setFiltrateClickListener(this);
    }


    /**
     * Applies a filter chosen in the menu; nothing happens unless the category id or the hospital
     * id is non-empty. Both catid and hosid are replaced even if only one was given. Paging then
     * restarts at 1 as a refresh, the header is rebuilt, page 1 is requested, the list scrolls to
     * the top and the menu closes.
     */
    @Override
    public void onFiltrateClick(String flag, String flagid, String mcatName) {  // 类别点击事件
        if((flag != null && !"".equals(flag)) || (flagid != null && !"".equals(flagid))){
            catid = flag;
            hosid = flagid;
            // Stored before initTopData so the header shows this name when catIdChange has no case
            // for the new catid.
            catName = mcatName;
            isRefresh = true;
            pageIndex = 1;
            initTopData();
            requestRegister(1);
            mListView.setSelection(0);
            menu.toggle();
        }
    }

    /***************************************** handler模块 *****************************************/

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // A what of 1 carries the response string and a what of 2 means the request failed. Both
        // paths end by stopping the list's refresh and load-more indicators and hiding the loading
        // view.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   // 返回成功
                    String result = (String)msg.obj;
                    BigDoctorListInfo bigInfo = BigDoctorListInfo.parse(result);
                    // A null parse result is reported as a failed request. A parsed response whose
                    // status is neither "1" nor "-1" leaves the list untouched.
                    if(bigInfo != null){
                        String status = bigInfo.getStatus();
                        // An empty numpage counts as zero pages, which also turns load-more off
                        // below.
                        int totalPages = Integer.parseInt(!"".equals(bigInfo.getNumpage()) ? bigInfo.getNumpage() : "0");
                        if("1".equals(status)){
                            List<BigDoctorListInfo> historyList = bigInfo.getmBigDoctorListList();
                            if(historyList != null && !historyList.isEmpty()){
                                // Load-more stays on only while the page just received is below
                                // the total. For example, pageIndex 3 with numpage "3" turns it
                                // off, while pageIndex 2 keeps it on.
                                if(pageIndex >= totalPages){
                                    mListView.setPullLoadEnable(false);
                                }else{
                                    mListView.setPullLoadEnable(true);
                                }
                                // A successful response with an empty list skips this block, so on
                                // a refresh the old rows stay on screen.
                                if(isRefresh){  // 刷新时，清空数据列表
                                    mList.clear();
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else if("-1".equals(status)){
                            Log.e("TAG ","-1");
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtils.showShort(BigDoctorListActivity.this, "网络请求失败");
                    }
                    break;
                case 2: // 返回失败
                    // Undoes the increment made by onLoadMore so the next load-more asks for the
                    // same page again; a failed request for page 3 sets pageIndex back to 2. A
                    // failed refresh or first page leaves it unchanged.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    ToastUtils.showShort(BigDoctorListActivity.this,"网络请求失败");
                    break;
            }
            stopListViewLoad();
            ivLoading.setVisibility(View.GONE);
        }
    };

    /***************************************** 网络请求模块 *****************************************/

    // 请求网络
    private void requestRegister(int page) {
        // The loading view is shown for every request and hidden by mHandler once the reply or the
        // failure arrives.
        ivLoading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        // Each field is sent as text through "" + concatenation, so a null field is sent as the
        // string "null".
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("hosid", "" + hosid);   // 医院ID
        params.addBodyParameter("catid", "" + catid);   // 分类ID
        params.addBodyParameter("praise", "" + praise);     // 好评----1 ---热评-----2
        params.addBodyParameter("page", "" + page);
        // Replies arrive on mHandler, which treats what 1 as the response body and what 2 as a
        // failure.
        NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=doclists", params, 1);
    }

    /***************************************** 事件监听模块 *****************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        //好评
            case R.id.tv_big_doctor_list_praise:
                // Clearing mList and notifying before the request empties the screen at once.
                // isRefresh set to true also makes the response replace anything still in the
                // list.
                praise = "1";
                mList.clear();
                isRefresh = true;
                pageIndex = 1;
                mAdapter.notifyDataSetChanged();
                requestRegister(1);
                ClickChangeColor(1);
                mListView.setSelection(0);
                break;
        //热评
            case R.id.tv_big_doctor_list_comment:
                praise = "2";
                mList.clear();
                isRefresh = true;
                pageIndex = 1;
                mAdapter.notifyDataSetChanged();
                requestRegister(1);
                ClickChangeColor(2);
                mListView.setSelection(0);
                break;
            // Only reachable when type is not "1", because InitView registers the listener on the
            // right icon just in that case.
            case R.id.iv_public_right:
                menu.toggle();
                break;
        }
    }

    //改变点击过的颜色
    private void ClickChangeColor(int i) {
        // Only 1 and 2 change the colours; any other value leaves both labels as they are.
        switch (i) {
            case 1:    //高亮好评
                tvPraise.setTextColor(getResources().getColor(R.color.big_doctor_list_praise));
                tvComment.setTextColor(getResources().getColor(R.color.text_default));
                break;
            case 2:   //高亮热评
                tvPraise.setTextColor(getResources().getColor(R.color.text_default));
                tvComment.setTextColor(getResources().getColor(R.color.big_doctor_list_praise));
                break;
        }
    }


    // listView item  点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's item is a BigDoctorListInfo. Its yid and statuss are passed to the details
        // screen, with null replaced by an empty string.
        BigDoctorListInfo mInfo = (BigDoctorListInfo) parent.getItemAtPosition(position);
        if(mInfo != null){
            Intent mIntent = new Intent(BigDoctorListActivity.this, BigDoctorDetailsActivity.class);
            mIntent.putExtra("yid",mInfo.getYid() != null ? mInfo.getYid() : "");
            mIntent.putExtra("statuss",mInfo.getStatuss() != null ? mInfo.getStatuss() : "");
            startActivity(mIntent);

        }
    }

    // 刷新   -- 下拉刷新
    @Override
    public void onRefresh() {
        // Starts over from page 1 and replaces the list when the reply arrives.
        isRefresh = true;
        pageIndex = 1;
        requestRegister(pageIndex);

    }

    // 刷新   -- 上拉加载更多
    @Override
    public void onLoadMore() {
        // Asks for the next page and appends it. If the request fails, mHandler decrements
        // pageIndex again.
        isRefresh = false;
        pageIndex += 1;
        requestRegister(pageIndex);
    }

    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }


    /*************************************************是那个科目*********************************************/

    private void catIdChange(){


        // Integer.parseInt throws NumberFormatException if catid is null or not a number. An id
        // with no case here, such as 10, leaves catName unchanged, and 8 and 119 both map to the
        // same string.
        int DepartmentsId = Integer.parseInt(catid);
        switch (DepartmentsId){   //1=皮肤性病科    2=五官科  3=骨科   4=外科整形   5=妇科     6=男科  7=不孕不育   8=其它   9=口腔科
            case 0:
                catName =getResources().getString(R.string.fragment_home_alldepartments);
                break;
            case 1:
                catName =getResources().getString(R.string.fragment_home_skin);
                break;
            case 2:
                catName =getResources().getString(R.string.fragment_home_ear);
                break;
            case 3:
                catName =getResources().getString(R.string.fragment_home_orthopedics);
                break;
            case 4:
                catName =getResources().getString(R.string.fragment_home_plastic);
                break;
            case 5:
                catName =getResources().getString(R.string.fragment_home_woman);
                break;
            case 6:
                catName =getResources().getString(R.string.fragment_home_man);
                break;
            case 7:
                catName =getResources().getString(R.string.fragment_home_infertility);
                break;
            case 8:
            case 119:
                catName =getResources().getString(R.string.fragment_home_otherss);
                break;
            case 9:
                catName =getResources().getString(R.string.fragment_home_kouqiang);
                break;
        }
    }

    /**
     * Builds the header sentence around the category name and colours only the name.
     */
    private void initTopData() {
        catIdChange();
        // This local shadows the field, so a null field becomes an empty string without the field
        // itself changing.
        String catName;
        if(this.catName!=null){
            catName = this.catName;
        }else{
            catName="";
        }
        String allStr = "您查阅的是："+catName+"的医生";
        // indexOf takes the first match, which normally sits just after the six-character prefix,
        // so a two-character name gives the span 6 to 8. With an empty name the span is 0 to 0 and
        // nothing is coloured.
        int bchange = allStr.indexOf(catName);
        int bend = bchange + catName.length();

        SpannableStringBuilder style = new SpannableStringBuilder(allStr);

        // SPAN_EXCLUSIVE_INCLUSIVE would also colour text inserted at the end of the span. The
        // text is set once here, so only the name is coloured.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.big_doctor_list_departments)),
                bchange, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvDepartments.setText(style);

    }

}
