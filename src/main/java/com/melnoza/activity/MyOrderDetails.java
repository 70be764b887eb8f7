/*
 * Shows one order's details: onCreate reads the order id from the launching intent, binds the
 * views, then posts a request whose reply reaches mHandler under code 261. The handler parses the
 * reply, fills the views and stores the order fields. onClick then reuses those fields, either
 * opening the product page or passing them to the cancel or evaluate screen. Until a successful
 * reply arrives, type and product_id stay null.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyOrderDetailsInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class MyOrderDetails extends BaseActivity implements View.OnClickListener {
	
	LinearLayout lltitle;
	TextView tvTitle,tvNum,tvName,tvPhone,tvPrice,tvSumprice,tvEvaluate;
	ImageView ivHead;
	Button mSubmit;
	BitmapUtils mBitmapUtils;
	List<String> mSafeguard;
	
	/**
	 * safeguard starts as an empty string because the loop below prepends to it.
	 */
	String id,head,title,num,name,usertal,price,sumprice,safeguard="",safeguards,product_id,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_order_details);
		mBitmapUtils = new BitmapUtils(this);
		// This id is sent as the request body and passed on to the cancel and evaluate screens.
		id=getIntent().getStringExtra("id");
		initview();
	}
	
	public void initview() {
		showTitle("订单详情");
		showBackBtn(true);
		lltitle		=(LinearLayout) findViewById(R.id.ll_parent_title);
		tvTitle		=(TextView) findViewById(R.id.tv_my_order_title);
		tvNum		=(TextView) findViewById(R.id.tv_order_details_ordernum);
		tvName		=(TextView) findViewById(R.id.tv_order_details_name);
		tvPhone		=(TextView) findViewById(R.id.tv_order_details_phone);
		tvPrice		=(TextView) findViewById(R.id.tv_my_order_price);
		tvSumprice	=(TextView) findViewById(R.id.tv_order_details_orderprice);
		tvEvaluate	=(TextView) findViewById(R.id.tv_order_details_evaluate);
		ivHead		=(ImageView) findViewById(R.id.iv_my_order_head);
		mSubmit		=(Button) findViewById(R.id.btn_order_submit);
		mSubmit.setOnClickListener(this);
		lltitle.setOnClickListener(this);
		// The request is sent only after every view is bound, since the handler writes straight
		// into them.
		requestRegister();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_parent_title:
			// product_id is null if this is tapped before a successful reply has been handled.
			Intent intent=new Intent(MyOrderDetails.this, HotSaleDetails.class);
			intent.putExtra("id", product_id);
			startActivity(intent);
			break;
		case R.id.btn_order_submit:
			// type comes from the reply: "1" opens cancellation with the order fields, "2" opens
			// evaluation, and any other value (or null) does nothing.
			if("1".equals(type)){
				Intent cancelintent=new Intent(MyOrderDetails.this, CancelOrderActivity.class);
				cancelintent.putExtra("head", head);
				cancelintent.putExtra("title", title);
				cancelintent.putExtra("num", num);
				cancelintent.putExtra("name", name);
				cancelintent.putExtra("usertal", usertal);
				cancelintent.putExtra("price", price);
				cancelintent.putExtra("sumprice", sumprice);
				cancelintent.putExtra("id", id);
				cancelintent.putExtra("product_id", product_id);
				startActivity(cancelintent);
			}else if("2".equals(type)){
				Intent ecaluateintent=new Intent(MyOrderDetails.this, EvaluateOrderActivity.class);
				ecaluateintent.putExtra("id", id);
				ecaluateintent.putExtra("product_id", product_id);
				startActivity(ecaluateintent);
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 261 is the code that requestRegister passes to NetUtil, so it marks this request's
			// reply.
			case 261:
				String result = (String) msg.obj;
				MyOrderDetailsInfo mMyOrderDetailsInfo = MyOrderDetailsInfo.parse(result);
				if (mMyOrderDetailsInfo != null) {
					String status = mMyOrderDetailsInfo.getStatus();
					// Only status "1" fills the screen, and a null parse result shows the failure
					// toast.
					if ("1".equals(status)) {
						head=mMyOrderDetailsInfo.getThumb();
						title=mMyOrderDetailsInfo.getTitle();
						name=mMyOrderDetailsInfo.getUsername();
						num=mMyOrderDetailsInfo.getNum();
						usertal=mMyOrderDetailsInfo.getUsertel();
						price=mMyOrderDetailsInfo.getNew_price();
						sumprice=mMyOrderDetailsInfo.getTotalprice();
						mBitmapUtils.display(ivHead,head);
						tvTitle.setText(Html.fromHtml(title));
						tvName.setText(Html.fromHtml(name));
						tvNum.setText(Html.fromHtml(num));
						tvPhone.setText(Html.fromHtml(usertal));
						// An empty unit price shows "0" for both the price and the total.
						if (price.equals("")) {
							tvPrice.setText("0");
							tvSumprice.setText("0"+"元");
						} else {
							tvPrice.setText(Html.fromHtml(price));
							tvSumprice.setText(Html.fromHtml(sumprice+"元"));
						}
						mSafeguard=mMyOrderDetailsInfo.getMsafeguard();
						// Prepend each item with a "、" separator; safeguards drops the trailing one
						for (int i = 0; i < mSafeguard.size(); i++) {
							// For items ["A","B"], the first pass gives "A、", and safeguards is
							// "A". The second pass gives "B、A、", and safeguards is "B、A". So the
							// items appear in reverse order.
							safeguard =mSafeguard.get(i)+"、"+ safeguard;
							 safeguards=safeguard.substring(0,safeguard.length()-1);
						}
						tvEvaluate.setText("项目保障："+ safeguards+" 。");
						
						product_id=mMyOrderDetailsInfo.getProduct_id().toString().trim();
						type=mMyOrderDetailsInfo.getType().toString().trim();
						// The button label follows the same type codes onClick checks; other types
						// hide the button.
						if(type.equals("1")){
							mSubmit.setText("取消订单");
						}else if(type.equals("2")){
							mSubmit.setText("立即评价");
						}else{
							mSubmit.setVisibility(View.GONE);
						}
					} else if ("-2".equals(status)) {
					}
				} else {
					ToastUtils.showShort(MyOrderDetails.this, "网络请求失败");
				}
				break;
			case 2:
				// Code 2 shows the same failure toast as a failed parse.
				ToastUtils.showShort(MyOrderDetails.this, "网络请求失败");
				break;

			default:
				break;
			}
		}
	};
	
	private void requestRegister() {
		RequestParams params = new RequestParams();
		// Prefixing "" makes a null id go out as the text "null".
		params.addBodyParameter("id", "" + id);
		NetUtil.sendRequest(mHandler, 261, "https://www.clinic-app.example/wap.php?op=myorder_item", params, 1);
	}
}
