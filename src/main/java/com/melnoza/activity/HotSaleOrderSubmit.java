/*
 * Runs the checkout screen for one hot-sale product: it loads the product by the `product_id`
 * extra, lets the user set a quantity, sends a phone verification code and posts the order. Every
 * network reply comes back to the shared `mHandler` under the `what` code passed to
 * `NetUtil.sendRequest`: 257 for the product, 265 for the code, 258 for the order. The order can
 * be sent only after a 265 reply has stored `code`, because submit compares the typed code against
 * it. A background countdown thread and the UI share `totalTime` and `isStartTime` to keep the
 * get-code button disabled for 60 seconds.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melnoza.R;
import com.melnoza.bean.HotSaleOrderCode;
import com.melnoza.bean.HotSaleOrderSubmitInfo;
import com.melnoza.bean.HotSaleOrderSucessInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热销项目订单提交界面
 */
public class HotSaleOrderSubmit extends BaseActivity implements View.OnClickListener {
	String mname,mnum,mycode;
	/**
	 * `stateCode` is the country zone. The SMSSDK branch in `mHandler` matches it against the
	 * supported-country list before requesting a code.
	 */
	String mPhone, stateCode = "86",price,product_id;
	/**
	 * Verification code returned by the server in the 265 reply. It stays null until a send
	 * succeeds, so submit fails the code check until then.
	 */
	String code;
	TextView tvAdd, tvDelete, tvNum,tvTitle, tvPrice,tvSumPrice,tvSumnum;
	ImageView ivHead;
	EditText etName, etPhone, etCode;
	Button btCode;
	TextView tvSubmit,tvEvaluate;
	BitmapUtils mBitmapUtils;
	List<String> mSafeguard;
	/**
	 * Seconds left on the resend countdown. The countdown thread decrements it and resets it to 60
	 * when it reaches 0.
	 */
	int totalTime = 60;
	/**
	 * Loop flag for the countdown thread. It is set true before the thread starts and cleared by
	 * the thread itself when the count hits 0.
	 */
	boolean isStartTime = false;
	/**
	 * Accumulator for the safeguard list, built by prepending items in the 257 handler.
	 */
	String safeguard="";
	String safeguards;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_sale_order_submit);
		// Needed by all three requests, so it must be read before `initview` fires the product
		// request.
		product_id=getIntent().getStringExtra("product_id");
		mBitmapUtils=new BitmapUtils(this);
		initview();
	}

	public void initview() {
		showBackBtn(true);
		showTitle("订单信息");
		tvAdd = (TextView) findViewById(R.id.tv_hot_order_add);
		tvDelete = (TextView) findViewById(R.id.tv_hot_order_delete);
		tvNum = (TextView) findViewById(R.id.tv_hot_order_num);
		tvPrice = (TextView) findViewById(R.id.tv_hot_order_price);
		tvTitle = (TextView) findViewById(R.id.tv_hot_order_title);
		ivHead= (ImageView) findViewById(R.id.iv_hot_order_head);
		etName = (EditText) findViewById(R.id.ed_hot_order_name);
		etPhone = (EditText) findViewById(R.id.ed_hot_order_phone);
		etPhone.addTextChangedListener(textWatcher);   //设置输入变化监听器
		etCode = (EditText) findViewById(R.id.ed_hot_order_code);
		tvEvaluate = (TextView) findViewById(R.id.tv_order_details_evaluate);
		btCode = (Button) findViewById(R.id.bt_hot_order_getcode);
		tvSumPrice= (TextView) findViewById(R.id.tv_hot_order_sumprice);
		tvSumnum= (TextView) findViewById(R.id.tv_hot_order_sumnum);
		tvSubmit = (TextView) findViewById(R.id.tv_hot_order_submit);
		tvAdd.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		btCode.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		// Loads the product. Price, title and image are filled in only when the 257 reply arrives,
		// and until then `price` is null.
		requestRegister();
	}

	@Override
	public void onClick(View v) {
		String verificationCode = etCode.getText().toString().trim();
		mPhone = etPhone.getText().toString().trim();
		mname = etName.getText().toString().trim();
		mnum = tvNum.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_hot_order_add:
			// Until the product reply has set `price`, the add button does nothing.
			if(price==null){
				return;
			}
			// An empty or "0" price locks the order to a single item, shown as 0元 and 共1件.
			if(price.equals("")||price.equals("0")){ 
				//如果价格等于0
				tvSumPrice.setText("0元");	
				tvSumnum.setText("共1件");
				ToastUtils.showShort(this, "该商品仅限购一套");
				return;
			}
			String oldnum=tvNum.getText().toString().trim();
			// The count is parsed from the displayed text and capped at 99. For example, count 2
			// with price "150" becomes 3, 共3件 and 450元. At 99, a further tap returns with nothing
			// changed.
			int i=Integer.valueOf(oldnum);
			i++;
			if(i>99){
				return;
			}
			String str=String.valueOf(i);
			tvNum.setText(str);
			tvSumnum.setText("共"+str+"件");
			int newprice=Integer.valueOf(price);
			tvSumPrice.setText(i*newprice+"元");
			break;
		case R.id.tv_hot_order_delete:
			String newnum=tvNum.getText().toString().trim();
			int newvalue=Integer.valueOf(newnum);
			newvalue--;
			// The count never drops below 1. At 1, the tap returns without changing the display.
			if(newvalue<1){
				return;
			}
			String newstr=String.valueOf(newvalue);
			tvNum.setText(newstr);
			int newprice1=Integer.valueOf(price);
			tvSumnum.setText("共"+newvalue+"件");
			tvSumPrice.setText(newvalue*newprice1+"元");
			break;
		case R.id.bt_hot_order_getcode:
			String textWidth=etPhone.getText().toString().trim();
			// Only an 11-character number starts a send; the text watcher uses the same length
			// test to colour the button.
			if(textWidth.length()==11){
				requestgetcode(mPhone);

			}else{	
				ToastUtils.showShort(this, "请输入正确的手机号。");
			}
			break;
		case R.id.tv_hot_order_submit:
			Boolean codes = false;
			if (mname.equals("")||mname==null||mPhone.equals("")||mPhone==null||verificationCode.equals("")||verificationCode==null) {
				ToastUtils.showShort(this, "请完善填写内容！");
				return;
			}				
			// Submit needs an exact match with the server-sent `code`. If no code was received,
			// `code` is null and this always fails.
			if (verificationCode.equals(code)) {
				codes = true;
			}
			if (codes) { 
				// After the match, the length check (4 to 6 by `CommonUtils.getLength`) must pass
				// before the order request is sent.
				if (judgeUserImport(verificationCode)) {
					requesttype();
				}
			} else { 
				ToastUtils.showShort(this, "验证码有误！");
			}
			break;
		}
	}

	// 用户信息判断
	private boolean judgeUserImport(String verificationCode) {
		// Returns true only for a non-empty code of length 4 to 6. Otherwise it shows a toast and
		// returns false.
		int pwdLength = CommonUtils.getLength(verificationCode);
		if (verificationCode == null || "".equals(verificationCode)) { 
			ToastUtils.showShort(this, "请输入验证码为空，请重新输入");
		} else if (pwdLength < 4 || pwdLength > 6) {
			ToastUtils.showShort(this, "验证码的长度有误，请重新输入");
		} else {
			return true;
		}
		return false;
	}

	private void setSendButtonStatus(boolean isEnabled) {
		btCode.setEnabled(isEnabled);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//使用MobSDK中短信验证
			switch (msg.what) {
			case 2:
				ToastUtils.showShort(HotSaleOrderSubmit.this, "网络请求失败");
				break;
			// Countdown tick from `startTime`. A positive value shows the seconds left, and at 0
			// the button is re-enabled with a retry label.
			case 8:
				int time = msg.arg1;
				if (time > 0) {
					btCode.setText(time + "秒后获取");
				} else {
					
					setSendButtonStatus(true);
					btCode.setText("重新获取...");
				}
				break;
			// SMSSDK callback forwarded by `eventHandler`. A completed country-list event requests
			// a code for `mPhone` when zone "86" is supported. A failed result, an empty map or a
			// phone/country mismatch on a submit-code event shows the expired-code toast.
			case 7: //验证码回调
				int event = msg.arg1;
				int results = msg.arg2;
				Object data = msg.obj;
				if (results == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
						//返回所有支持的国家列表
						ArrayList<HashMap<String, Object>> mList = (ArrayList<HashMap<String, Object>>) data;
						if (mList != null && !mList.isEmpty()) {
							for (int i = 0; i < mList.size(); ++i) {
								String tempCode = (String) mList.get(i).get("zone");
								if (stateCode.equals(tempCode)) {
									SMSSDK.getVerificationCode(stateCode,
											mPhone);
								}
							}
						}
					} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						//判断验证码回复状态
						HashMap<String, Object> mHashMap = (HashMap<String, Object>) data;
						if (mHashMap != null && !mHashMap.isEmpty()) {
							String phone = (String) mHashMap.get("phone");
							String country = (String) mHashMap.get("country");
							if (phone.equals(phone)&&country.equals(stateCode)) {
							} else {
								ToastUtils.showShort(HotSaleOrderSubmit.this, "验证码不存在或者已过期");

							}
						}else {
							ToastUtils.showShort(HotSaleOrderSubmit.this, "验证码不存在或者已过期");
						}
					} 
				} else {
					ToastUtils.showShort(HotSaleOrderSubmit.this, "验证码不存在或者已过期");
				}
				break;
			// Product reply. With status "1", it stores the price used by the quantity buttons and
			// resets the display to one item.
			case 257:
				String result = (String) msg.obj;
				HotSaleOrderSubmitInfo info = HotSaleOrderSubmitInfo.parse(result);
				String status=info.getStatus();
				if(info!=null&& "1".equals(status)){
					tvSumnum.setText("共1件");
					price=info.getNew_price();
					tvTitle.setText(Html.fromHtml(info.getTitle()));
					// An empty new price is shown as 0元, matching the free-item branch in the add
					// button.
					if(info.getNew_price().equals("")){
						tvPrice.setText("0元");
						tvSumPrice.setText("0元");
					}else{
						tvSumPrice.setText(Html.fromHtml(info.getNew_price()+"元"));
						tvPrice.setText(Html.fromHtml(info.getNew_price()));
						
					}

					mBitmapUtils.display(ivHead, info.getThumb());
					mSafeguard=info.getMsafeguard();
					// Each item is put in front of the text so far, and the trailing "、" is cut
					// off. For [A, B] this gives "A、" then "B、A、", which is shown as "B、A", so the
					// list appears reversed.
					for(int i=0;i<mSafeguard.size();i++){
						safeguard=mSafeguard.get(i)+"、"+safeguard;
						safeguards=safeguard.substring(0, safeguard.length()-1);
					}
					tvEvaluate.setText("项目保障："+safeguards+" 。");
				}
				break;
				// Order reply. Status "1" copies the confirmed order fields into extras for the
				// success screen and closes this one. Status "-2" means this user already ordered
				// the package.
				case 258:   //提交订单
					String string = (String) msg.obj;
					HotSaleOrderSucessInfo infos = HotSaleOrderSucessInfo.parses(string);
					String statu=infos.getStatus();
					if(infos!=null){
						if("1".equals(statu)){
							Toast.makeText(HotSaleOrderSubmit.this, "订单提交成功，您可以在个人中心我的订单中可查看您的订单。", Toast.LENGTH_LONG).show();
							String title=infos.getTitle();
							String thumb=infos.getThumb();
							String newprice=infos.getNew_price();
							String num=infos.getNum();
							String totalprice=infos.getTotalprice();
							String yyname=infos.getYyname();
							String yyaddress=infos.getYyaddress();
							String username=infos.getUsername();
							String usertel=infos.getUsertel();
							Intent intent= new Intent(HotSaleOrderSubmit.this, HotSaleOrderSucess.class);
							intent.putExtra("title", title);
							intent.putExtra("thumb", thumb);
							intent.putExtra("newprice", newprice);
							intent.putExtra("num", num);
							intent.putExtra("totalprice", totalprice);
							intent.putExtra("yyname", yyname);
							intent.putExtra("yyaddress", yyaddress);
							intent.putExtra("username", username);
							intent.putExtra("usertel", usertel);
							finish();
							startActivity(intent);
						}else if("-2".equals(statu)){
							Toast.makeText(HotSaleOrderSubmit.this, "抱歉，同一用户该套餐只能订购一次。", Toast.LENGTH_SHORT).show();
						}
					}
				break;	
				// Code reply. Only status "1" stores the code that submit compares against; other
				// statuses only show a message.
				case 265:  //获取验证码
				String strings = (String) msg.obj;
				HotSaleOrderCode codeinfo = HotSaleOrderCode.parse(strings);
				String stat=codeinfo.getStatus();
					if ("1".equals(stat)) {
						Toast.makeText(HotSaleOrderSubmit.this, "验证码已发送至您的手机，请注意查收。", Toast.LENGTH_SHORT).show();
						code=codeinfo.getCode();
					} else if ("-1".equals(stat)) {
						Toast.makeText(HotSaleOrderSubmit.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
					} else if ("-2".equals(stat)) {
						Toast.makeText(HotSaleOrderSubmit.this, "未知错误。",Toast.LENGTH_SHORT).show();
					} else if ("-3".equals(stat)) {
						Toast.makeText(HotSaleOrderSubmit.this, "仅适用用热卖下单时，用户的手机号已经购买过仅能购买一次的产品。",Toast.LENGTH_SHORT).show();
					} 
				break;
			}
		}
	};
	EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// Packs the callback arguments into a `what` 7 message, so the SMSSDK result is
			// handled on the handler's thread instead of the callback's thread.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			msg.what = 7;
			mHandler.sendMessage(msg);
		}
	};

	private void startTime() {
		// Ticks once a second, posting the remaining time as a `what` 8 message. When the count
		// reaches 0 it resets to 60 and ends the loop by clearing `isStartTime`.
		new Thread() {
			public void run() {
				while (isStartTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					totalTime--;
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = totalTime;
					mHandler.sendMessage(msg);
					if (totalTime <= 0) {
						totalTime = 60;
						isStartTime = false;
					}
				}

			};
		}.start();
	}

	private void textGetCode() {
		isStartTime = true;
		startTime();
		setSendButtonStatus(false);
		sendMessageCode();
	}

	private void sendMessageCode() {
		// Starts the SMSSDK path. The code request itself is made in the `what` 7 handler once the
		// country list arrives.
		SMSSDK.getSupportedCountries();
	}

	// 提交订单
	private void requesttype() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", "" + product_id);
		// `userid` comes from `info` as seen in this class, and the quantity comes from the
		// displayed count read in `onClick`.
		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("username", "" + mname);
		params.addBodyParameter("usertel", "" + mPhone);
		params.addBodyParameter("num", "" + mnum);
		params.addBodyParameter("action", "submit");
		NetUtil.sendRequest(mHandler, 258,
				"http://www.hotsale.example/wap.php?op=submit_order", params, 1);
	}

	// 获取商品信息
	private void requestRegister() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", "" + product_id);
		NetUtil.sendRequest(mHandler, 257,
				"http://www.hotsale.example/wap.php?op=submit_order", params, 1);
	}

	// 获取验证码
	private void requestgetcode(String mobile) {
		// The button is disabled and the countdown started before the request is sent, so repeated
		// taps cannot resend until the count reaches 0.
		isStartTime = true;
		startTime();
		setSendButtonStatus(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", "" + mobile);
		params.addBodyParameter("product_id", "" + product_id);
		NetUtil.sendRequest(mHandler, 265,
				"http://www.hotsale.example/wap.php?op=mobile", params, 1);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String textWidth=etPhone.getText().toString().trim();
			if(textWidth.length()==11){
				btCode.setBackgroundResource(R.drawable.hot_sale_order_bordor);
			}else{
				btCode.setBackgroundResource(R.drawable.mypoint_shape_submit_no);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String str = etPhone.getText().toString();
			try{
				Integer.parseInt(str);
			}catch(Exception e){}
		}
	};
}
