/*
 * Shows one news article in a WebView, with toolbar icons to collect and share it and a bottom
 * text box for posting a comment. Every click goes through onClick: with no stored user id it
 * opens LoginActivity, otherwise it sends one of three POST requests through NetUtil. Each reply
 * comes back on mHandler under the code given to sendRequest: 21 for collect, 36 for share, 70 for
 * comment and 2 for a network failure. The handler then updates the collect icon, opens the
 * ShareSDK sheet or reloads the page. The user fields are read again in onResume, so a login done
 * elsewhere applies on return.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.lidroid.xutils.http.RequestParams;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	MySharedPreferences sp;
	WebView wvNewsDetails;
	String statuss;
	String id;
	String title;
	String content;
	ShareInfo mShareInfo;
	UserInfo mInfo;
	String newsUrl;
	LinearLayout mLayout;
	String newsid;
	Button mButton;
	EditText mTextView;
	String catid;
	String username;
	String userId;
	
	// Handler
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String result = (String) msg.obj;
				String sta2 = StatusInfo.parse(result);
				// Any status other than "1" is shown as already collected, so the icon ends up
				// pressed in both branches.
				if(sta2.equals("1")){
					ToastUtils.showShort(NewsDetailsActivity.this, "收藏成功！");
					showRightIv(true, R.drawable.collection_pressed);
				}else{
					ToastUtils.showShort(NewsDetailsActivity.this, "您已经收藏过了！");
					showRightIv(true, R.drawable.collection_pressed);
				}
				break;
			case 36:
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);
				// A null parse result and a status other than "1" give the same toast; only "1"
				// opens the share sheet.
				if(mShareInfo != null){
					String status = mShareInfo.getStatus();
					if("1".equals(status)){
						showShare();
					}else{
						ToastUtils.showShort(NewsDetailsActivity.this, "网络请求失败");
					}
				}else{
					ToastUtils.showShort(NewsDetailsActivity.this, "网络请求失败");
				}
				break;
			case 70:
				String myresult = (String) msg.obj;
				String mymInfo = StatusInfo.parse(myresult);
				if (mymInfo.equals("1")) {
					// Reloading newsUrl fetches the article page again after a comment is
					// accepted.
					wvNewsDetails.loadUrl(newsUrl);
					ToastUtils.showShort(NewsDetailsActivity.this, "评论成功");
				} else if (mymInfo.equals("-1")) {
					ToastUtils.showShort(NewsDetailsActivity.this, "评论失败");
				} else {
					ToastUtils.showShort(NewsDetailsActivity.this, "未知错误");
				}
				break;
			case 2:
				ToastUtils.showShort(NewsDetailsActivity.this, "网络请求失败");
				break;
			}
			// This runs after every message code, so the "submitting" dialog from onClick is
			// closed whatever the reply.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// userId and username are sent with the comment in requestdata.
		userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		username = mInfo.getNickname()!="-1"?mInfo.getNickname():"";
		statuss = getIntent().getStringExtra("statuss");
		id = getIntent().getStringExtra("id");
		// catid is fixed to "51", the same value that is written into newsUrl.
		catid = "51";
		newsid = getIntent().getStringExtra("newsid");
		title = getIntent().getStringExtra("title");
		
		InitView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These are read again so that returning from LoginActivity picks up the new user.
		mInfo = sp.getUserInfo();
		userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		username = mInfo.getNickname()!="-1"?mInfo.getNickname():"";
	}
	
	private void InitView() {

		//新闻类型判断
		showTitle("新闻");
		showBackBtn(true);
		// statuss from the intent picks the first collect icon: "-1" shows it pressed, while "1",
		// null or empty show it normal; any other value sets no icon here.
		if(statuss != null && !statuss.equals("")){
			if(statuss.equals("-1")){
				showRightIv(true, R.drawable.collection_pressed);
			}else if (statuss.equals("1")) {
				showRightIv(true, R.drawable.collection_normal);
			}
		}else{
			showRightIv(true, R.drawable.collection_normal);
		}
		
		showRightTwoIv(true, R.drawable.share_normal);
	
		sp = MySharedPreferences.getMySharedPreferences(NewsDetailsActivity.this);
		mInfo = sp.getUserInfo();
		
		wvNewsDetails = (WebView) findViewById(R.id.wv_news_details);
		wvNewsDetails.getSettings().setJavaScriptEnabled(true);
		
		//拼接请求新闻详情路径
		newsUrl = "http://m.healthnews.example/index.php?m=wap&a=appshows&catid=51&id=" + id;
		wvNewsDetails.loadUrl(newsUrl);
		
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
		mLayout=(LinearLayout)findViewById(R.id.ll_dialogue_bottom);
		mLayout.setOnClickListener(this);
		// 控件初始化
		mButton = (Button) this.findViewById(R.id.activity_newsdetailse_button);
		mTextView = (EditText) this.findViewById(R.id.activity_newsdetailse_textview);
		// 文本框焦点监听
		mTextView.setOnFocusChangeListener(new NoteOnclick());
		// Touching the box without a user id opens LoginActivity; returning false lets the touch
		// still reach the box.
		mTextView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				String userid = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
				if("-1".equals(userid) || "".equals(userid) || userid == null){
					Intent intent = new Intent(NewsDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				return false;
			}
		});
		mButton.setOnClickListener(this);
	}
	
	//share
	private void requestShare() {
		RequestParams params = new RequestParams();
		// newsid is always sent as "1", not the newsid taken from the intent.
		params.addBodyParameter("newsid", "1");
		params.addBodyParameter("id", id+"");
		// A reply with code 36 and status "1" leads to showShare.
		NetUtil.sendRequest(mHandler, 36, "http://www.healthnews.example/wap.php?op=urldocnews", params, 1);
	}
	
	private void requestCollect(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "1");
		params.addBodyParameter("fid", id+"");
		params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid():"UserId为空");
		params.addBodyParameter("title", title+"");
		NetUtil.sendRequest(mHandler, 21, "http://www.healthnews.example/wap.php?op=collection", params, 1);
	}
	
	private void requestdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",id);
		params.addBodyParameter("catid",catid);
		params.addBodyParameter("username",username);
		params.addBodyParameter("userid",userId);
		// content is filled from the text box in onClick just before this call.
		params.addBodyParameter("content",content);
		NetUtil.sendRequest(mHandler,70,"http://203.0.113.72/wap.php?op=comment&a=post",params, 1);
	}

	@Override
	public void onClick(View v) {
		// All clicks, including those on mLayout, which has no case below, first check for a user
		// id and send the user to log in if there is none.
		String userid = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		if("-1".equals(userid) || "".equals(userid) || userid == null){
			Intent intent = new Intent(NewsDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
		}else{
			switch (v.getId()) {
			case R.id.iv_public_right:
				requestCollect();
				
				break;
			case R.id.iv_public_right_left:
				requestShare();
				break;
			case R.id.activity_newsdetailse_button: //评论按钮监听
				String mUserId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
				content = mTextView.getText().toString();
				// The dialog is closed by mHandler once code 70 or 2 arrives.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestdata();
				// 手动隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0);
				// 清空文本框内容
				mTextView.setText("");
				break;
			default:
				break;
			}
		}
	}
	
	//ShareSDK调用
	private void showShare() {
		// The SDK is initialised on every share, before the dialog is built.
		ShareSDK.initSDK(NewsDetailsActivity.this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// The text is the content followed directly by the URL with no separator; a null part is
		// joined as "null".
		String contenturl = mShareInfo.getContent()+mShareInfo.getUrl();   //描述
		oks.setTitle(mShareInfo.getTitle()!=null?mShareInfo.getTitle():"");//标题//
		oks.setImageUrl(mShareInfo.getPhoto()!=null?mShareInfo.getPhoto():"");//图片
		oks.setText(contenturl);//描述
		oks.setUrl(mShareInfo.getUrl()!=null?mShareInfo.getUrl():"");//点击图标
		oks.setTitleUrl(mShareInfo.getUrl()!=null?mShareInfo.getUrl():"");//点点击标题
		oks.show(this);
	}
	

	/**
	 * Moves the hint into the view's tag while the box has focus and puts it back when focus is
	 * lost, so the hint is hidden during typing. The tag is only set when focus is gained, so
	 * focus must be gained before it can be lost.
	 */
	class NoteOnclick implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText _v = (EditText) v;
			if (!hasFocus) {
				_v.setHint(_v.getTag().toString());
			} else {
				String hint = _v.getHint().toString();
				_v.setTag(hint);
				_v.setHint("");
			}

		}

	}
}
