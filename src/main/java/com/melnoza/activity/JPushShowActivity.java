/*
 * Shows a page whose URL and title come from the intent in a JavaScript-enabled WebView, pausing
 * and resuming the WebView along with the activity. When the URL equals one fixed app-market
 * address, it also creates an UpdateInfoService with the intent's title and "content" extra.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.UpdateInfoService;

public class JPushShowActivity extends BaseActivity {
	String url;
	String title;
    WebView mwebview;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_json_show);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		showBackBtn(true);
		showTitle(title);
		initview();
	}

	public void initview() {
		mwebview=(WebView) findViewById(R.id.jpusn_show_webview);
		mwebview.getSettings().setJavaScriptEnabled(true);	
		mwebview.loadUrl(url);
		// 应用市场页面时弹出更新提示
		if(url.equals("http://a.app.qq.com/o/simple.jsp?pkgname=com.melnoza")){
			String content = getIntent().getStringExtra("content");
			new UpdateInfoService(JPushShowActivity.this,title,content,"");
		}
		
	}
	@Override
	public void onPause()
	{
	   super.onPause();
	   mwebview.onPause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		mwebview.onResume();
	}
	
	/**
	 * Pauses the WebView and loads url again, so the page starts from its beginning when the
	 * screen is shown next.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mwebview.onPause();
		mwebview.loadUrl(url);
	}
}
