/*
 * Shows a static confirmation screen after a consultation is submitted; it only sets its layout.
 */
package com.melnoza.activity;

import android.os.Bundle;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

/**提交会诊成功
 * consul_submit_sucess.xml
 */
public class ConsulSubmitSucess extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consul_submit_sucess);
	}

}
