/*
 * Shows the splash layout for one second, then opens either the guide screen or the main screen
 * based on a stored first-launch flag, and closes itself.
 */
package com.melnoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

/**
 * 启动页：首次进入去引导页，之后直接进入主界面（MainActivity写入first/isFirstIn）
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Read once, before the delay, so the runnable uses this captured value; a missing key
		// yields true, so a fresh install goes to the guide.
		final boolean isFirstIn = getSharedPreferences("first", 0).getBoolean("isFirstIn", true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, isFirstIn ? GuideActivity.class : MainActivity.class));
				// Finishing takes the splash off the back stack, so Back from the next screen does
				// not return here.
				finish();
			}
		}, 1000);
	}
}
