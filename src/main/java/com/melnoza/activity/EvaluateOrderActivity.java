/*
 * Lets the user rate an order. onCreate reads the order and product ids from the intent. onClick
 * checks the score and the text, shows the shared progress dialog and posts both through NetUtil.
 * mHandler gets the reply under what 1 and treats what 2 as a network failure. On success the
 * screen closes; on any reply the dialog is dismissed.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 评价已就诊的热销订单：满意度评分（0-100）和评价内容
 */
public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener {
	EditText etAttitude, etMessage;// 评分,评价内容
	Button btSubmit;
	String id, product_id;// 订单id,产品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalueate_order);
		id = getIntent().getStringExtra("id");
		product_id = getIntent().getStringExtra("product_id");
		initview();
	}

	private void initview() {
		showTitle("评价订单");
		showBackBtn(true);
		etAttitude = (EditText) findViewById(R.id.ed_activity_order_evaluuate_attitude);
		etMessage = (EditText) findViewById(R.id.ed_activity_order_evaluuate_message);
		btSubmit = (Button) findViewById(R.id.bt_activity_order_evaluuate_submit);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener. The id check still keeps any
		// other view from starting a submission.
		if (v.getId() != R.id.bt_activity_order_evaluuate_submit) {
			return;
		}
		String attitude = etAttitude.getText().toString().trim();
		String message = etMessage.getText().toString().trim();
		// Both inputs are trimmed first, so a field holding only spaces counts as empty.
		if ("".equals(attitude) || "".equals(message)) {
			ToastUtils.showShort(this, "请完善评价内容");
			return;
		}
		// Only the upper limit is checked here: 100 passes and 101 is rejected with a toast.
		if (Integer.valueOf(attitude) > 100) {
			ToastUtils.showShort(this, "评分不能超过100");
			return;
		}
		// The dialog is shown only if it is not already up. mHandler dismisses it after every
		// reply.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setDialogTitle("正在提交...");
			mDialog.show();
		}
		requestEvaluate(attitude, message);
	}

	/** 提交订单评价 */
	private void requestEvaluate(String attitude, String message) {
		RequestParams params = new RequestParams();
		// The user id comes from the base activity's stored user info. Prefixing "" turns it into
		// a string.
		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("id", "" + id);
		params.addBodyParameter("product_id", "" + product_id);
		params.addBodyParameter("attitude", attitude);
		params.addBodyParameter("message", message);
		// The reply is sent back to mHandler with what 1. The last argument is passed straight to
		// NetUtil.
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=evaluate_order&action=evaluate", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// StatusInfo.parse pulls the status out of the reply. Only "1" counts as success
				// and closes the screen. Any other value keeps the form so the user can retry.
				if ("1".equals(StatusInfo.parse((String) msg.obj))) {
					ToastUtils.showShort(EvaluateOrderActivity.this, "评价成功！");
					finish();
				} else {
					ToastUtils.showShort(EvaluateOrderActivity.this, "评价失败！");
				}
				break;
			case 2:
				ToastUtils.showShort(EvaluateOrderActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
			// This runs after every message, so the progress dialog closes after success, failure
			// and network errors alike.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};
}
