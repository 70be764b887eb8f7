/*
 * Static points screen: inflates its layout before calling super.onCreate, then sets the shared
 * title and a back button.
 */
package com.melnoza.activity;

import android.os.Bundle;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

public class MyPointCommend extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypoint_recommend);
		super.onCreate(savedInstanceState);
		showTitle("我的积分");
		showBackBtn(true);
	}

}
