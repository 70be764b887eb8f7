/*
 * Builds the personal-center screen: it inflates the layout, sends every menu row to one click
 * handler, and asks the server for the user's profile plus three status flags. Each request method
 * reads the current user from MySharedPreferences, posts the user id to a wap.php operation
 * through NetUtil, and passes mHandler with a code that one case of its switch matches. The
 * handler turns profile replies into header text and images through initRequest, and turns status
 * replies into badge visibility. A click opens the login screen when no user id is stored, and
 * otherwise opens the chosen activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.FeedBackActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MyCenterCompileActivity;
import com.melnoza.activity.MyCollectActivity;
import com.melnoza.activity.MyConsultListActivity;
import com.melnoza.activity.MyDoctorListActivity;
import com.melnoza.activity.MyMessageActivity;
import com.melnoza.activity.MyOrderActivity;
import com.melnoza.activity.MyPointActivity;
import com.melnoza.activity.MyReservationActivity;
import com.melnoza.activity.SetActivity;
import com.melnoza.activity.TopContactsActivity;
import com.melnoza.bean.MyCenterInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.StatusInfoNew;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.ImageLoader;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * @function 个人中心页面实现界面
 */
@SuppressLint("NewApi")
public class MyCenterFragment extends Fragment implements View.OnClickListener{
	MySharedPreferences sp;
	
	/**
	 * Reloaded from preferences by each request method. onClick reads its user id, which works
	 * because initView has already called requestRegister before any row can be tapped.
	 */
	UserInfo mInfo;
	
	View v;
	
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	
	ImageView ivRight;
	LinearLayout llMyPoint,llTop,llMyDoctor,llMyConsult,llMyReservation,llMyCollect,llMyMessage,
			llMyTopContacts,llFeedback,llSet,llMyOrder;
	TextView tvTitle,tvPoint,tvName,tvAccountNumber;
	CircleImageView ivHead;
	TextView mMessage;
	ImageView messagestate;//系统消息
	ImageView messagestatenew;//回复消息
	ImageView orderstate;//订单消息
	ImageView ivLoading;
	/**
	 * Holds the point text from the last profile reply. It stays null until initRequest runs, and
	 * it is forwarded to MyPointActivity as the "mypoint" extra.
	 */
	String point;
	String name;
	int type;
	String userId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from the XML are not
		// resolved against the container.
		v=inflater.inflate(R.layout.fragment_my_center, null);
		initView(v);
		return v;
	}
	
	//页面恢复显示时请求网络数据
	@Override
	public void onResume() {
		super.onResume();
		// All four requests run on every resume, so returning from any activity opened here
		// refreshes the profile and badges. The replies can arrive in any order through mHandler.
		requestpoint();
		requestorder();
		requestpointnew();
		requestRegister();
	}

	private void initView(View v) {
		
		mBitmapUtils = new BitmapUtils(getActivity());
		mImageLoader = new ImageLoader(getActivity());
		//设置图片加载方式为可加载
		mImageLoader.unlock();
		mMessage = (TextView) v.findViewById(R.id.fragmeng_mycenter_message);
		
		messagestate = (ImageView) v.findViewById(R.id.fragment_center_message_state);
		messagestatenew = (ImageView) v.findViewById(R.id.fragment_center_message_statenew);
		orderstate = (ImageView) v.findViewById(R.id.fragment_center_order_state);
		
		ivLoading= (ImageView) v.findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		// The cast only holds if image_loading_progress is an animation-list drawable. The spinner
		// keeps running until mHandler hides ivLoading after the first reply of any kind.
		AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
		anim.start();
		
		tvTitle =(TextView) v.findViewById(R.id.tv_public_title);
		ivRight =(ImageView) v.findViewById(R.id.iv_public_right);
		llMyPoint =(LinearLayout) v.findViewById(R.id.ll_my_center_mypoint);
		tvPoint =(TextView) v.findViewById(R.id.tv_fragment_my_center_point);
		ivHead =(CircleImageView) v.findViewById(R.id.iv_fragment_my_center_head);
		tvName =(TextView) v.findViewById(R.id.tv_fragment_my_center_name);
		tvAccountNumber =(TextView) v.findViewById(R.id.tv_fragment_my_center_account_number);
		llTop =(LinearLayout) v.findViewById(R.id.ll_fragment_my_center_top);
		llMyDoctor =(LinearLayout) v.findViewById(R.id.ll_my_center_myDoctor);
		llMyConsult =(LinearLayout) v.findViewById(R.id.ll_my_center_myConsult);
		llMyReservation =(LinearLayout) v.findViewById(R.id.ll_my_center_myReservation);
		llMyCollect =(LinearLayout) v.findViewById(R.id.ll_my_center_myCollect);
		llMyMessage =(LinearLayout) v.findViewById(R.id.ll_my_center_myMessage);
		llMyTopContacts =(LinearLayout) v.findViewById(R.id.ll_my_center_topContacts);
		llFeedback =(LinearLayout) v.findViewById(R.id.ll_my_center_feedback);
		llSet =(LinearLayout) v.findViewById(R.id.ll_my_center_set);
		llMyOrder=(LinearLayout) v.findViewById(R.id.ll_my_center_myorder);
		
		initTitle();
		llTop.setOnClickListener(this);
		llMyDoctor.setOnClickListener(this);
		llMyConsult.setOnClickListener(this);
		llMyReservation.setOnClickListener(this);
		llMyCollect.setOnClickListener(this);
		llMyMessage.setOnClickListener(this);
		llMyTopContacts.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
		llSet.setOnClickListener(this);
		llMyPoint.setOnClickListener(this);
		llMyOrder.setOnClickListener(this);
	
		// Together with the call in onResume, the profile request goes out at view creation and
		// again on each resume. This also loads mInfo before any click can reach onClick.
		requestRegister();
	}

	private void initTitle() {
		tvTitle.setText("个人中心");
	}

	/**
	 * Asks for the system-message flag. Like the other request methods, it reloads sp and mInfo
	 * first, so a login or logout stored in preferences is picked up on the next resume.
	 */
	private void requestpoint(){
		sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", ""+mInfo.getUserid()!="-1"?mInfo.getUserid():"");
		// Code 120 routes the reply to the system-message badge case in mHandler.
		NetUtil.sendRequest(mHandler,120,
							"http://www.clinic-app.example/wap.php?op=mydxx", params, 1);
	}
	
	private void requestorder(){
		sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", ""+mInfo.getUserid()!="-1"?mInfo.getUserid():"");
		// Code 272 routes the reply to the order badge case in mHandler.
		NetUtil.sendRequest(mHandler,272,
				"http://www.clinic-app.example/wap.php?op=order_tip", params, 1);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) 
		{
			// Every case casts msg.obj to String, so each reply must arrive as a String.
			switch (msg.what) 
			{
					case 40:
						String result=(String) msg.obj;
						MyCenterInfo centerInfo=MyCenterInfo.parse(result);
						// A null parse result leaves the header as it was, but the spinner is
						// still hidden below.
						if(centerInfo!=null)
						{
							String status=centerInfo.getStatus();
							if("1".equals(status))
							{
								initRequest(centerInfo);
							}
							else
							{
								initRequest(new MyCenterInfo());//未登录（或查无此用户）时显示未登录状态
							}
						}
						break;
					case 120:
						String resultstatus=(String) msg.obj;
						String status=StatusInfo.parse(resultstatus);//系统消息状态
						// Only "1" or "0" change the badge; any other parsed value keeps its
						// current visibility.
						if("1".equals(status))
						{
							messagestate.setVisibility(View.VISIBLE);
						}else if("0".equals(status)){
							messagestate.setVisibility(View.GONE);
						}
						break;
					case 272:
						String orderdata=(String) msg.obj;
						String orderstatus=StatusInfo.parse(orderdata);//订单消息状态
						// As with the system badge, only "1" shows and only "0" hides the order
						// badge; other values leave it untouched.
						if("1".equals(orderstatus))
						{
							orderstate.setVisibility(View.VISIBLE);
						}else if("0".equals(orderstatus)){
							orderstate.setVisibility(View.GONE);
						}
						break;
					case 259:
						String resultstatusnew=(String) msg.obj;
					
						String statusnew=StatusInfoNew.parse(resultstatusnew);//回复信息状态
						if("1".equals(statusnew))
						{
							messagestatenew.setVisibility(View.VISIBLE);
						}else if("0".equals(statusnew)){
							messagestatenew.setVisibility(View.GONE);
						}
						break;
					default:
						break;
			}
			// Runs after every message, including unknown codes, so the spinner disappears on the
			// first reply, whichever request finishes first.
			ivLoading.setVisibility(View.GONE);
		}
	};
	/**
	 * Asks for the reply-message flag; its result is parsed by StatusInfoNew, not StatusInfo.
	 */
	private void requestpointnew(){
		sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", ""+mInfo.getUserid()!="-1"?mInfo.getUserid():"");
		// Code 259 routes the reply to the reply-message badge case in mHandler.
		NetUtil.sendRequest(mHandler,259,
				"http://www.clinic-app.example/wap.php?op=question_status", params, 1);
	}
		
	/**
	 * Requests the profile for the header. It posts the id under the key "id", while the badge
	 * requests use "userid".
	 */
	private void requestRegister() {
		sp=MySharedPreferences.getMySharedPreferences(getActivity());
		mInfo=sp.getUserInfo();
		mImageLoader.unlock();
		// 时间戳参数使每次请求地址不同
		long timeStamp = System.currentTimeMillis();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", ""+mInfo.getUserid()!="-1"?mInfo.getUserid():"");
		// Code 40 sends the reply to the profile case, which calls initRequest.
		NetUtil.sendRequest(mHandler, 40,
				"http://www.clinic-app.example/wap.php?op=grindex&aa="+timeStamp, params, 1);
    }
	
	/**
     * 根据个人中心接口数据刷新界面
     */
	private void initRequest(MyCenterInfo centerInfo) {	
			// Null fields are turned into "" so that each block below only has to test for the
			// empty string.
			String imageUrl="";
			if(centerInfo.getPhoto()!=null)
			{
				imageUrl=centerInfo.getPhoto();
			}
			
			// A non-empty URL is handed to BitmapUtils for display; otherwise the bundled default
			// head is shown.
			if(!"".equals(imageUrl))
			{
				mBitmapUtils.display(ivHead, imageUrl);
			}
			else 
			{
				ivHead.setImageResource(R.drawable.ic_my_center_head);
			}
			
			name="";
			if(centerInfo.getNickname()!=null)//昵称显示
			{
				name=centerInfo.getNickname();
			}

			// An empty nickname counts as logged out. The label becomes 未登陆 and the head is reset
			// to the default, even if a photo URL was given above.
			if(!"".equals(name))
			{
				tvName.setText(name);
			}
			else 
			{
				tvName.setText("未登陆");
				ivHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_my_center_head));
			}
			
			point="";
			if(centerInfo.getPoint()!=null)
			{
				point=centerInfo.getPoint();
			}
			
			// For a point value of "120", the label reads 健康积分:120积分.
			if(!"".equals(point))
			{
				tvPoint.setText("健康积分:"+point+"积分");
			}
			else 
			{
				tvPoint.setText("未查询到积分");
			}
			
			// This local String shadows the int field type, which this method never sets.
			String type="";
			String accountNumber="";
			if(centerInfo.getType()!=null)
			{
				type=centerInfo.getType();
			}
			if (centerInfo.getUsername()!=null) {
				accountNumber=centerInfo.getUsername();
			}
			
			// Type "0" is an ordinary account and shows the username when one exists. Types "1",
			// "2" and "3" show fixed labels for QQ, Sina Weibo and WeChat logins. Any other value,
			// including the "" produced for a missing type, hides the row.
			if("0".equals(type)){
				if(!"".equals(accountNumber))
				{
					tvAccountNumber.setVisibility(View.VISIBLE);
					tvAccountNumber.setText("账\t号："+accountNumber);
				}
				else{
					tvAccountNumber.setText("未登陆");
					tvAccountNumber.setVisibility(View.GONE);
				}
			}else if("1".equals(type)){
				tvAccountNumber.setVisibility(View.VISIBLE);
				tvAccountNumber.setText("账\t号：QQ登陆用户");
			}else if("2".equals(type)){
				tvAccountNumber.setVisibility(View.VISIBLE);
				tvAccountNumber.setText("账\t号：新浪微博登陆用户");
			}else if("3".equals(type)){
				tvAccountNumber.setVisibility(View.VISIBLE);
				tvAccountNumber.setText("账\t号："+"微信登陆用户");
			}else{
				tvAccountNumber.setVisibility(View.GONE);
				tvAccountNumber.setText("未登陆");
			}
	}		
	
	@Override
	public void onClick(View v) 
	{
		Intent intent=null;
		String userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		// The login check comes before the switch, so every row, settings and feedback included,
		// opens LoginActivity when userId is "-1", empty or null.
		if("-1".equals(userId)||"".equals(userId)||null==userId){
			intent=new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			// Each of the eleven rows registered in initView has a case here; a view without a
			// case would do nothing.
			switch (v.getId()) 
			{
				case R.id.ll_fragment_my_center_top:
					Intent compileIntent=new Intent(getActivity(), MyCenterCompileActivity.class);
					startActivity(compileIntent);
					break;
				case R.id.ll_my_center_mypoint:
					Intent pointIntent=new Intent(getActivity(), MyPointActivity.class);
					// Passes the cached point text, which is still null if no profile reply has
					// been handled yet.
					pointIntent.putExtra("mypoint", point);
					startActivity(pointIntent);
					break;
				case R.id.ll_my_center_myDoctor:
					Intent myDoctorIntent=new Intent(getActivity(), MyDoctorListActivity.class);
					startActivity(myDoctorIntent);
					break;
				case R.id.ll_my_center_myConsult:
					Intent myConsultIntent=new Intent(getActivity(), MyConsultListActivity.class);
					startActivity(myConsultIntent);
					break;
				case R.id.ll_my_center_myReservation:
					Intent  myReservationIntent=new Intent(getActivity(), MyReservationActivity.class);
					startActivity(myReservationIntent);
					break;
				case R.id.ll_my_center_topContacts:
					Intent topContactsIntent=new Intent(getActivity(), TopContactsActivity.class);
					startActivity(topContactsIntent);
					break;
				case R.id.ll_my_center_myorder:
					Intent orderintent = new Intent(getActivity(), MyOrderActivity.class);
					startActivity(orderintent);
					break;
				case R.id.ll_my_center_myMessage:
					Intent myMessageIntent=new Intent(getActivity(), MyMessageActivity.class);
					startActivity(myMessageIntent);
					break;
				case R.id.ll_my_center_myCollect:
					Intent myCollectIntent=new Intent(getActivity(), MyCollectActivity.class);
					startActivity(myCollectIntent);
					break;
				case R.id.ll_my_center_feedback:
					Intent feedBackIntent=new Intent(getActivity(), FeedBackActivity.class);
					startActivity(feedBackIntent);
					break;
				case R.id.ll_my_center_set:
					Intent setIntent=new Intent(getActivity(), SetActivity.class);
					startActivity(setIntent);
					break;
			}
		}
		
	}
	
}
