/*
 * Shows one registration passed in through Intent extras and offers the actions that its isSMS
 * mode allows. The cancel buttons open a confirmation dialog whose positive button posts a cancel
 * request (what 57), and the finish button posts an evaluation request (what 147). mHandler turns
 * each reply's status into a toast or, for a successful 147, opens DoctorEvaluateActivity, and
 * closes the screen after either reply. A network failure (what 2) only shows a toast and leaves
 * the screen open. The extras are read in onCreate before initView, because initData renders them.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的预约详情
 */
public class MyReservationDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	MySharedPreferences sp;
	UserInfo mInfo;
	/**
	 * Copied from the extras in onCreate; isSMS is the mode built by
	 * MyReservationActivity.isSMSreturn, and userId comes from stored user info.
	 */
	String jname, jmobile, time, docname, hosname, id, catname, yid, isSMS, userId;

	TextView tvJName, tvDocName, tvTime, tvNote;
	Button btnCancel;
	/**
	 * Buttons inside llparent, which is only made visible for mode "1".
	 */
	Button btncancelnew, btnover;
	LinearLayout llparent;
	View wire;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation_details);
		jname = getIntent().getStringExtra("jname");
		jmobile = getIntent().getStringExtra("jmobile");
		time = getIntent().getStringExtra("time");
		docname = getIntent().getStringExtra("docname");
		hosname = getIntent().getStringExtra("hosname");
		id = getIntent().getStringExtra("id");
		yid = getIntent().getStringExtra("yid");
		isSMS = getIntent().getStringExtra("isSMS");
		catname = getIntent().getStringExtra("catname");
		initView();
	}

	private void initView() {

		showTitle("挂号（预约）详情");
		showBackBtn(true);

		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored user id of "-1" is sent as an empty user id.
		userId = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";

		tvNote = (TextView) findViewById(R.id.tv_my_reservation_details_note);
		tvJName = (TextView) findViewById(R.id.tv_my_reservation_details_jname);
		tvDocName = (TextView) findViewById(R.id.tv_my_reservation_details_doctor_name);
		tvTime = (TextView) findViewById(R.id.tv_my_reservation_details_time);

		btnCancel = (Button) findViewById(R.id.btn_my_reservation_details_cancel);
		btncancelnew = (Button) findViewById(R.id.btn_reservation_cancel);
		btnover = (Button) findViewById(R.id.btn_reservation_over);
		llparent = (LinearLayout) findViewById(R.id.ll_reservation);

		wire = (View) findViewById(R.id.v_my_reservation_details_wire);
		// Must run after all the findViewById calls above, because it writes to those views.
		initData();

		btnCancel.setOnClickListener(this);
		btncancelnew.setOnClickListener(this);
		btnover.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 解析
			case 57:
				String result = (String) msg.obj;
				// Status string from StatusInfo.parse; "1" means success and "-8" means the daily
				// limit on bookings and cancellations was reached.
				String mInfo = StatusInfo.parse(result);

				if (mInfo.equals("1")) {
					ToastUtils.showShort(MyReservationDetailsActivity.this,
							"取消预约成功！");
				} else if (mInfo.equals("-8")) {
					// 同一用户账号同一天预约和取消次数达到上限
					ToastUtils
							.showShort(MyReservationDetailsActivity.this,
									"该账号今日已超出预约挂号和取消数量上限，暂时无法进行操作。");
				} else {
					ToastUtils.showShort(MyReservationDetailsActivity.this,
							"取消预约失败！");
				}
				// The screen closes after every cancel reply, success or not; the list reloads in
				// its onResume.
				finish();
				break;

			case 147:
				String results = (String) msg.obj;
				String mOverInfo = StatusInfo.parse(results);
				if (mOverInfo.equals("1")) {
					Intent intent = new Intent(MyReservationDetailsActivity.this, DoctorEvaluateActivity.class);
					// The registration id is passed under the key yyid, the same name cancelover
					// uses for its request parameter.
					intent.putExtra("yyid", id);
					intent.putExtra("yid", yid);
					intent.putExtra("docname", docname);
					startActivity(intent);
				} else {
					ToastUtils.showShort(MyReservationDetailsActivity.this,
							"取消预约失败！");
				}
				finish();
				break;
			
			// A network failure keeps the screen open so the user can try again.
			case 2:
				ToastUtils.showShort(MyReservationDetailsActivity.this, "网络请求失败");
				break;
			}
		}
	};

	private void initData() {
		tvJName.setText(jname);
		tvTime.setText(time);
		// The doctor line reads "docname(hosname catname)", with a full-width space between
		// hospital and category.
		tvDocName.setText(docname + "(" + hosname + "　" + catname + ")");
		tvNote.setText("您已成功预约\t\t"
				+ docname
				+ "医生\n客服人员将核实您的预约信息及医生出诊时间，确认无误后，预约号会以短信形式发送到手机\t\t"
				+ jmobile + "\n请凭预约号到院就诊。");

		// Mode "0" keeps the single cancel button; "1" shows the llparent pair and hides the
		// single button; "99" hides it; "11" also hides the divider wire. Any other value leaves
		// the layout defaults.
		if ("0".equals(isSMS)) {
			btnCancel.setText("取消预约");
		} else if ("1".equals(isSMS)) {
			llparent.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnCancel.setText("取消预约");
		} else if ("99".equals(isSMS)) {
			btnCancel.setVisibility(View.GONE);
		} else if ("11".equals(isSMS)) {
			btnCancel.setVisibility(View.GONE);
			wire.setVisibility(View.GONE);
		}
	}

	private void cancelReservation() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("userid", "" + userId);
		NetUtil.sendRequest(mHandler, 57,
				"http://www.app-host.example/wap.php?op=mydereg", params, 1);
	}
	/**
	 * Sends only the registration id; unlike cancelReservation, no user id is included.
	 */
	private void cancelover() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("yyid", "" + id);
		NetUtil.sendRequest(mHandler, 147,
				"http://www.app-host.example/wap.php?op=myevalu", params, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reservation_cancel:
		case R.id.btn_my_reservation_details_cancel:
			// Only modes "0" and "1" can cancel; in other modes the click does nothing.
			if ("0".equals(isSMS)) {
				showDialog();
			} else if ("1".equals(isSMS)) {
				showDialog();
			}
			break;
		case R.id.btn_reservation_over:
			// This action is sent at once, with no confirmation dialog.
			cancelover();
			break;
		}
	}

	private void showDialog() {
		SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("为保证医疗资源合理分配，每个账号预约挂号和取消数量有上限，超出取消上限将不能再次预约，请谨慎操作。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The cancel request goes out only after the user confirms; the negative button
				// just closes the dialog.
				cancelReservation();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show(true, false);
	}
}
