/*
 * Shows the static about screen: it sets the about layout, then uses the base activity to set the
 * title and turn on the back button.
 */
package com.melnoza.activity;

import android.os.Bundle;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		showTitle("关于");
		showBackBtn(true);
	}
}
