/*
 * Shows the confirmation for a placed hot-sale order, using only the string extras put into the
 * Intent by the submit screen's 258 handler. `onCreate` reads all nine extras into fields before
 * `initview` binds the views, and `initview` then calls `initdata` to fill them. An empty unit
 * price is shown as 0元 for both the unit price and the total. Otherwise the server's `newprice`
 * and `totalprice` are shown as given, and nothing is recomputed here.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;
import com.lidroid.xutils.BitmapUtils;

public class HotSaleOrderSucess extends BaseActivity {
	TextView tvTitle,tvContent,tvHosName,tvName,tvNum,tvPrice,tvSumprice;
	ImageView ivHead;
	BitmapUtils mBitmapUtils;
	String newprice,title,thumb,yyname,yyaddress,usertel,num;
	String username,totalprice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_sale_order_sucess);
		// The extra keys must match the ones written by the submit screen, or the field stays
		// null.
		title = getIntent().getStringExtra("title");
		thumb = getIntent().getStringExtra("thumb");
		newprice = getIntent().getStringExtra("newprice");
		num = getIntent().getStringExtra("num");
		totalprice = getIntent().getStringExtra("totalprice");
		yyname= getIntent().getStringExtra("yyname");
		yyaddress = getIntent().getStringExtra("yyaddress");
		username= getIntent().getStringExtra("username");
		usertel = getIntent().getStringExtra("usertel");
		mBitmapUtils=new BitmapUtils(this);
		initview();
	}
	
	
	public void initview(){
		showTitle("订单成功");
		showBackBtn(true);
		tvContent=(TextView) findViewById(R.id.tv_hot_sale_sucess_content);
		tvHosName= (TextView) findViewById(R.id.tv_hot_order_sucess_hosname);
		tvName=(TextView) findViewById(R.id.tv_hot_order_sucess_name);
		tvNum=(TextView) findViewById(R.id.tv_hot_order_sucess_num);
		tvPrice=(TextView) findViewById(R.id.tv_hot_order_sucess_price);
		tvSumprice=(TextView) findViewById(R.id.tv_hot_order_sucess_numprice);
		tvTitle=(TextView) findViewById(R.id.tv_hot_order_sucess_title);
		ivHead= (ImageView) findViewById(R.id.iv_hot_sail_title_image);
		initdata();
	}
	/**
	 * Needs the views bound by `initview` and the fields read in `onCreate`, so it must run after
	 * both.
	 */
	public void initdata(){
		tvContent.setText("您已成功下单，订单将以短信形式发送到手机："+usertel+"，请提前预约，凭短信到院就诊。");
		tvHosName.setText("就诊医院："+yyname);
		tvName.setText("就  诊  人："+username);
		tvNum.setText("x"+num);
		if(newprice.equals("")){
			tvPrice.setText("0元");
			tvSumprice.setText("支付总额：0元");
			
		}else{
			tvPrice.setText(newprice+"元");
			tvSumprice.setText("支付总额："+totalprice+"元");
			
		}
		tvTitle.setText(title);
		mBitmapUtils.display(ivHead, thumb);
	
	}

}
