/*
 * Shows one video page from a remote site in a WebView. Users can comment on it, save it to a
 * collection and share it, and it handles the page's fullscreen video. onCreate reads the user and
 * the intent extras, then initView builds the page URL, sets up the WebView and wires the buttons.
 * Comment, collect and share requests go out through NetUtil and come back to mHandler, keyed by
 * message codes 115, 21 and 36. The chrome client swaps the WebView for fl_video_view while a
 * video is fullscreen. The "android" JavaScript bridge is added only for the local install page,
 * and releaseBridgeFor removes it before any other load.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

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

import java.util.List;

/**
 * The title bar, back button and right icons come from BaseActivity; ivRight and ivTwoRight are
 * its right-hand icons, and mDialog is the progress dialog it owns.
 */
public class VideoDetailsActivity extends BaseActivity implements OnClickListener {
	MySharedPreferences sp;
	UserInfo mInfo;
	ShareInfo mShareInfo;

	String username;
	String userId;

	String title;
	String content;
	String statuss;
	String newsUrl;
	/**
	 * Gets the results of every NetUtil request this screen sends; msg.what names the request and
	 * msg.obj holds the raw response text.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 2 only shows a generic request-failed toast.
			case 2:
				ToastUtils.showShort(VideoDetailsActivity.this, "网络请求失败");
				break;
			case 115:
				String result = (String)msg.obj;
				String status = StatusInfo.parse(result);
				// Status "1" reloads the page URL. The bridge is removed first because that URL is
				// remote.
				if(status.equals("1")){
					releaseBridgeFor(url);
					mWebView.loadUrl(url);
					ToastUtils.showShort(VideoDetailsActivity.this, "评论成功");
				}else if(status.equals("-1")){
					ToastUtils.showShort(VideoDetailsActivity.this, "评论失败");
				}else{
					ToastUtils.showShort(VideoDetailsActivity.this, "未知错误");
				}
				break;
			case 21:
				String result1 = (String)msg.obj;
				if (StatusInfo.parse(result1).equals("1")) {
					ToastUtils.showShort(VideoDetailsActivity.this, "收藏成功！");
					showRightIv(true, R.drawable.collection_pressed);
				} else {					
					ToastUtils.showShort(VideoDetailsActivity.this, "您已经收藏过了！");
					showRightIv(true, R.drawable.collection_pressed);
				}
				break;
			case 36:
				String result2 = (String) msg.obj;
				mShareInfo = ShareInfo.parse(result2);
				// A null parse result and a status other than "1" both end in the same failure
				// toast, so showShare runs only with a usable mShareInfo.
				if (mShareInfo != null) {
					String status1 = mShareInfo.getStatus();

					if ("1".equals(status1)) {
						showShare();
					} else {
						ToastUtils.showShort(VideoDetailsActivity.this, "网络请求失败");
					}
				} else {
					ToastUtils.showShort(VideoDetailsActivity.this, "网络请求失败");
				}
				break;

			}

			// The dialog is dismissed after every message, even one whose code matches no case.
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss(); 
			}

		}};


		

		WebView mWebView;
		View vTitle;
		FrameLayout fl_video_view;

		Button mButton;
		EditText mTextView;

		String id;
		String catid;
		String url ;


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_video_details);
			sp = MySharedPreferences.getMySharedPreferences(this);
			mInfo = sp.getUserInfo();

			userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
			username = mInfo.getNickname()!="-1"?mInfo.getNickname():"";

			// The statuss extra only picks the collect icon in initView; id goes into the page URL
			// and into every request body.
			statuss = getIntent().getStringExtra("statuss");
			id = getIntent().getStringExtra("id");
			
			// This fixed catid is built into the page URL and sent with comments.
			catid = "87";

			title = getIntent().getStringExtra("title");
			// Must come last, because initView builds the URL from catid and id.
			initView();
		}

		@Override
		public void onPause() {
			super.onPause();
			mWebView.onPause();
		}

		@Override
		public void onResume(){
			super.onResume();
			mWebView.onResume();
			// Reading the user again on resume picks up a login done in LoginActivity, so later
			// comment requests send the new userid and nickname.
			mInfo = sp.getUserInfo();
			userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
			username = mInfo.getNickname()!="-1"?mInfo.getNickname():"";
		}
		@Override
		protected void onStop() {
			super.onStop();
			mWebView.onPause();
			// The same page URL is loaded again on stop, and the bridge is removed before that
			// remote load.
			releaseBridgeFor(url);
			mWebView.loadUrl(url);
		}

		private void releaseBridgeFor(String target) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& (target == null || !target.startsWith("file:///android_asset/"))) {
				mWebView.removeJavascriptInterface("android");
			}
		}

		private xWebChromeClient xwebchromeclient;
		private View xCustomView;
		private CustomViewCallback xCustomViewCallback;
		/**
		 * True while the device is in portrait. onConfigurationChanged updates it, and
		 * onShowCustomView reads it.
		 */
		private Boolean islandport = true;

		private void initView() {
			showTitle("视频");
			showBackBtn(true);

			// "-1" shows the pressed icon and "1" the normal one. A missing or empty value also
			// shows the normal one. Any other value sets no icon here.
			if (statuss != null && !statuss.equals("")) {
				if(statuss.equals("-1")){
					showRightIv(true, R.drawable.collection_pressed); 
				}else if(statuss.equals("1")){
					showRightIv(true, R.drawable.collection_normal);   
				}
			} else {
				showRightIv(true, R.drawable.collection_normal);
			}
			showRightTwoIv(true, R.drawable.share_normal);
			// If the id extra was absent, the text "null" ends up in the query.
			url = "http://m.healthsite.example/index.php?m=wap&a=appshows&catid="+catid+"&id="+id;

			mWebView = (WebView) findViewById(R.id.wv_video_details);
			fl_video_view = (FrameLayout) findViewById(R.id.fl_video_view);
			vTitle = findViewById(R.id.title);

			// The settings and clients must be in place before the first loadUrl, or the first
			// page would load without JavaScript and without these clients.
			initwidget();

			// With the package present the video page loads; otherwise the local install page
			// loads instead.
			if(check()){
				mWebView.loadUrl(url);
			}else{
				install();
			}


			ivRight.setOnClickListener(this);
			ivTwoRight.setOnClickListener(this);

			mButton = (Button) findViewById(R.id.activity_newsdetailse_button);
			mTextView = (EditText) findViewById(R.id.activity_newsdetailse_textview);
			mTextView.setOnFocusChangeListener(new NoteOnclick());
			// A touch from a user with no login opens LoginActivity. Returning false lets the
			// EditText still handle the touch and take focus.
			mTextView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					String userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
					if("-1".equals(userId) || "".equals(userId) || userId == null){
						Intent intent = new Intent(VideoDetailsActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					return false;
				}
			});
			mButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String userId = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
					if("-1".equals(userId) || "".equals(userId) || userId == null){
						Intent intent = new Intent(VideoDetailsActivity.this,LoginActivity.class);
						startActivity(intent);
					}else{
						content = mTextView.getText().toString();
						// The dialog is shown only if it exists and isn't already up; mHandler
						// dismisses it when the response arrives.
						if (mDialog != null && !mDialog.isShowing()) {
							mDialog.setDialogTitle("正在提交...");
							mDialog.show();
						}
						// requestdata reads the content field, so content must be captured before
						// the text box is cleared below.
						requestdata();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0);
						mTextView.setText("");
					}                   
				}                                                	
			});
		}




		/**
		 * Scans every installed package for one exact package name and stops at the first match.
		 * The GET_SERVICES flag only adds service data to each entry.
		 */
		private boolean check() { 
		    boolean isExist = false; 
		    PackageManager manager = getPackageManager(); 
		    // 得到系统安装的所有程序包的PackageInfo对象 
		    List<PackageInfo> pkgList = manager.getInstalledPackages(PackageManager.GET_SERVICES); 
		    for (PackageInfo pI : pkgList) { 
		        if ("com.adobe.flashplayer".equals(pI.packageName)) { 
		            isExist = true; 
		            break; 
		        } 
		    } 
		    return isExist; 
		}    
		@SuppressLint("JavascriptInterface")
		private void install() {
		    mWebView.addJavascriptInterface(new AndroidBridge(), "android");
		    goMarket();
		    mWebView.loadUrl("file:///android_asset/go_market.html");
		}   
		
		/**
		 * Serves two roles: it is added as the JavaScript object "android", and it is started as a
		 * thread. Its run() opens the app store's detail page for the package that check looks
		 * for.
		 */
		class AndroidBridge extends Thread{
		     
		    @Override
		    public void run() {
		        Intent installIntent = new Intent("android.intent.action.VIEW");
		        installIntent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
		        startActivity(installIntent);
		    }
		}
		
		public void goMarket() {
			// A Thread can be started only once, so each call needs a new instance.
			AndroidBridge bridge = new AndroidBridge();
			bridge.start();
		}


		/**
		 * Posts the comment with the page's id and catid and the current user. mHandler gets the
		 * response under code 115.
		 */
		private void requestdata() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("catid", catid);
			params.addBodyParameter("username", username);
			params.addBodyParameter("userid", userId);
			params.addBodyParameter("content", content);
			NetUtil.sendRequest(mHandler, 115, "http://203.0.113.72/wap.php?op=comment&a=post",
					params, 1);
		}


		private void requestShare() {
			RequestParams params = new RequestParams();
			// Uses the same fixed newsid as requestCollect; the page id goes in "id".
			params.addBodyParameter("newsid", 4+"");
			params.addBodyParameter("id", id + "");
			NetUtil.sendRequest(mHandler, 36, "http://www.healthsite.example/wap.php?op=urldocnews", params,
					1);
		}
		private void requestCollect() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("newsid", "4");
			params.addBodyParameter("fid", id + "");
			// When the userid is null, a placeholder text is sent instead of leaving the field
			// out.
			params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid() : "UserId为空");
			params.addBodyParameter("title", title + "");
			NetUtil.sendRequest(mHandler, 21,
					"http://www.healthsite.example/wap.php?op=collection", params, 1);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_public_right:
				String userId = info.getUserid() != null ? info.getUserid() : "";
				// 收藏
				if (!"".equals(userId) && !"-1".equals(userId)){
					requestCollect();
				}else{
					Intent intent = new Intent(VideoDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.iv_public_right_left:
				// 分享
				requestShare();
				break;

			default:
				break;
			}

		}


		private void showShare() {
			// Runs only from code 36, after mShareInfo is non-null with status "1". The share text
			// is this screen's title, a newline, then the share URL; missing title, photo or URL
			// fields become empty strings.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();

			String contenturl = title+"\n"+mShareInfo.getUrl();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(mShareInfo.getTitle() != null ? mShareInfo.getTitle() : "");
			oks.setImageUrl(mShareInfo.getPhoto() != null ? mShareInfo.getPhoto() : "");
			oks.setText(contenturl);
			oks.setUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
			oks.setTitleUrl(mShareInfo.getUrl() != null ? mShareInfo.getUrl() : "");
			// 启动分享GUI
			oks.show(this);
		}



		private void initwidget() {
			// Enables zoom, wide viewport, overview mode, saved form data and JavaScript, then
			// installs the chrome and page clients defined below.
			WebSettings webSettings = mWebView.getSettings();
		    webSettings.setBuiltInZoomControls(true); 
		    webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		    // 支持不规则尺寸
		    webSettings.setUseWideViewPort(true);
		    // 设置图片/网页自适应的一种方式--使用web settings
		    webSettings.setLoadWithOverviewMode(true);
		    // 设置是否可以保存表单数据
		    webSettings.setSavePassword(true);
		    webSettings.setSaveFormData(true);
		    webSettings.setJavaScriptEnabled(true);
		    
		    xwebchromeclient = new xWebChromeClient();
		    mWebView.setWebChromeClient(xwebchromeclient);
		    mWebView.setWebViewClient(new xWebViewClientent());  
			
			
		}

		
	 	/**
	 	 * Back first leaves fullscreen video. Only when no video is fullscreen does it blank the
	 	 * WebView and finish. Back is always consumed here.
	 	 */
	 	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	           if (inCustomView()) {
	                hideCustomView();
	           }else{ 
	               mWebView.loadUrl("about:blank");
	      	       finish();
	              Log.i("testwebview", "===>>>2");
	           }
	           return true;
	       }
	       return super.onKeyDown(keyCode, event);
	    }
	    /**
	     * A non-null xCustomView is the only marker that a video is fullscreen.
	     */
	    public boolean inCustomView() {
	        return (xCustomView != null);
	     }

	    public void hideCustomView() {
	        xwebchromeclient.onHideCustomView();
	    } 
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
	        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
	        super.onConfigurationChanged(newConfig);
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	                Log.i("webview", "   现在是横屏1");
	                islandport = false;
	        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	                Log.i("webview", "   现在是竖屏1");
	                islandport = true;
	        }
		}

		/**
		 * Gives fullscreen video its own container and supplies the poster and loading views that
		 * the WebView asks for.
		 */
		public class xWebChromeClient extends WebChromeClient {
			private Bitmap xdefaltvideo;
			private View xprogressvideo;
	
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
		         if (islandport) {
		                VideoDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        } else {
		                VideoDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        }
		         mWebView.setVisibility(View.GONE);  
		         if (xCustomView != null) {
		                callback.onCustomViewHidden();
		         } else {
		                fl_video_view.addView(view);
		                xCustomView = view;
		                xCustomViewCallback = callback;
		                vTitle.setVisibility(View.GONE);
		                fl_video_view.setVisibility(View.VISIBLE);
		         }
			}
			@Override
			public void onHideCustomView() {
				// Makes a second call, or a Back press after the video has closed, do nothing.
				if (xCustomView == null) {// 不是全屏播放状态
					return;
				}
				
				 // 隐藏全屏
                VideoDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                fl_video_view.removeView(xCustomView);
                xCustomView = null;
                fl_video_view.setVisibility(View.GONE);
                // The WebView is told the custom view is gone only after that view has been
                // removed and the field cleared.
                xCustomViewCallback.onCustomViewHidden();

                // Show the content view.
                mWebView.setVisibility(View.VISIBLE);
                vTitle.setVisibility(View.VISIBLE);

				
			}
			@Override
			public Bitmap getDefaultVideoPoster() {
				// Decoded on first request and then reused for the life of this client.
				if (xdefaltvideo == null) {
					xdefaltvideo = BitmapFactory.decodeResource(
							getResources(), R.drawable.videoicon);
				}
				return xdefaltvideo;
			}
			@Override
			public View getVideoLoadingProgressView() {
				// Inflated once with no parent and then reused.
				if (xprogressvideo == null) {
					LayoutInflater inflater = LayoutInflater.from(VideoDetailsActivity.this);
					xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
				}
				return xprogressvideo;
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Sets the activity's window title to the page's title.
				VideoDetailsActivity.this.setTitle(title);
			}

		}

		public class xWebViewClientent extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
				releaseBridgeFor(url);
				return false;
			}
		}
		/**
		 * Hides the hint while the field has focus and restores it on blur, keeping it in the
		 * view's tag in between. Restoring depends on a focus gain having set that tag first.
		 */
		class NoteOnclick implements android.view.View.OnFocusChangeListener {
			public void onFocusChange(View v, boolean hasFocus) {

				EditText edit = (EditText) v;


				if (!hasFocus) {
					edit.setHint(edit.getTag().toString());
				} else {
					String hint = edit.getHint().toString();
					edit.setTag(hint);
					edit.setHint("");

				}
			}


		}
	}
