/*
 * Shows one doctor's post with pictures. requestRegister posts the id and type extras to the
 * server, and mHandler fills the avatar, name, time, text and image grid from the reply. Nothing
 * is shown until a reply with status "1" arrives; a null parse or any other status leaves the
 * views empty.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.DoctorSayImageAdapter;
import com.melnoza.bean.DoctorSayImageInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 详情页
 *
 */
public class DoctorSayImageTetxPage extends BaseActivity {
	GridView  mGridView;
	List<String> mList;
	DoctorSayImageAdapter mAdapter;
	CircleImageView ivTitle;
	TextView tvName,tvTime,tvContent;
	BitmapUtils mBitmapUtils;
	String id,type;
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
		switch (msg.what) {
		// 151 matches the what passed in requestRegister, so only that reply is handled here.
		case 151:
			String result= (String) msg.obj;
			DoctorSayImageInfo bigInfo=DoctorSayImageInfo.parse(result);
			if (bigInfo!=null) {
				String status=bigInfo.getStatus();
				if ("1".equals(status)) {
					String photo=bigInfo.getPhoto();
				    String docname=bigInfo.getDocname();
					String inputtime=bigInfo.getInputtime();
					inputtime=TimeUtils.timet(inputtime);
					String content=bigInfo.getContent();
					mBitmapUtils.display(ivTitle, photo);
					tvContent.setText(content);
					tvName.setText(docname);
					tvTime.setText(inputtime);
					// A new adapter is built on each reply from the parsed image list, replacing
					// any earlier one.
					mList=bigInfo.getImgs();
					
					mAdapter=new DoctorSayImageAdapter(DoctorSayImageTetxPage.this, mList);
					mGridView.setAdapter(mAdapter);
					
					
				}
			}
			break;

		default:
			break;
		}
	};
	};
   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.doctorsay_image_text);
	id=getIntent().getStringExtra("id");
	type=getIntent().getStringExtra("type");
	mBitmapUtils=new BitmapUtils(this);
	initview();
}
public void initview(){
	showTitle("图文动态");
	showBackBtn(true);
	ivTitle=(CircleImageView) findViewById(R.id.iv_doctorsay_image_title);
	tvName=(TextView) findViewById(R.id.tv_doctorsay_image_name);
	tvTime=(TextView) findViewById(R.id.tv_doctorsay_image_time);
	tvContent=(TextView) findViewById(R.id.tv_doctorsay_image_content);
	mGridView=(GridView) findViewById(R.id.gv_doctorsay_image);
	// A zero-colour drawable makes the grid's selection highlight transparent, so tapped images
	// get no colour overlay.
	mGridView.setSelector(new ColorDrawable(0));
	
	// The request is sent at the end of view setup, so every view the handler writes to is already
	// bound when the reply arrives.
	requestRegister();
}

/** 潜推有图文有语音详情*/
private void requestRegister() {
	RequestParams params = new RequestParams();
	params.addBodyParameter("type",type);
	params.addBodyParameter("id",id);
	NetUtil.sendRequest(mHandler, 151,
			"http://www.medconsult.example/wap.php?op=docdt", params, 1);
   }
}
