/*
 * Shows one appointment message opened from MyMessageActivity. onCreate copies the intent extras
 * into fields, and initview writes them into three text views and then posts the message id to the
 * server. The reply comes back through mHandler. A status reply changes nothing on screen, and
 * only what 2 shows a failure toast.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class MyMessageDetails extends BaseActivity{
	TextView mtextuname, mtextcontent, mtexttime;
	String uname, yname, phonenum, catname, hosname, time, title, id;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				String resultthree = (String) msg.obj;
				StatusInfo.parse(resultthree).equals("1");
				break;
			case 2:
				ToastUtils.showShort(MyMessageDetails.this, "网络请求失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_details);
		// All extras must be read before initview, because it builds its text from these fields. A
		// missing extra appears as the word null in the concatenated text.
		uname = getIntent().getStringExtra("jname");
		yname = getIntent().getStringExtra("docname");
		phonenum = getIntent().getStringExtra("jmobile");
		catname = getIntent().getStringExtra("catname");
		hosname = getIntent().getStringExtra("hosname");
		time = getIntent().getStringExtra("time");
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		initview();
	}

	public void initview() {
		// 返回健显示
		showBackBtn(true);
		showTitle("挂号预约详情");
		mtextuname = (TextView) findViewById(R.id.my_message_details_username);
		mtextcontent = (TextView) findViewById(R.id.my_message_details_docname);
		mtexttime = (TextView) findViewById(R.id.my_message_details_time);

		// MyMessageActivity always supplies these extras as non-null strings, so text built from a
		// launch there never contains null.
		mtextuname.setText(uname + ",您好：");
		mtextcontent.setText("您已经成功预约“" + hosname + "”" + catname + " " + yname 
				+ "医生，预约信息会发送到手机：" + phonenum + ",请注意查收。");
		mtexttime.setText(time);
		requestRegister();
	}

	/**
	 * Posts only the message id, and the reply arrives in mHandler as what 1.
	 */
	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("messageid", "" + id);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=mymexq", params, 1);
	}
}
