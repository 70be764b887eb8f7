/*
 * Shows one doctor's profile page: a header view with photo, titles, scores, introduction,
 * specialty and a fourteen-cell visiting-time grid, above a paged list of patient reviews, with
 * actions to praise, bookmark, share, consult or book. Every network call goes through NetUtil
 * with a numeric code, and the single mHandler switches on that code to parse the reply on the
 * main thread. Loading is chained: onCreate requests the details (code 1), and only a successful
 * details reply fills the header and then requests review page 1 (code 22). Pull-to-refresh and
 * load-more reuse that same review request, sharing pageIndex and isRefresh with the handler to
 * decide whether rows are replaced or appended.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melnoza.R;
import com.melnoza.adapter.BigDoctorDetailsEvaluateListAdapter;
import com.melnoza.bean.BigDoctorDetailsEvaluateListInfo;
import com.melnoza.bean.BigDoctorDetailsInfo;
import com.melnoza.bean.ShareInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 大牛医生详情
 *
 */
public class BigDoctorDetailsActivity extends BaseActivity implements View.OnClickListener,
		MeListView.OnListLoadListener {

	/**
	 * Inflated separately in onCreate and added as the list header, so the profile widgets below
	 * are looked up inside it rather than in the activity layout.
	 */
	View headview;
	CircleImageView ivHead;
	TextView tvDoctorname; //医生名称
	TextView tvPraise; //赞的次数
	TextView tvDoctortitle; //职称
	TextView tvHospitalOne; //医院1
	TextView tvHospitalTwo; //医院2
	TextView tvCure; //疗效
	TextView tvService; //服务
	TextView tvAdmissions; //接诊数
	/**
	 * A LinearLayout despite the tv prefix; tapping it opens the doctor's-say screen.
	 */
	LinearLayout tvDoctorSay; //点击医生的话
	TextView tvDoctor; //医生简介
	TextView tvNoteDetails; //简介详情
	TextView tvtvNoteDetailsnote; //简介详情note
	TextView tvDoctorGood; //医生擅长
	// 出诊时间格子
	TextView tvTimeOne;
	TextView tvTimeTwo;
	TextView tvTimeThree;
	TextView tvTimeFour;
	TextView tvTimeFive;
	TextView tvTimeSix;
	TextView tvTimeSeven;
	TextView tvTimeEight;
	TextView tvTimeNine;
	TextView tvTimeTen;
	TextView tvTimeEleven;
	TextView tvTimeTwelve;
	TextView tvTimeThirteen;
	TextView tvTimeFourteen;
	MeListView mListView; //评论
	TextView tvEvaluateNub; //评论个数
	TextView tvEvaluateMore; //查看更多
	TextView tvConsult; //立即咨询
	TextView tvRegistration; //立即预约
	ImageView ivLoading; //加载动画
	
	BigDoctorDetailsEvaluateListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; the handler mutates it and then calls
	 * notifyDataSetChanged, so it must remain the same instance that was passed to the adapter.
	 */
	List<BigDoctorDetailsEvaluateListInfo> mList;
	/**
	 * Parsed details reply, null until code 1 arrives; praise, bookmark and booking read it and
	 * fall back to defaults while it is null.
	 */
	BigDoctorDetailsInfo myInfo;
	ShareInfo mShareInfo;
	/**
	 * Introduction toggle: true means the next tap expands the text. The review handler also sets
	 * it back to true after each non-empty page.
	 */
	Boolean flag=true;
	/**
	 * Review page last requested; it starts at 1 to match the first request made after the details
	 * load, is raised by onLoadMore and is reset by onRefresh.
	 */
	int pageIndex = 1;
	/**
	 * Read by the review handler: true makes the next non-empty page replace the list instead of
	 * being appended to it.
	 */
	boolean isRefresh = false;
	boolean flags = false;
	
	String yid; //大牛医生id
	/**
	 * Bookmark state passed in the intent; initView picks the initial title-bar icon from it.
	 */
	String statuss; //收藏状态
	String shareUrl; //分享的链接
	String doctorName;//医生名称
	/**
	 * Together with the fields below, cached by requestValuation and forwarded in intents; they
	 * stay null until the details reply has arrived.
	 */
	String catid; //科室id
	String catname; //科室名字
	String photo; //头像
	String doctorJob; //医生职称
	
	BitmapUtils mBitmapUtils;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		// Receives every NetUtil reply by its what code; msg.obj carries the response body as a
		// String for codes 1, 20, 21, 22 and 36. Whatever the code, the pull indicators are
		// stopped and the loading image hidden afterwards, including for codes the switch does not
		// list.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				String result = (String) msg.obj;
				// Only a parsed reply with status "1" fills the header, and the review request is
				// issued after that, so the header is populated before any rows arrive.
				myInfo = BigDoctorDetailsInfo.parse(result);
				if (myInfo != null) {
					String status = myInfo.getStatus();
					if ("1".equals(status)) {
						requestValuation(myInfo);
						flags=true;
						requestDoctorEvaluate(1);
					} else {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,
								"网络请求失败");
					}
				} else {
					ToastUtils.showShort(BigDoctorDetailsActivity.this,
							"网络请求失败");
				}
				break;
				// Code 2 carries no body and only shows the failure toast.
				case 2:
					ToastUtils.showShort(BigDoctorDetailsActivity.this,
							"网络请求失败");
					break;
				case 20: //点赞
					String resulttwo = (String) msg.obj;
					if (StatusInfo.parse(resulttwo).equals("1")) {
						// The new count is the loaded yspraise plus one, not the displayed value
						// plus one: with yspraise "7" every successful praise shows 8. A missing
						// value counts as 0.
						int praise = Integer.parseInt((myInfo != null && myInfo.getYspraise() != null)? myInfo.getYspraise():"0") + 1;
						tvPraise.setText(praise + "");
						ToastUtils.showShort(BigDoctorDetailsActivity.this,"点赞成功！");
					}else {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,"您已经点过赞了！");
					}
					break;
				case 21: //收藏
					String resultthree = (String) msg.obj;
					// Both outcomes leave the bookmark icon in its pressed state; only the toast
					// differs.
					if (StatusInfo.parse(resultthree).equals("1")) {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,"收藏成功！");
						showRightIv(true, R.drawable.collection_pressed);
					}else {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,"您已经收藏过了！");
						showRightIv(true, R.drawable.collection_pressed);
					}
					break;
				case 22: //评论
					String resultDoctorEvaluate = (String) msg.obj;
					BigDoctorDetailsEvaluateListInfo evaInfo = BigDoctorDetailsEvaluateListInfo.parse(resultDoctorEvaluate);
					if (evaInfo != null) {
						String status = evaInfo.getStatus();
						// numy is the total page count; an empty value becomes 0, which turns
						// load-more off after any page.
						int totalPages = Integer.parseInt(!"".equals(evaInfo.getNumy())? evaInfo.getNumy():"0");
						if ("1".equals(status)) {
							// 获取相关历史信息
							List<BigDoctorDetailsEvaluateListInfo> historyList = evaInfo
									.getmEvaluateList();
							if (historyList != null && !historyList.isEmpty()) {
								Log.e("TAg ", totalPages + "");
								// Example: numy "3" with pageIndex 2 keeps load-more on; after the
								// third page, pageIndex 3 >= 3 turns it off.
								if (pageIndex >= totalPages) {
									// 没有更多信息
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
								}
								// Old rows are cleared only when the new page has rows, so an
								// empty reply to a refresh leaves the previous list on screen.
								if (isRefresh) {
									mList.clear();
								}
								mList.addAll(historyList);
								mAdapter.notifyDataSetChanged();
								flag = true;								
							}
							// The "see all reviews" link shows once the doctor has reviews.
							tvEvaluateMore.setVisibility(View.VISIBLE);
						} else if("2".equals(status)){
							// Status "2" shows the no-reviews placeholder in the count label and
							// hides the see-all link.
							tvEvaluateNub.setVisibility(View.VISIBLE);
							tvEvaluateNub.setText("(暂时没有用户评价)");
							tvEvaluateMore.setVisibility(View.GONE);
						} else{
							ToastUtils.showShort(BigDoctorDetailsActivity.this,"网络请求失败");
						}
					} else {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,
								"网络请求失败");
					}
					break;
				case 36: //分享
					String resultFour = (String) msg.obj;
					mShareInfo = ShareInfo.parse(resultFour);
					// A successful reply stays in mShareInfo, which showShare and the per-platform
					// callback both read later.
					if (mShareInfo != null) {
						String status = mShareInfo.getStatus();
						if ("1".equals(status)) {
							showShare();
						} else{
							ToastUtils.showShort(BigDoctorDetailsActivity.this,"网络请求失败");
						}
					} else {
						ToastUtils.showShort(BigDoctorDetailsActivity.this,
								"网络请求失败");
					}
					break;
			}
			// Runs after every case, so both the refresh and the load-more indicators stop
			// whichever gesture triggered the request.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_details);
		// Inflated before initView runs, because initView looks up all header widgets inside this
		// view.
		headview = LayoutInflater.from(this).inflate(
				R.layout.activity_doctor_details_headview, null);
		// yid identifies the doctor in every request and outgoing intent; statuss only sets the
		// initial bookmark icon.
		yid = getIntent().getStringExtra("yid");
		statuss = getIntent().getStringExtra("statuss");
		initView();
	}

	private void initView() {
		showTitle("医生详情");
		showBackBtn(true);
		// Mapping: "-1" shows the pressed bookmark icon, "1" or an empty or missing value shows
		// the normal one, and any other value leaves the icon unset by this code.
		if (statuss != null && !statuss.equals("")) {
			if (statuss.equals("-1")) {
				showRightIv(true, R.drawable.collection_pressed);
			} else if (statuss.equals("1")) {
				showRightIv(true, R.drawable.collection_normal);
			}
		} else {
			showRightIv(true, R.drawable.collection_normal);
		}
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		showRightTwoIv(true, R.drawable.share_normal);
		ivHead = (CircleImageView) headview
				.findViewById(R.id.iv_doctor_details_head);
		tvDoctorname = (TextView) headview
				.findViewById(R.id.tv_doctor_details_doctorname);
		tvPraise = (TextView) headview
				.findViewById(R.id.tv_doctor_details_praise);
		tvDoctortitle = (TextView) headview
				.findViewById(R.id.tv_doctor_details_doctortitle);
		tvHospitalOne = (TextView) headview
				.findViewById(R.id.tv_doctor_details_hospital_one);
		tvHospitalTwo = (TextView) headview
				.findViewById(R.id.tv_doctor_details_hospital_two);
		tvCure = (TextView) headview
				.findViewById(R.id.activity_bigdoctordetails_crub);
		tvService = (TextView) headview
				.findViewById(R.id.activity_bigdoctordetails_service);
		tvAdmissions = (TextView) headview
				.findViewById(R.id.activity_bigdoctordetails_num);
		tvDoctorSay = (LinearLayout) headview
				.findViewById(R.id.activity_bigdoctor_doctorsays);
		tvDoctor = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_doctor_note);
		tvNoteDetails = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_doctor_note_details);
		tvtvNoteDetailsnote = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_doctor_note_data);
		tvDoctorGood = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_doctor_good);
		tvTimeOne = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_one);
		tvTimeTwo = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_two);
		tvTimeThree = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_three);
		tvTimeFour = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_four);
		tvTimeFive = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_five);
		tvTimeSix = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_six);
		tvTimeSeven = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_seven);
		tvTimeEight = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_eight);
		tvTimeNine = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_nine);
		tvTimeTen = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_ten);
		tvTimeEleven = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_eleven);
		tvTimeTwelve = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_twelve);
		tvTimeThirteen = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_thirteen);
		tvTimeFourteen = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_time_fourteen);
		mListView = (MeListView) findViewById(R.id.lv_activity_doctor_details_evaluate_list);
		tvEvaluateNub = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_evaluate_nub);
		tvEvaluateMore = (TextView) headview
				.findViewById(R.id.tv_activity_doctor_details_evaluate_more);
		tvConsult = (TextView) findViewById(R.id.tv_activity_doctor_details_consult);
		tvRegistration = (TextView) findViewById(R.id.tv_activity_doctor_details_registration);
		// The header is added before setAdapter; on older platforms ListView rejects headers added
		// after an adapter has been set.
		mListView.addHeaderView(headview);
		mList = new ArrayList<BigDoctorDetailsEvaluateListInfo>();
		mAdapter = new BigDoctorDetailsEvaluateListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mBitmapUtils = new BitmapUtils(this);
		tvDoctor.setOnClickListener(this);
		tvNoteDetails.setOnClickListener(this);
		tvConsult.setOnClickListener(this);
		tvRegistration.setOnClickListener(this);
		tvPraise.setOnClickListener(this);
		// ivRight and ivTwoRight are the title-bar icons set by showRightIv and showRightTwoIv
		// above; onClick treats them as bookmark and share.
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
		tvEvaluateMore.setOnClickListener(this);
		tvDoctorSay.setOnClickListener(this);
		tvDoctortitle.setOnClickListener(this);
		// Paints all fourteen time cells as empty until the details reply lets valuationTime mark
		// the visiting ones.
		initTime();
		shareUrl = "http://m.share-host.example/index.php?m=wap&a=appdoc&i=" + yid;
		// Starts the load chain; the reply arrives in mHandler as code 1.
		requestRegister();
	}
	
	/**
	 * Posts the doctor id to the details endpoint; the reply is handled under code 1.
	 */
	private void requestRegister(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("yid", yid + "");
		NetUtil.sendRequest(mHandler, 1,
				"http://www.api-host.example/wap.php?op=docshow", params, 1);
	}
	
	private void requestDoctorEvaluate(int page){
		// Shows the loading image, which the handler hides again after any reply; the result is
		// handled under code 22.
		ivLoading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("yid", yid + "");
		params.addBodyParameter("page", page + "");
		NetUtil.sendRequest(mHandler, 22,
				"http://www.api-host.example/wap.php?op=doceval", params, 1);
	}
	
	//点赞
	private void requestPraise(){
		// Sends the doctor id and the logged-in user id; onClick calls this only after its login
		// check passes.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", yid + "" );
		params.addBodyParameter("userid", info.getUserid() + "");
		NetUtil.sendRequest(mHandler, 20, "http://www.api-host.example/wap.php?op=praise", params,
				1);
	}
	
	//收藏
	private void requestCollect(){
		// Sends the fixed newsid value with the doctor id as fid; the reply is handled under code
		// 21.
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("fid", yid + "");
		params.addBodyParameter("userid", info.getUserid() != null? info.getUserid() :"UserId为空");
		// This reads myInfo. Before the details response has been parsed, an empty title is
		// sent.
		params.addBodyParameter("title", myInfo != null && myInfo.getUsername() != null? myInfo.getUsername() :"");
		NetUtil.sendRequest(mHandler, 21,
				"http://www.api-host.example/wap.php?op=collection", params, 1);
	}
	
	//分享
	private void requestShare(){
		// Asks the server for the share title, text, image and link; nothing is shown until the
		// code 36 reply succeeds.
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "6");
		params.addBodyParameter("id", yid + "");
		NetUtil.sendRequest(mHandler, 36, "http://www.api-host.example/wap.php?op=urldocnews", params, 1);
	}

	/**
	 * Fills the header from the details reply. Missing fields fall back to empty strings, or to
	 * "0" for the count and score fields; catid and catname are copied as they are.
	 */
	private void requestValuation(BigDoctorDetailsInfo myInfo){
		if(myInfo!= null){
			photo = (myInfo.getPhoto() != null)? myInfo.getPhoto() :"";
			// With no photo URL the bundled default image is shown; otherwise BitmapUtils loads
			// the URL into the circle view.
			if("".equals(photo)){
				ivHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_doctor_one));
			}else{
				mBitmapUtils.display(ivHead, photo);				
			}
			doctorName = (myInfo.getUsername() != null)? myInfo.getUsername() :"";
			doctorJob = (myInfo.getYsclinicaltitles() != null)? myInfo.getYsclinicaltitles():"";
			tvDoctorname.setText(doctorName);
			tvPraise.setText((myInfo.getYspraise()!= null)?myInfo.getYspraise():"");
			tvDoctortitle.setText((myInfo.getYsclinicaltitles()!= null)?myInfo.getYsclinicaltitles():"");
			String docHos =(myInfo.getYsteachingtitles()!= null)?myInfo.getYsteachingtitles():"";
			// Each "*" in the hospital text starts a new line, so "A*B" shows as two lines in the
			// first hospital view, and the second view is hidden.
			String newDocHos=	docHos.replace("*", "\n");
			tvHospitalOne.setText(newDocHos);
			tvHospitalTwo.setVisibility(View.GONE);
		    String frequency =(myInfo.getYsadmissionsnum()!= null)?myInfo.getYsadmissionsnum():"0";
			// Scores pass through int before display, so "05" is shown as 5.
			int cure = Integer.parseInt((myInfo.getYseffect() != null)?myInfo.getYseffect():"0");
		    int service = Integer.parseInt((myInfo.getYsattitude() != null)?myInfo.getYsattitude():"0");
			tvCure.setText(cure + "");
			tvService.setText(service + "");
			tvAdmissions.setText(frequency);
			String introduce = (myInfo.getYsintroduction()!= null)?myInfo.getYsintroduction():"";
			// The first five characters of the introduction are dropped and the rest is rendered
			// as HTML; text of five characters or fewer shows nothing. Example: "abcdeXYZ" shows
			// "XYZ".
			String introduceTwo= introduce.length() > 5 ? introduce.substring(5) : "";
			tvDoctor.setText(Html.fromHtml(introduceTwo));
			String good =(myInfo.getYsadept()!= null)?myInfo.getYsadept():"";
			// Likewise the first two characters of the specialty are dropped and the fixed 擅长
			// label is put in front, so "abGood" shows as 擅长Good.
			String goodtwo=	good.length() > 2 ? good.substring(2) : "";
			tvDoctorGood.setText(Html.fromHtml("擅长"+ goodtwo));
			String time =(myInfo.getGettime()!= null)?myInfo.getGettime():"";
			catid = myInfo.getCatid();
			catname = myInfo.getCatname();
			valuationTime(time);
			String nub = (myInfo.getNum() != null)?myInfo.getNum():"";
			// A count of "" or "0" hides the label with INVISIBLE, which keeps its space in the
			// layout; any other value reads (共N位).
			if("".equals(nub) || "0".equals(nub)){
				tvEvaluateNub.setVisibility(View.INVISIBLE);
			}else{
				tvEvaluateNub.setText("(共"+ nub +"位)");
				tvEvaluateNub.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//出诊时间
	private void valuationTime(String time){
		// Wrapping in commas lets the first seven checks match whole numbers: "1,3,12" becomes
		// ",1,3,12,", which contains ",1," and ",3," but not ",2,", so cells one and three are
		// marked and cell two is not.
		String timer = ","+ time +",";
		if(timer.contains(",1,")){
			tvTimeOne.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeOne.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",2,")){
			tvTimeTwo.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeTwo.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",3,")){
			tvTimeThree.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeThree.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",4,")){
			tvTimeFour.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeFour.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",5,")){
			tvTimeFive.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeFive.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",6,")){
			tvTimeSix.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeSix.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains(",7,")){
			tvTimeSeven.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeSeven.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("8")){
			tvTimeEight.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeEight.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("9")){
			tvTimeNine.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeNine.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("10")){
			tvTimeTen.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeTen.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("11")){
			tvTimeEleven.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeEleven.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("12")){
			tvTimeTwelve.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeTwelve.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("13")){
			tvTimeThirteen.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeThirteen.setBackgroundResource(R.drawable.wire_background);
		}
		if(timer.contains("14")){
			tvTimeFourteen.setBackgroundResource(R.drawable.ic_out_call);
		}else{
			tvTimeFourteen.setBackgroundResource(R.drawable.wire_background);
		}
	}
	
	private void initTime(){
		// Uses the same empty background that valuationTime gives to unmarked cells.
		tvTimeOne.setBackgroundResource(R.drawable.wire_background);
		tvTimeTwo.setBackgroundResource(R.drawable.wire_background);
		tvTimeThree.setBackgroundResource(R.drawable.wire_background);
		tvTimeFour.setBackgroundResource(R.drawable.wire_background);
		tvTimeFive.setBackgroundResource(R.drawable.wire_background);
		tvTimeSix.setBackgroundResource(R.drawable.wire_background);
		tvTimeSeven.setBackgroundResource(R.drawable.wire_background);
		tvTimeEight.setBackgroundResource(R.drawable.wire_background);
		tvTimeNine.setBackgroundResource(R.drawable.wire_background);
		tvTimeTen.setBackgroundResource(R.drawable.wire_background);
		tvTimeEleven.setBackgroundResource(R.drawable.wire_background);
		tvTimeTwelve.setBackgroundResource(R.drawable.wire_background);
		tvTimeThirteen.setBackgroundResource(R.drawable.wire_background);
		tvTimeFourteen.setBackgroundResource(R.drawable.wire_background);
	}
	
	@Override
	public void onClick(View v) {
		// Consult, booking, praise and bookmark share one login check: a null user id or "-1"
		// opens LoginActivity instead of performing the action.
		switch (v.getId()) {
		case R.id.tv_activity_doctor_details_consult:   //立即咨询
			if(info.getUserid() != null && !"-1".equals(info.getUserid())){
				// Consultation receives the doctor id and the department id and name cached by
				// requestValuation; inquirytype "2" is passed as a fixed value.
				Intent consultIntent = new Intent(this, FreeInquiryActivity.class);
				consultIntent.putExtra("docid", yid);
				consultIntent.putExtra("inquirytype", "2");
				consultIntent.putExtra("catname", catname);
				consultIntent.putExtra("catid", catid);
				startActivity(consultIntent);
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_activity_doctor_details_registration:  //立即预约
			if(info.getUserid() != null && !"-1".equals(info.getUserid())){
				Intent registrationIntent = new Intent(this, ReservationActivity.class);
				// Booking receives the doctor record's own userid under the "yid" key, not the yid
				// field, and an empty string if the details have not loaded.
				registrationIntent.putExtra("yid", (myInfo != null && myInfo.getUserid() != null)?myInfo.getUserid():"");
				startActivity(registrationIntent);
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_doctor_details_praise:   //点赞
			if(info.getUserid() != null && !"-1".equals(info.getUserid())){
				requestPraise();
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_activity_doctor_details_doctor_note: //医生的简介
		case R.id.tv_activity_doctor_details_doctor_note_details: //简介详情
			// The introduction and its toggle link flip the same state: expanding removes the
			// ellipsis and the single-line limit, while collapsing caps the text at four lines.
			if (flag) {
				flag = false;
				tvDoctor.setEllipsize(null);
				tvDoctor.setSingleLine(flag);
				tvNoteDetails.setText("收起详情<<<");
			} else {
				flag = true;
				tvDoctor.setLines(4);
				tvNoteDetails.setText("展开详情>>>");
			}
			break;
		case R.id.tv_activity_doctor_details_evaluate_more: //查看所有评价
			Intent moreIntent = new Intent(this, BigDoctorDetailsEvaluateListActivity.class);
			moreIntent.putExtra("yid", yid);
			startActivity(moreIntent);
			break;
		case R.id.activity_bigdoctor_doctorsays: //点击进入医生的话
			// Forwards the cached name, title, photo and department, which are null if the details
			// reply has not arrived yet.
			Intent doctoysayintent = new Intent(this, BigDoctorDetailsDoctorSay.class);
			doctoysayintent.putExtra("doctorJob", doctorJob);
			doctoysayintent.putExtra("yid", yid);
			doctoysayintent.putExtra("photo", photo);
			doctoysayintent.putExtra("yname", doctorName);
			doctoysayintent.putExtra("catname", catname);
			doctoysayintent.putExtra("catid", catid);
			startActivity(doctoysayintent);
		break;
		case R.id.iv_public_right: //收藏
			if(info.getUserid() != null && !"-1".equals(info.getUserid())){
				requestCollect();
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.iv_public_right_left: //分享
			// Sharing needs no login; the share dialog opens only after the code 36 reply
			// succeeds.
			requestShare();
			break;
		default:
			break;
		}
	}
	
	//分享程序
     private void showShare() {
    	 // Called only from the handler after mShareInfo parsed with status "1", so mShareInfo is
    	 // non-null here; missing fields become empty strings.
    	 ShareSDK.initSDK(this);
    		OnekeyShare oks = new OnekeyShare();
    		//关闭sso授权
    		oks.disableSSOWhenAuthorize(); 

    		// title标题
    		oks.setTitle((mShareInfo.getTitle() != null)?mShareInfo.getTitle():""); 
    		oks.setImageUrl((mShareInfo.getPhoto() != null)?mShareInfo.getPhoto():"");
    		oks.setText((mShareInfo.getContent() != null)?mShareInfo.getContent():"");
    		oks.setUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():""); 
    		oks.setTitleUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():""); 

    		// The callback below adjusts these defaults for the chosen platform just before
    		// sending.
    		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

    		// 启动分享GUI
    		oks.show(this);
    	 }
     
     @Override
 	public void onRefresh() {
 		// Restarts paging at page 1 and flags the next non-empty reply to replace the existing
 		// rows.
 		isRefresh = true;
 		pageIndex = 1;
 		requestDoctorEvaluate(pageIndex);
 	}

 	@Override
 	public void onLoadMore() {
 		isRefresh = false;
 		// Advances pageIndex before asking, so it already equals the requested page when the
 		// handler compares it with the total; the handler does not roll it back.
 		pageIndex++;
		requestDoctorEvaluate(pageIndex);
 	}
 	
 	private void stopListViewLoad(){
		// Stops both indicators, since the handler does not track which gesture started the
		// request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
 	}
 	
 	
 	// 按平台定制分享内容
 			 class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

 				@Override
 				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
 					// Shows the chosen platform's name, then picks the content: WeChat friends
 					// keep the dialog defaults, WeChat Moments gets a webpage-type share with the
 					// same fields set again, and every other platform gets the link appended to
 					// the text.
 					ToastUtils.showShort(BigDoctorDetailsActivity.this, platform.getName());
 					if (Wechat.NAME.equals(platform.getName())) {
 						// 微信好友使用默认内容
 					} else if (WechatMoments.NAME.equals(platform.getName())) {
 						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
 						ToastUtils.showShort(BigDoctorDetailsActivity.this, paramsToShare.getShareType() + "");
 						paramsToShare.setTitle((mShareInfo.getTitle() != null)?mShareInfo.getTitle():""); 
 						paramsToShare.setImageUrl((mShareInfo.getPhoto() != null)?mShareInfo.getPhoto():"");
 						paramsToShare.setText((mShareInfo.getContent() != null)?mShareInfo.getContent():"");
 						paramsToShare.setUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():""); 
 						paramsToShare.setTitleUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():"");
 					} else {
 						// Other platforms receive the share text followed directly by the URL,
 						// with no separator between them.
 						String content = mShareInfo.getContent() + mShareInfo.getUrl();
 						paramsToShare.setTitle((mShareInfo.getTitle() != null)?mShareInfo.getTitle():""); 
 						paramsToShare.setImageUrl((mShareInfo.getPhoto() != null)?mShareInfo.getPhoto():"");
 						paramsToShare.setText(content);
 						paramsToShare.setUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():""); 
 						paramsToShare.setTitleUrl((mShareInfo.getUrl() != null)?mShareInfo.getUrl():"");
 					}
 				}
 			  }  

}
