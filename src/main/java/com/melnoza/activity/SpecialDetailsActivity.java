/*
 * Shows a topic article in a WebView and lets the user comment on it, add it to favorites and
 * share it. The page address is built from a fixed category value and the article id passed in the
 * Intent, and is kept so it can be reloaded after a comment succeeds. Each action posts a form
 * through NetUtil.sendRequest with its own message code (113 comment, 21 favorite, 36 share), and
 * mHandler branches on that code, updates the UI and then always dismisses the progress dialog.
 * User id and nickname are read from MySharedPreferences in onCreate and read again in onResume,
 * so a comment sent after returning from LoginActivity carries the new account.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnoza.R;
import com.melnoza.bean.ShareInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 专题详情
 */
public class SpecialDetailsActivity extends BaseActivity implements View.OnClickListener {

	WebView wvSpecialDetails;
	/**
	 * id is the article id sent with every request; statuss is the favorite state from the Intent
	 * and only picks the first favorite icon.
	 */
	String id,statuss;  //status获取 收藏状态
	String title;
	MySharedPreferences sp;
	UserInfo mInfo;
	/**
	 * Sent as catid both in the page address and in the comment post.
	 */
	String  newsid="52";     //新闻类型
	ShareInfo mShareInfo;
	
	Button   mButton;
	EditText  mTextView;
	
	/**
	 * userId and username are refreshed in onResume; content is the comment text read at submit
	 * time; newsUrl is kept for the reload after a successful comment.
	 */
	String  userId,newsUrl,username,catid,content;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_details);	
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		userId = (mInfo.getUserid()!= "-1") ?mInfo.getUserid()  : "" ;
		username = (mInfo.getNickname()!= "-1") ? mInfo.getNickname() : "" ;
		// Intent extras read here: id, statuss, title and catid.
		id = getIntent().getStringExtra("id");
	   statuss = getIntent().getStringExtra("statuss"); //获取收藏状态
	   title = getIntent().getStringExtra("title");
	   catid = getIntent().getStringExtra("catid");
	
		InitView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored user again so a login completed in LoginActivity applies when this
		// screen comes back to the front.
		mInfo = sp.getUserInfo();
		userId = (mInfo.getUserid()!= "-1") ?mInfo.getUserid()  : "" ;
		username = (mInfo.getNickname()!= "-1") ? mInfo.getNickname() : "" ;
	}
	private void InitView() {
		
		
		showTitle("专题");
		showBackBtn(true);
		
		
		// Status "-1" shows the pressed favorite icon, while "1", null or empty show the normal
		// one; any other value sets no icon here.
		if(statuss != null && !statuss.equals("") ){
			if(statuss.equals("-1")){
				showRightIv(true, R.drawable.collection_pressed);

			}else if(statuss.equals("1")){
				showRightIv(true, R.drawable.collection_normal);
			}
		}else{
			showRightIv(true, R.drawable.collection_normal);
		}
		showRightTwoIv(true, R.drawable.share_normal);
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		wvSpecialDetails = (WebView) findViewById(R.id.wv_special_details);
		wvSpecialDetails.getSettings().setJavaScriptEnabled(true);
		// For example, id "7" yields a page address ending in catid=52&id=7.
		newsUrl = "http://m.clinic-portal.example/index.php?m=wap&a=appshows&catid="+newsid+"&id="+id;
		wvSpecialDetails.loadUrl(newsUrl);
		// Both right-hand icons are handled by this activity's onClick.
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
		
		mButton = (Button) findViewById(R.id.activity_specialdetailse_button);
		mTextView = (EditText) findViewById(R.id.activity_specialdetailse_textview);
		// Touching the comment box while logged out opens LoginActivity; returning false lets the
		// EditText still take the touch.
		mTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
           
                String userid = (mInfo.getUserid() != "-1") ? mInfo.getUserid() : "";
            	if("-1".equals(userid)||"".equals(userid)||userid==null){
            			
            		Intent intent = new Intent(SpecialDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
            		
            	}
            	return false;
            }
        });
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userId = (mInfo.getUserid() != "-1") ? mInfo.getUserid() : "";
            	if("-1".equals(userId)||"".equals(userId)||userId==null){
            		Intent intent = new Intent(SpecialDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
            		
            	}else{
            		// The text must be read before the box is cleared below, because requestdata
            		// builds its params from this field.
            		content =  mTextView.getText().toString();
        			// The dialog is only shown if it exists and is not already up; the handler
        			// dismisses it after any reply.
        			if (mDialog != null && !mDialog.isShowing()) {
        				mDialog.setDialogTitle("正在提交...");
        				mDialog.show();
        			}
        			requestdata();
            	
        			// 隐藏键盘
        			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        			imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0);
        			
        			// Safe to clear here because requestdata has already copied content into the
        			// request params.
        			mTextView.setText("");
            	}
				
			}
		});
		
	}
	
	/**
	 * 分享请求
	 */
	private void requestShare() {
		// 1.参数封装
		RequestParams params = new RequestParams();
		// Fetches share data; the reply arrives as message 36 and opens the share sheet on
		// success.
		params.addBodyParameter("newsid", "3");
		params.addBodyParameter("id", "" + id);
		NetUtil.sendRequest(mHandler, 36, "http://www.clinic-portal.example/wap.php?op=urldocnews", params, 1);
	}
	
	
	/**
	 * 请求收藏接口
	 */
	private void requestCollect() {
		// 1.参数封装
		RequestParams params = new RequestParams();
		// Adds the article to favorites, sending the article id as fid; the reply arrives as
		// message 21.
		params.addBodyParameter("newsid", "3");
		params.addBodyParameter("fid", "" + id);
		params.addBodyParameter("userid",  ""+info.getUserid() != null ? info.getUserid() : "UserId为空");
		params.addBodyParameter("title",  ""+title);

		NetUtil.sendRequest(mHandler, 21, "http://www.clinic-portal.example/wap.php?op=collection", params, 1);

	}

	
	/**
	 * Posts the comment with the current user's id and nickname; the reply arrives as message 113.
	 */
	private void requestdata() {
		
		// 1.参数封装

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("catid", newsid);
		params.addBodyParameter("username", username);

		params.addBodyParameter("userid", userId);
		params.addBodyParameter("content", content);	

		NetUtil.sendRequest(mHandler, 113, "http://203.0.113.10/wap.php?op=comment&a=post", params, 1);
		
	}

	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			case 113:
				String myresult = (String) msg.obj;
				// "1" reloads the page so the new comment shows, "-1" reports failure, and any
				// other status is reported as unknown.
				String mymInfo = StatusInfo.parse(myresult);
				if (mymInfo.equals("1")){

					// 重新刷新页面
                	wvSpecialDetails.loadUrl(newsUrl);
					ToastUtils.showShort(SpecialDetailsActivity.this, "评论成功");
				} else if(mymInfo.equals("-1")) {
					ToastUtils.showShort(SpecialDetailsActivity.this, "评论失败");
				}else{
					
					ToastUtils.showShort(SpecialDetailsActivity.this, "未知错误");
				}
				break;
				
			case 21:
				
				String result = (String)msg.obj;
				String info = StatusInfo.parse(result);
				// Any status other than "1" is shown as "already favorited", and the icon becomes
				// pressed in both branches.
				if(info.equals("1")){
					ToastUtils.showShort(SpecialDetailsActivity.this, "收藏成功！");
					showRightIv(true, R.drawable.collection_pressed);
				}else{
					ToastUtils.showShort(SpecialDetailsActivity.this, "您已经收藏过了！");
					showRightIv(true, R.drawable.collection_pressed);
				}
				break;
				
			case 36:
				
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);
				// The share sheet only opens when the reply parses and its status is "1";
				// otherwise a network failure toast is shown.
				if (mShareInfo != null) {
					String status = mShareInfo.getStatus();

					if ("1".equals(status)) {
						showShare();

					} else {
						ToastUtils.showShort(SpecialDetailsActivity.this, "网络请求失败");
					}

				} else {

					ToastUtils.showShort(SpecialDetailsActivity.this, "网络请求失败");
				}
				break;
			case 2:
				 ToastUtils.showShort(SpecialDetailsActivity.this, "网络请求失败");
				 break;
				
			default:
				break;
			}
			
			// 取消对话框
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		};
	};
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_right:  //收藏功能
			
			// Favoriting needs a non-null, non-empty userid other than "-1"; otherwise the user is
			// sent to log in.
			String userid = (info.getUserid() != null) ? info.getUserid() : "";
			if ("".equals(userid)||"-1".equals(userid)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

			} else {
				requestCollect();
			}
		
			
			break;
			
		case R.id.iv_public_right_left:  //分享
			
			requestShare();
		
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * On focus it stores the hint in the view's tag and clears it; on focus loss it restores the
	 * hint from the tag, so it relies on focus having been gained first.
	 */
	class NoteOnclick implements View.OnFocusChangeListener{ 
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText _v = (EditText)v; 
			if(!hasFocus){ 
				_v.setHint(_v.getTag().toString()); 
			}else{ 
				String hint = _v.getHint().toString(); 
				_v.setTag(hint); 
				_v.setHint(""); 
			} 
		} 
	}
	
//分享
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// The share text is the content followed directly by the url, with no separator.
		String contenturl = mShareInfo.getContent() + mShareInfo.getUrl();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(mShareInfo.getTitle() != null ? mShareInfo.getTitle() : "");
		// A null title, photo or url is replaced with an empty string before it is handed to
		// OnekeyShare.
		oks.setImageUrl(mShareInfo.getPhoto() != null ? mShareInfo.getPhoto() : "");
		oks.setText(contenturl);
		oks.setUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		Log.e("TAG  --- ",mShareInfo.getUrl());
		oks.setTitleUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Asks whether to log in now: the positive button opens LoginActivity and the negative one
	 * only closes the dialog.
	 */
	private void showDialog() {
		
		final SelectDialog dialog = new SelectDialog(this, R.style.Dialog);

		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您还没有登陆，是否现在登陆？");

		dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent intent = new Intent(SpecialDetailsActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show(true, false);
	}
		

	
}
