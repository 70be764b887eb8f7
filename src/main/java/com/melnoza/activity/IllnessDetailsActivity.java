/*
 * Shows an illness article in a WebView and lets the user comment on it, collect it and share it.
 * The comment button, the collect icon and the share icon each post a form through
 * NetUtil.sendRequest, passing mHandler and a request code (114, 21 or 36). mHandler dispatches on
 * that code, updates the UI and closes the progress dialog. userId and username are reloaded from
 * MySharedPreferences in onCreate and onResume, so each comment carries the current login. Users
 * without a user id are sent to LoginActivity instead of posting.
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

/**
 * 疾病详情
 */
public class IllnessDetailsActivity extends BaseActivity  implements View.OnClickListener{

	Button mButton;
	WebView wvIllnessDetails;
	UserInfo mInfo;
	MySharedPreferences sp;
	ShareInfo mShareInfo;
	EditText mTextView ;
	String content;
	String catid;
	String id;
	String title;
	/**
	 * Fixed category id, used both in the page URL and as the "catid" of posted comments. The
	 * intent's "catid" extra is stored in catid but is not used for either.
	 */
	String newsid = "53";
	String newsUrl;
	String userId;
	String username;
	String statuss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illness_details);
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();	
		userId = (mInfo.getUserid())=="-1"?"":mInfo.getUserid();
		username = (mInfo.getNickname())=="-1"?"":mInfo.getNickname();
		statuss = getIntent().getStringExtra("statuss");
		id = getIntent().getStringExtra("id");
		catid = getIntent().getStringExtra("catid");
		title = getIntent().getStringExtra("title");
		initView();
	}
	
	/**
	 * Reloads the login data after the screen comes back, for example from LoginActivity opened
	 * below, so the next comment is sent with the new userId and username.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mInfo = sp.getUserInfo();
		userId = (mInfo.getUserid())=="-1"?"":mInfo.getUserid();
		username = (mInfo.getNickname())=="-1"?"":mInfo.getNickname();
	}
	
	private void initView() {
		showTitle("疾病");
		showBackBtn(true);
		// The "statuss" extra picks the first collect icon: "-1" shows the pressed icon, while
		// "1", null or "" shows the normal one. Any other value sets no right icon here.
		if(statuss != null && !statuss.equals("")){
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
		wvIllnessDetails=(WebView) findViewById(R.id.wv_illness_details);
		wvIllnessDetails.getSettings().setJavaScriptEnabled(true);
		// The page address combines newsid (53) with the intent's id, so an id of "7" gives
		// catid=53&id=7. The same newsUrl is loaded again after a successful comment.
		newsUrl="http://m.portal.example/index.php?m=wap&a=appshows&catid="+newsid+"&id="+id;
		wvIllnessDetails.loadUrl(newsUrl);
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
		
		mButton = (Button) findViewById(R.id.activity_newsdetailse_button);
		mTextView = (EditText) findViewById(R.id.activity_newsdetailse_textview);
		mTextView.setOnFocusChangeListener(new NoteOnclick());
		// Returns false so the EditText still takes the touch, gaining focus and the keyboard.
		// Login is only opened when there is no user id.
		mTextView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				String userid = (mInfo.getUserid())!="-1"?mInfo.getUserid():"";
				if("-1".equals(userid)||"".equals(userid)||(userid==null)){			
					Intent intent=new Intent(IllnessDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				return false;
			}
		});
		
		// The text is read into content before the field is cleared, because requestdata sends
		// content rather than reading the field itself.
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String userId = (mInfo.getUserid())!="-1"?mInfo.getUserid():"";
				if("-1".equals(userId)||"".equals(userId)||(userId==null)){			
					Intent intent=new Intent(IllnessDetailsActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
				    content = mTextView.getText().toString();
					// The dialog is shown only if it is not already up. mHandler dismisses it once
					// the response arrives.
					if (mDialog != null && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					requestdata();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0); 
					mTextView.setText("");
				}
			}
		});
		
	}
	/**
	 * Posts the comment. The reply reaches mHandler with what 114 and the response body in obj.
	 */
	private void requestdata() {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("catid",newsid);
		params.addBodyParameter("username", username);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("content",content);
		NetUtil.sendRequest(mHandler, 114, "http://203.0.113.10/wap.php?op=comment&a=post", params, 1);
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 网络错误
				ToastUtils.showShort(IllnessDetailsActivity.this, "网络请求失败");
				break;
			case 114:
				String myresult = (String) msg.obj;
				String mymInfo = StatusInfo.parse(myresult);
				// A status of "1" reloads newsUrl so the page is fetched again after the post.
				// "-1" and any other value only show a toast.
				if(mymInfo.equals("1")){
					wvIllnessDetails.loadUrl(newsUrl);
					ToastUtils.showShort(IllnessDetailsActivity.this, "评论成功");
				}else if(mymInfo.equals("-1")){
					ToastUtils.showShort(IllnessDetailsActivity.this, "评论失败");
				}else{
					ToastUtils.showShort(IllnessDetailsActivity.this, "未知错误");
				}
				break;	
			case 36:
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);
				if (mShareInfo != null) {
					String status = mShareInfo.getStatus();
					if ("1".equals(status)) {
						showShare();
					} else {
						ToastUtils.showShort(IllnessDetailsActivity.this, "网络请求失败");
					}
				} else {
					ToastUtils.showShort(IllnessDetailsActivity.this, "网络请求失败");
				}

				break;
			case 21:
				String result = (String) msg.obj;
				// Both branches set the pressed icon, so any status other than "1" is treated as
				// already collected.
				if(StatusInfo.parse(result).equals("1")){
					ToastUtils.showShort(IllnessDetailsActivity.this, "收藏成功！");
					showRightIv(true, R.drawable.collection_pressed);
				}else {
					ToastUtils.showShort(IllnessDetailsActivity.this, "您已经收藏过了！");
					showRightIv(true, R.drawable.collection_pressed);
				}
				break;
			default:
				break;
			}
			// Runs after every message, known code or not, so the submit dialog is closed whatever
			// the result.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

		};
	};
	/**
	 * Clears the hint while the field has focus and restores it on focus loss, keeping the hint in
	 * the view's tag. The restore relies on focus having been gained first; otherwise getTag() is
	 * null.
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
	/**
	 * Asks for share data for this id. The reply arrives as code 36, and showShare runs only when
	 * the parsed status is "1".
	 */
	private void requestShare() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid","2");
		params.addBodyParameter("id",id+"");
		NetUtil.sendRequest(mHandler, 36, "http://www.portal.example/wap.php?op=urldocnews", params, 1);
	}

	private void requestCollect() {
		RequestParams params =  new RequestParams();
		params.addBodyParameter("newsid","2");
		params.addBodyParameter("fid",id+"");
		params.addBodyParameter("userid",""+info.getUserid()!=null?info.getUserid():"UserId为空");
		params.addBodyParameter("title",title+"");
		NetUtil.sendRequest(mHandler, 21, "http://www.portal.example/wap.php?op=collection", params, 1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_right:
			String uId = "";
			if(null != info.getUserid()){
				uId = info.getUserid();
			}
			if(!"".equals(uId) && !"-1".equals(uId)){

				requestCollect();
				break;
			}else{
				Intent intent = new Intent(IllnessDetailsActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_public_right_left:
			requestShare();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Builds the share sheet from mShareInfo set by the code-36 reply. The text is the content
	 * with the url appended directly, and a null title, photo or url becomes an empty string.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		String contenturl = mShareInfo.getContent()+mShareInfo.getUrl();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(mShareInfo.getTitle() != null ? mShareInfo.getTitle() : "");
		// 分享图片地址
		oks.setImageUrl(mShareInfo.getPhoto() != null ? mShareInfo.getPhoto() : "");
		// text是分享文本
		oks.setText(contenturl);
		// 分享链接
		oks.setUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
		// 启动分享GUI
		oks.show(this);
	}
}
