/*
 * Shows the booking confirmation using the extras ReservationActivity sends. Note the key mapping:
 * the "name" extra goes into username and the "username" extra into docname. initData builds an
 * HTML sentence with the phone number in coloured font, and combines the doctor with the hospital
 * and department.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;

public class ReservationSucceedActivity extends BaseActivity {
	TextView tvMobile;
	TextView tvUsername;
	TextView tvDocname;
	TextView tvTime;
	String username;
	String docname;
	String dateday;
	String mobile;
	String yyname;
	String catname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_succeed);
		username = getIntent().getStringExtra("name");
		docname = getIntent().getStringExtra("username");
		dateday = getIntent().getStringExtra("dateday");
		mobile = getIntent().getStringExtra("mobile");
		yyname = getIntent().getStringExtra("yyname");
		catname = getIntent().getStringExtra("catname");
		initView();
	}

	private void initView() {
		showTitle("预约成功");
		showBackBtn(true);
		tvMobile = (TextView) findViewById(R.id.tv_reservation_succeed_mobile);
		tvUsername = (TextView) findViewById(R.id.tv_reservation_succeed_username);
		tvDocname = (TextView) findViewById(R.id.tv_reservation_succeed_docname);
		tvTime = (TextView) findViewById(R.id.tv_reservation_succeed_time);
		initData();
	}

	private void initData() {
		String phone = "";
		// A missing mobile extra leaves the highlighted number empty instead of inserting null
		// into the HTML.
		if (mobile != null) {
			phone = mobile;
		} else {
			phone = "";
		}
		// This local string shadows the mobile field from here on; it is markup and is rendered
		// through Html.fromHtml.
		String mobile = "客服人员将核实您的预约信息及医生出诊时间确认无误后，预约号会以短信形式发送到手机："
				+ " <font color='#F24552'>" + phone + "</font>"
				+ "\n请凭预约号到院就诊。";
		tvMobile.setText(Html.fromHtml(mobile));
		tvUsername.setText(username != null ? username : "(" + yyname != null ? yyname
				: ")");
		// The doctor line is shown as doctor name followed by hospital and department in
		// parentheses, separated by a full-width space.
		tvDocname.setText(docname + "(" + yyname + "　" + catname + ")");
		tvTime.setText(dateday != null ? dateday : "");
	}
}
