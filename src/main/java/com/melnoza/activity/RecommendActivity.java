/*
 * Shows a recommended article in a WebView and lets the reader comment on it, bookmark it and
 * share it. The article id, category id, title and bookmark status arrive as Intent extras;
 * onCreate reads them and InitView loads the page and wires up the buttons. Each action posts form
 * data through NetUtil.sendRequest under its own message code. The single mHandler then routes the
 * reply by that code on the main thread, shows a toast, and updates the bookmark icon, reloads the
 * page or opens the share sheet. After every reply it closes any open progress dialog.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * Description:推荐的详情页
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener{
	WebView wvNewsDetails;
	String userId;
	String username ;
	/**
	 * statuss is the bookmark state handed in by the caller: "-1" selects the filled bookmark
	 * icon, and "1", empty or null select the empty one.
	 */
	String id,statuss,title,catid;
	UserInfo mInfo;
	Button mSubmit;
	EditText mEdittext;
	ShareInfo mShareInfo;
	MySharedPreferences sp;
	/**文章链接地址*/
	String newsUrl;
	String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_academic_details);
		sp = MySharedPreferences.getMySharedPreferences(this);
	    mInfo = sp.getUserInfo();
	    userId = mInfo.getUserid()!="-1" ? mInfo.getUserid():"";
	    username = mInfo.getNickname()!="-1" ? mInfo.getNickname():"";
	    // Any of these extras may be null; they are concatenated into the page URL and request
	    // bodies as they are, so a missing one becomes the text "null".
	    id = getIntent().getStringExtra("id");
	    statuss = getIntent().getStringExtra("statuss");
	    title = getIntent().getStringExtra("title");
	    catid = getIntent().getStringExtra("catid");
		InitView();
	}
	private void InitView(){
		showTitle("推荐");
		showBackBtn(true);
		// For any statuss value other than null, "", "-1" or "1", showRightIv is never called and
		// the right icon keeps whatever the base layout shows.
		if (statuss==null||statuss.equals("")) {
			showRightIv(true, R.drawable.collection_normal);
		}else{
			if (statuss.equals("-1")) {
				showRightIv(true, R.drawable.collection_pressed);
			}else {
				if (statuss.equals("1")) {
					showRightIv(true, R.drawable.collection_normal);
				}
			}
		}
		showRightTwoIv(true, R.drawable.share_normal);
		sp =MySharedPreferences.getMySharedPreferences(this);
	    mInfo = sp.getUserInfo();
		mEdittext = (EditText) findViewById(R.id.activity_recommenddetailse_textview);
		mSubmit = (Button) findViewById(R.id.activity_recommenddetailse_button);
		mEdittext.setOnFocusChangeListener(new NoteOnclick());
		// The stored user is re-read on every touch, so a login finished in LoginActivity counts
		// without recreating this screen. Returning false lets the EditText still take focus and
		// open the keyboard.
		mEdittext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mInfo = sp.getUserInfo();
				String userid = mInfo.getUserid()!="-1" ? mInfo.getUserid():"";
	    		if("-1".equals(userid)||"".equals(userid)||userid==null){
	    			Intent intent = new Intent(RecommendActivity.this,LoginActivity.class);
					startActivity(intent);
	    		}
				return false;
			}
		});
		/** 获取控件 */
		wvNewsDetails = (WebView) findViewById(R.id.wv_academic_details);
		wvNewsDetails.getSettings().setJavaScriptEnabled(true);
		newsUrl = "http://m.clinic-portal.example/index.php?m=wap&a=appshows&id="+id+"&catid="+catid;
		wvNewsDetails.loadUrl(newsUrl);
		// The user is read again here for the same reason. When nobody is logged in, the handler
		// opens the login screen and sends nothing. Otherwise it copies the text into content
		// before clearing the field, because requestdata reads content rather than the EditText.
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mInfo = sp.getUserInfo();
				userId = mInfo.getUserid()!="-1" ? mInfo.getUserid():"";
				username = mInfo.getNickname()!="-1" ? mInfo.getNickname():"";
				if("-1".equals(userId)||"".equals(userId)||userId==null){
					Intent intent = new Intent(RecommendActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					content = mEdittext.getText().toString();
					// The dialog is only shown if it is not already up; mHandler dismisses it once
					// the comment reply arrives.
					if (mDialog != null && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					requestdata();//评论
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
					mEdittext.setText("");
				}
			}
		});
		ivRight.setOnClickListener(this);
		ivTwoRight.setOnClickListener(this);
	}
	/**
	 * Dispatches replies by message code: 2 is a network failure, 117 a comment reply, 21 a
	 * bookmark reply and 36 a share-info reply.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 2:
				ToastUtils.showShort(RecommendActivity.this, "网络请求失败");
				break;
			case 117:
				String myresult = (String) msg.obj;
				// StatusInfo.parse reduces the reply to a status string. On "1" the page is
				// reloaded so the new comment appears.
				String mymInfo = StatusInfo.parse(myresult);
				if(mymInfo.equals("1")){
					ToastUtils.showShort(RecommendActivity.this, "评论成功");
					wvNewsDetails.reload();			
				}else if(mymInfo.equals("-1")){
					ToastUtils.showShort(RecommendActivity.this, "评论失败");
				}else{
					ToastUtils.showShort(RecommendActivity.this, "未知错误");
				}
				break;
			case 21:
				String result = (String)msg.obj;
				// Both branches set the filled icon, since any status other than "1" is reported
				// as the article already being bookmarked.
				if(StatusInfo.parse(result).equals("1")){
					ToastUtils.showShort(RecommendActivity.this, "收藏成功！");
					showRightIv(true, R.drawable.collection_pressed);
				}else{
					ToastUtils.showShort(RecommendActivity.this, "您已经收藏过了！");
					showRightIv(true, R.drawable.collection_pressed);
				}
				break;
			case 36:
				String resultFour = (String) msg.obj;
				// The parsed ShareInfo is kept in mShareInfo because showShare reads it; the sheet
				// opens only when parsing succeeded and the status is "1".
				mShareInfo = ShareInfo.parse(resultFour);
				if(mShareInfo!=null){
					String status = mShareInfo.getStatus();
					if("1".equals(status)){
						showShare();
					}else{
						ToastUtils.showShort(RecommendActivity.this, "网络请求失败");
					}
				}else{
					ToastUtils.showShort(RecommendActivity.this, "网络请求失败");
				}
				break;
    		default:
    			break;
    		}
    		// Runs after every message, including unknown codes, so whichever request opened the
    		// dialog gets it closed.
    		if (mDialog != null && mDialog.isShowing()) {
   			mDialog.dismiss();
    		}
    	};
    };
    /**
     * Posts the comment using the id, catid, username, userId and content fields that the submit
     * handler has just refreshed; the reply comes back as code 117.
     */
    private void requestdata(){
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("id",id);
    	params.addBodyParameter("catid",catid);
    	params.addBodyParameter("username",username);
    	params.addBodyParameter("userid",userId);
    	params.addBodyParameter("content",content);
    	NetUtil.sendRequest(mHandler, 117,
    			"http://203.0.113.10/wap.php?op=comment&a=post", params, 1);
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_right:
			// Uses the user object inherited from the base activity. Only a non-empty id other
			// than "-1" sends the bookmark request; otherwise the login screen opens.
			String userid = info.getUserid()!=null ? info.getUserid():"";
			if(!"".equals(userid)&&!"-1".equals(userid)){
				requestCollect();
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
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
	 * The bookmark request sends catid as newsid and id as fid; the "" + prefix turns a null id or
	 * title into the text "null". The reply comes back as code 21.
	 */
	private void requestCollect(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("newsid", "" + catid);
		params.addBodyParameter("fid", "" + id);
		params.addBodyParameter("userid", "" +info.getUserid()!=null ? info.getUserid() :"UserId为空");
		params.addBodyParameter("title", "" + title);
		NetUtil.sendRequest(mHandler, 21,
				"http://www.clinic-portal.example/wap.php?op=collection", params, 1);
	}
    /**
     * Asks the server for the article's share data; the reply comes back as code 36 and opens the
     * share sheet.
     */
    private void requestShare(){
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("newsid","" + catid);
		params.addBodyParameter("id", "" + id);
		NetUtil.sendRequest(mHandler, 36,
				"http://www.clinic-portal.example/wap.php?op=urldocnews", params, 1);
    }
    /**分享*/
    private void showShare() {
    	ShareSDK.initSDK(this);
    	OnekeyShare oks = new OnekeyShare();
    	String contenturl = mShareInfo.getContent() + mShareInfo.getUrl();
    	oks.disableSSOWhenAuthorize();
    	oks.setTitle(mShareInfo.getTitle()!=null ? mShareInfo.getTitle():"");
    	oks.setImageUrl(mShareInfo.getPhoto()!=null ? mShareInfo.getPhoto():"");
		oks.setText(contenturl);
		oks.setUrl(mShareInfo.getUrl()!=null ? mShareInfo.getUrl():"");
		oks.setTitleUrl(mShareInfo.getUrl()!=null ? mShareInfo.getUrl():"");
		oks.show(this);
    }
	/**
	 * While the field has focus, its hint is moved into the view's tag; when focus leaves, the
	 * hint is put back from the tag. This relies on focus being gained before it is lost, so the
	 * tag already holds the hint.
	 */
	class NoteOnclick implements View.OnFocusChangeListener {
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
