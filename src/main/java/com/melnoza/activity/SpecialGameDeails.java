/*
 * Opens the web page passed in the Intent in a JavaScript-enabled WebView and offers a share
 * button. The title, text and image for sharing come from the same Intent extras, and the shared
 * link is the page url with a flag parameter added.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

/**
 * 特殊跳转网页详情
 */
public class SpecialGameDeails extends BaseActivity implements View.OnClickListener {
	WebView wvSpecialGame;
	String url,title,content,imageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_game_details);
		// All four extras are read once; url, title, content and imageurl then feed both the page
		// load and the share.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		imageurl = getIntent().getStringExtra("imageurl");
		initview();

	}

	public void initview() {
		showBackBtn(true);
		showTitle(title);
		showRightIv(true, R.drawable.share_normal);
		
		ivRight.setOnClickListener(this);
		wvSpecialGame = (WebView) findViewById(R.id.wv_game_details);
		wvSpecialGame.getSettings().setJavaScriptEnabled(true);
		wvSpecialGame.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_right:

			showShare();
			break;
		
		default:
			break;
		}
		
	}
	
	//分享
		private void showShare() {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			String newurl = url+"?flag=1";
			String contenturl;
			// Content of 100 characters or more is cut to its first 100; for example, 150
			// characters become the first 100 followed by newurl.
			if(content.length()>=100){
				String contents = content.substring(0,100);
				 contenturl = contents + newurl;
			}else{
				 contenturl = content + newurl;

			}
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.setTitle(title);
			oks.setImageUrl(imageurl);
			oks.setText(contenturl);
			oks.setUrl(newurl);
			oks.setTitleUrl(newurl);
			// 启动分享GUI
			oks.show(this);
		}


	
}
