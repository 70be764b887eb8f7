/*
 * Shows one doctor's posts as a paged list under a header with the doctor's name, title and photo,
 * all taken from the launching intent's extras. initview builds the views and asks for page 1;
 * requestRegister posts the doctor id, name, page and user id, and the reply comes back to
 * mHandler as message 73. The handler appends or replaces rows and turns load-more on or off using
 * pageIndex and isRefresh, which onRefresh and onLoadMore set before each request. Tapping a row
 * opens a screen chosen by the row's type, and the two buttons open consultation or registration,
 * or login when no user is signed in.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.BigdoctorDoctorSayAdapter;
import com.melnoza.bean.BigDoctorDetailsDoctorSayinfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//大名医-详情-医生说界面
public class BigDoctorDetailsDoctorSay extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,MeListView.OnListLoadListener{
	
	LinearLayout headtitle;
	List<BigDoctorDetailsDoctorSayinfo> mList;
	BigdoctorDoctorSayAdapter mAdapter;
	//头部视图
	View headview;
	//列表视图
	MeListView mListView;
	//分页标识
	int pageIndex = 0;
	//是否加载刷新标识
	boolean isRefresh = false;
	//咨询、挂号按钮及医生信息
	TextView tvConsult,tvRegistration,tvDoctorName,tvDoctorJob;
	/**
	 * Filled from intent extras in onCreate, except userid, which initview derives from the stored
	 * user.
	 */
	String docid,docname,docjob,userid,photo,catname,inquirytype,catid;
	CircleImageView ivHead;
	//图片加载框架对象
	BitmapUtils mBitmapUtils;
	UserInfo mInfo;
	MySharedPreferences sp;
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bogdoctor_doctorsay);
		//加载头部视图
		headview = LayoutInflater.from(this).inflate(R.layout.doctor_say_headview, null);
		//获取列表医生数据
		docid = this.getIntent().getStringExtra("yid");
		docname = this.getIntent().getStringExtra("yname");
		docjob = this.getIntent().getStringExtra("doctorJob");
		photo = this.getIntent().getStringExtra("photo");
		catname = this.getIntent().getStringExtra("catname");
		inquirytype = this.getIntent().getStringExtra("inquirytype");
		catid = this.getIntent().getStringExtra("catid");
		mBitmapUtils = new BitmapUtils(this);
		initview();
	}

	private void initview() {
		showTitle(docname+"医生说");
		showBackBtn(true);
		showLoadView(true);
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored user id of -1 marks no signed-in user, so an empty userid is sent with each
		// request instead.
		userid = (!"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "");
		headtitle = (LinearLayout) headview.findViewById(R.id.parent_layout);
		//拦截头部点击，不做处理
		headtitle.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				
			}
		});
		ivHead = (CircleImageView) headview.findViewById(R.id.iv_doctor_details_headtitle);
		// An empty photo extra falls back to the bundled default image; any other value is loaded
		// through BitmapUtils.
		if (("").equals(photo)) {
    		ivHead.setImageDrawable(getResources()
					.getDrawable(R.drawable.ic_doctor_one));
		}else {
			mBitmapUtils.display(ivHead, photo);
		}
		
		mListView = (MeListView) findViewById(R.id.activity_bigdoctordetails_bigsay);
		
		// The header takes list position 0, so data rows start at position 1 and the header
		// reports a null item in onItemClick.
		mListView.addHeaderView(headview);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		
		//预约咨询
		tvConsult = (TextView) findViewById(R.id.tv_activity_doctor_details_consult);
		//预约挂号
		tvRegistration  =(TextView) findViewById(R.id.tv_activity_doctor_details_registration);
		
		tvDoctorName = (TextView) headview.findViewById(R.id.activity_doctorsay_docname);
		tvDoctorJob = (TextView) headview.findViewById(R.id.activity_doctorsay_docjob);
		tvDoctorName.setText(docname);
		tvDoctorJob.setText(docjob);
		tvConsult.setOnClickListener(this);
		tvRegistration.setOnClickListener(this);
		
		mList = new ArrayList<BigDoctorDetailsDoctorSayinfo>();
		mAdapter = new BigdoctorDoctorSayAdapter(this, mList);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		// pageIndex is still 0 and isRefresh false here, so the first reply appends its rows and
		// raises pageIndex to 1.
		requestRegister(1);
	}
	
	private void requestRegister(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("docid", docid);
		params.addBodyParameter("docname", docname);
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("userid", userid+"");
		NetUtil.sendRequest(mHandler, 73, "http://203.0.113.10/wap.php?op=docsay", params, 1);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 73:
				String result = (String)msg.obj;
				BigDoctorDetailsDoctorSayinfo bigInfo = BigDoctorDetailsDoctorSayinfo.parse(result);
				if(bigInfo != null){
					String status = bigInfo.getStatus();
					// An empty page count becomes 0, so load-more is turned off as soon as any
					// rows arrive.
					int totalPages = Integer.parseInt(!"".equals(bigInfo.getPagenum())?bigInfo.getPagenum():"0");
					if("1".equals(status)){
						List<BigDoctorDetailsDoctorSayinfo> historyList = bigInfo.getmBigDoctorDetailsDoctorSay();
						// 判断获取的数据是否合法
						if (historyList != null && !historyList.isEmpty()) {
							// Only a load-more reply advances pageIndex, since a refresh already
							// set it to 1. Example with 3 pages: the first reply sets pageIndex to
							// 1, two load-mores raise it to 3, and 3 >= 3 turns load-more off.
							if (!isRefresh) {
								pageIndex += 1;
							}
							if(pageIndex >= totalPages){
								mListView.setPullLoadEnable(false);
							}else{
								mListView.setPullLoadEnable(true);
							}
							// 判断是否为重新加载
							if (isRefresh) {
								// A refresh replaces the rows only once the new page proves
								// non-empty, so a refresh that returns nothing keeps the old rows.
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
					else{
						// Any status other than 1 stops further paging until a later successful
						// reply turns load-more back on.
						mListView.setPullLoadEnable(false);
					}
				}
				break;
			default:
				break;
			}
			// Runs for every message, so the pull indicators stop even when parsing fails or the
			// status is not 1.
			stopListViewLoad();
		};
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In this method mInfo is the tapped row, not the user field; the header row yields null
		// and is ignored.
		BigDoctorDetailsDoctorSayinfo mInfo = (BigDoctorDetailsDoctorSayinfo) parent.getItemAtPosition(position);
		if (mInfo == null) {
			return;
		}
		String type = mInfo.getType();
		// Types 1, 2, 3 and 5 each open their own detail screen with the row id; any other type
		// does nothing.
		if(type.equals("1")){
			Intent intent = new Intent(this,VideoDetailsActivity.class);
			intent.putExtra("id",mInfo.getId()!=null ? mInfo.getId():"");
			intent.putExtra("title",mInfo.getTitle() !=null ? mInfo.getTitle():"");
			intent.putExtra("statuss",mInfo.getStatuss() !=null ? mInfo.getStatuss():"");
			startActivity(intent);
		}else if(type.equals("2")){
			Intent intent = new Intent(this,BigDoctorQueryPage.class);
			intent.putExtra("id",mInfo.getId()!=null ? mInfo.getId():"");
			intent.putExtra("flag", "1");
			startActivity(intent);
		}else if(type.equals("3")){
			Intent intent = new Intent(this,DoctorSaySpeech.class);
			intent.putExtra("id", mInfo.getId()!=null ? mInfo.getId():"");
			intent.putExtra("type", "3");
			startActivity(intent);
		}
		else if(type.equals("5")){
			Intent intent = new Intent(this,DoctorSayImageTetxPage.class);
			intent.putExtra("id", mInfo.getId()!=null ? mInfo.getId():"");
			intent.putExtra("type", "5");
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//预约咨询
			case R.id.tv_activity_doctor_details_consult:
				// A null or -1 user id counts as signed out and sends the user to login instead of
				// the consultation screen.
				if(!(info.getUserid() == null||"-1".equals(info.getUserid()))){
					Intent consultIntent = new Intent(this, FreeInquiryActivity.class);
					consultIntent.putExtra("docid", docid);
					consultIntent.putExtra("inquirytype", "2");
					consultIntent.putExtra("catname", catname);
					consultIntent.putExtra("catid", catid);
					startActivity(consultIntent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			//预约挂号
			case R.id.tv_activity_doctor_details_registration:
				// Uses the same signed-in check as the consult button before opening registration
				// for this doctor.
				if(!(info.getUserid() == null||"-1".equals(info.getUserid()))){
					Intent registrationIntent = new Intent(this,ReservationActivity.class);
					registrationIntent.putExtra("yid", docid);
					startActivity(registrationIntent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;				
			default:
				
				break;
		}		
	}
	
	@Override
	public void onRefresh() {
		this.isRefresh = true;
		// Refresh always reloads page 1 and sets isRefresh so the reply clears the list and leaves
		// pageIndex at 1.
		pageIndex = 1;
		requestRegister(this.pageIndex);
	}

	@Override
	public void onLoadMore() {
		this.isRefresh = false;
		// pageIndex goes up only when the reply brings rows, so a failed or empty request is
		// asked for again on the next pull.
		requestRegister(this.pageIndex + 1);
	}

	/**
	 * 停止刷新和加载
	 */
	private void stopListViewLoad(){
		// Both are stopped because the same handler answers refresh and load-more requests and
		// cannot tell which one is pending.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
