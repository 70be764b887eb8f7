/*
 * Shows an order's details passed in through the Intent and submits a cancellation with a reason.
 * onCreate copies the extras into fields, and initview puts them on screen, rendering most of them
 * as HTML. Tapping submit posts the trimmed reason with the order id. mHandler receives the result
 * and, on success, opens the order list before this screen closes.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener
{
	String id;
	String head;
	String price;
    String title,product_id,num,name,usertal;
	String sumprice;
	
	ImageView ivHead;
	EditText etMessage;
	TextView tvTitle;
	TextView tvNum;
	TextView tvName;
	TextView tvPhone;
	TextView tvPrice;
	TextView tvSumprice;
	Button btSubmit;
	BitmapUtils mBitmapUtils; // 下载图片
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order);
		mBitmapUtils = new BitmapUtils(this);
		id = getIntent().getStringExtra("id");
		product_id = getIntent().getStringExtra("product_id");
		head = getIntent().getStringExtra("head");
		num = getIntent().getStringExtra("num");
		name = getIntent().getStringExtra("name");
		title = getIntent().getStringExtra("title");
		usertal = getIntent().getStringExtra("usertal");
		price = getIntent().getStringExtra("price");
		sumprice = getIntent().getStringExtra("sumprice");
		initview();
	}
	public void initview()
	{
		showBackBtn(true);
		showTitle("订单详情");
		tvTitle=(TextView)findViewById(R.id.tv_my_order_title);
		
		tvNum=(TextView)findViewById(R.id.tv_order_details_ordernum);
		tvName=(TextView)findViewById(R.id.tv_order_details_name);
		tvPhone=(TextView)findViewById(R.id.tv_order_details_phone);
		tvPrice=(TextView)findViewById(R.id.tv_my_order_price);
		tvSumprice=(TextView)findViewById(R.id.tv_order_details_orderprice);
		ivHead=(ImageView)findViewById(R.id.iv_my_order_head);
		
		etMessage=(EditText)findViewById(R.id.et_order_cancel_message);
		// equals is called on price, so a "price" extra is required. An empty price shows 0 for
		// both the price and the total and ignores sumprice.
		if (price.equals("")) {
			tvPrice.setText("0");
			tvSumprice.setText(Html.fromHtml("0元"));
		}else {
			tvPrice.setText(Html.fromHtml(price));
			tvSumprice.setText(Html.fromHtml(sumprice+"元"));
		}
		 // The head extra is handed to BitmapUtils as the image source for the header picture.
		 mBitmapUtils.display(ivHead, head);
		 tvTitle.setText(Html.fromHtml(title));
		tvName.setText(Html.fromHtml(name));
		tvNum.setText(Html.fromHtml(num));
		tvPhone.setText(Html.fromHtml(usertal));
		
		btSubmit=(Button)findViewById(R.id.btn_order_cancel_submit);
		btSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		// flag is true only when the trimmed reason is non-empty.
		boolean flag;
		String message = etMessage.getText().toString().trim();
		if (!"".equals(message)) {
			flag = true;
		}else {
			flag = false;
		}
		switch (v.getId())
		{
		case R.id.btn_order_cancel_submit:
			if (flag) {
				// 判断菊花加载
				if (mDialog != null && !mDialog.isShowing()) {
					// The progress dialog is shown only if it exists and is not already showing.
					// The request is sent either way.
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestSubmit(message);
			}else {
				ToastUtils.showShort(this, "请填写取消原因");
			}
			break;
		}
	}
	
	private void requestSubmit(String message){
		RequestParams params = new RequestParams();
		// Form fields are message and id, and the id is the one passed in the Intent.
		params.addBodyParameter("message",""+message);
		params.addBodyParameter("id", ""+id);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=cancel_order&action=cancel", params, 1);
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String resultthree = (String)msg.obj;
				String statusInfo = StatusInfo.parse(resultthree);
				// Status "1" means the order was cancelled, and the user is sent to the order
				// list.
				if(statusInfo.equals("1")){
					Toast.makeText(CancelOrderActivity.this, "订单已取消", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(CancelOrderActivity.this,MyOrderActivity.class);
					startActivity(intent);
					finish();
				}
				else{
					
					ToastUtils.showShort(CancelOrderActivity.this, "取消订单失败！");
				}
				// finish runs after both branches, so a rejected cancellation also closes the
				// screen. Only a network failure (what 2) keeps it open for another try.
				finish();
				break;
			case 2:
				ToastUtils.showShort(CancelOrderActivity.this, "网络请求失败");
				break;
			}
			// The dialog is dismissed after any reply, success or failure.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};
}
