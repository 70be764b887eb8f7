/*
 * Opens a forum thread in a WebView. It takes the thread id and the screen title from the
 * launching intent.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

/**
 * 我的病友帮详情: the web page of a collected forum thread ("id" is its tid), titled with "title".
 */
public class DiseaseFriendsDetailsActivity extends BaseActivity {

	WebView wvDetails;
	String id;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_friends_details);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		// Uses a fixed forum title when the caller passes no "title" extra.
		showTitle(title != null ? title : "病友帮");
		showBackBtn(true);
		wvDetails = (WebView) findViewById(R.id.wv_disease_friends_details);
		// JavaScript is turned on before loading, so scripts in the thread page can run.
		wvDetails.getSettings().setJavaScriptEnabled(true);
		// The "id" extra becomes the tid query value. The page loads in the background after
		// onCreate returns.
		wvDetails.loadUrl("http://bbs.forum.example/forumapp.php?mod=webviewthread&tid=" + id);
	}

}
