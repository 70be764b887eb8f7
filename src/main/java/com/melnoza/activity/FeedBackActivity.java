/*
 * Collects user feedback and submits it. A popup window picks the feedback type, and the chosen
 * code is kept in type. The submit button checks the text, shows the shared progress dialog and
 * posts userid, type and content. mHandler shows the result, closes the screen on status "1" and
 * always dismisses the dialog.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.FeedBackTypeFilterWindow;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：选择类型，填写内容后提交
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout llType;
	TextView tvType;
	ImageView ivType;
	EditText etNote;
	Button btnSubmit;
	FeedBackTypeFilterWindow mTypeWindow;
	List<String> mTypeList;
	/**
	 * This is the type code sent to the server. It is the 1-based position in mTypeList, so "1"
	 * matches index 0.
	 */
	String type = "1";		// 1，发展建议 2，投诉举报

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if ("1".equals(StatusInfo.parse((String) msg.obj))) {
					ToastUtils.showShort(FeedBackActivity.this, "提交成功，感谢您的反馈！");
					finish();
				} else {
					ToastUtils.showShort(FeedBackActivity.this, "提交失败");
				}
				break;
			case 2:
				ToastUtils.showShort(FeedBackActivity.this, "网络请求失败");
				break;
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	private void initView() {
		showTitle("意见反馈");
		showBackBtn(true);
		llType = (LinearLayout) findViewById(R.id.ll_activity_feed_back_type);
		tvType = (TextView) findViewById(R.id.tv_activity_feed_back_type);
		ivType = (ImageView) findViewById(R.id.iv_activity_feed_back_type);
		etNote = (EditText) findViewById(R.id.et_activity_feed_back_note);
		btnSubmit = (Button) findViewById(R.id.btn_activity_feed_back_submit);

		mTypeList = new ArrayList<String>();
		mTypeList.add("发展建议");
		mTypeList.add("投诉举报");
		// The label starts on the first entry so it matches the default type "1".
		tvType.setText(mTypeList.get(0));
		mTypeWindow = new FeedBackTypeFilterWindow(this, mTypeList);
		mTypeWindow.setOnMyCenterListener(new FeedBackTypeFilterWindow.OnMyCenterListener() {
			@Override
			public void OnMyCenter(String stats) {
				type = stats;
				// The window reports a 1-based code as a string. Subtracting 1 gives the list
				// index; for example, "2" selects index 1, 投诉举报.
				tvType.setText(mTypeList.get(Integer.parseInt(stats) - 1));
			}
		});
		llType.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	private void requestSubmit(String content) {
		RequestParams params = new RequestParams();
		// A missing user id is sent as an empty string, so the body parameter is never null.
		params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid() : "");
		params.addBodyParameter("type", type);
		params.addBodyParameter("content", content);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-app.example/wap.php?op=feedback", params, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_feed_back_type:
			// The type window is anchored to the type row that was tapped.
			mTypeWindow.showWindow(llType);
			break;
		case R.id.btn_activity_feed_back_submit:
			String content = etNote.getText().toString().trim();
			// The content is trimmed first, so feedback made only of spaces is rejected before any
			// request.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort(this, "请输入反馈内容");
				return;
			}
			// The dialog is shown only if it is not already up. The handler dismisses it after
			// every reply.
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.setDialogTitle("正在提交...");
				mDialog.show();
			}
			requestSubmit(content);
			break;
		}
	}
}
