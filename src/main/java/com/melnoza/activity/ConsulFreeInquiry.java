/*
 * Collects a consultation application and posts it as a multipart request through NetUtil. It
 * holds patient name, gender, age, phone, time, address, description and optional pictures from
 * the grid handled by BaseGridPictureActivity. The title and hzsid arrive as intent extras in
 * initCreate and are sent with every submission. onClick requires all six text fields to be
 * non-empty, then requestSubmit builds the body, and mHandler receives the reply under message
 * code 1. The radio group keeps the shared sex field current, so each submission carries the last
 * gender chosen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnoza.R;
import com.melnoza.activity.FreeInquiryActivity.TitleOnclick;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

public class ConsulFreeInquiry extends BaseGridPictureActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	
	//选择按钮
	RadioGroup mRadioGroup;
	RadioButton rbtnMan;
	RadioButton rbtnWoman;
	//输入框
	EditText etAge;
	EditText etNote;
	EditText etName;
	EditText etPhone;
	EditText etTime;
	EditText etAddress;
	Button btnSubmit;
	
	/**
	 * Gender code sent as "gender": "1" for the man button and "2" for the woman button; it starts
	 * at "1" so a form sent without touching the radios still carries a value.
	 */
	String sex = "1";
	String title;//标题
	String hzsid;
	MySharedPreferences sp;
	
	UserInfo mInfo;
	String userid;
	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_consul_free_quiry);
		title = getIntent().getStringExtra("title");
		hzsid = getIntent().getStringExtra("hzsid");
	}
	@Override
	protected GridView setGridViewById() {
		return (GridView) findViewById(R.id.gv_free_inquiry_picture);
	}
	@Override
	protected void initView() {
		super.initView();
		showBackBtn(true);
		showTitle("会诊申请");
		// The stored user info supplies the userid sent with each request.
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		userid = mInfo.getUserid()!="-1"?mInfo.getUserid():"";
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_free_inquiry);
		rbtnMan = (RadioButton) findViewById(R.id.rbtn_activity_free_man);
		rbtnWoman = (RadioButton) findViewById(R.id.rbtn_activity_free_woman);
		mRadioGroup.setOnCheckedChangeListener(this);
		
		etAge = (EditText) findViewById(R.id.et_activity_free_age);
		etNote = (EditText) findViewById(R.id.et_activity_free_note);
		etName = (EditText) findViewById(R.id.et_activity_free_name);
		etPhone = (EditText) findViewById(R.id.et_activity_free_phonenum);
		etTime = (EditText) findViewById(R.id.et_activity_free_datetime);
		etAddress = (EditText) findViewById(R.id.et_activity_free_address);
		btnSubmit = (Button) findViewById(R.id.btn_activity_free_submit);
		
		// The focus listener comes from FreeInquiryActivity, and a separate instance is attached
		// to each of these four fields.
		etPhone.setOnFocusChangeListener(new TitleOnclick());
		etTime.setOnFocusChangeListener(new TitleOnclick());
		etAddress.setOnFocusChangeListener(new TitleOnclick());
		etNote.setOnFocusChangeListener(new TitleOnclick());
		
		btnSubmit.setOnClickListener(this);
		
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				Log.e("TAG   ---  ", result);
				String surecode = StatusInfo.parse(result);
				if (surecode.equals("1")) {
					ToastUtils.showShort(ConsulFreeInquiry.this, "提交成功");
					Intent intent = new Intent(ConsulFreeInquiry.this,ConsulSubmitSucess.class);
					startActivity(intent);
				}else if (surecode.equals("-1")) {
					ToastUtils.showShort(ConsulFreeInquiry.this, "提交失败");
				}
				break;
			}
		};
	};
	/**
	 * Every text value goes in as a body parameter, and each picture path becomes a File under an
	 * indexed key, so two paths give file[0] and file[1] in list order; passing null skips the
	 * picture part.
	 */
	private void requestSubmit(final String name, final String age, final String phone, final String time, final String address,
			final String note, ArrayList<String> images) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("username", name+"");
		params.addBodyParameter("gender", sex+"");
		params.addBodyParameter("age", age+"");
		params.addBodyParameter("hzsid", hzsid+"");
		params.addBodyParameter("phone", phone+"");
		params.addBodyParameter("lytime", time+"");
		params.addBodyParameter("home_address", address+"");
		params.addBodyParameter("bldescription", note+"");
		//标题
		params.addBodyParameter("title", title+"");
		if(images != null && !"".equals(images)){
			ArrayList<File> fileArr = new ArrayList<File>();
			for (int i = 0; i < images.size(); i++) {
				File tempFile = new File(images.get(i));
				fileArr.add(tempFile);
			}
			for (int i = 0; i < fileArr.size(); i++) {
				params.addBodyParameter("file["+i+"]", fileArr.get(i),"multipart/form-data");
			}
		}
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-portal.example/index.php?m=sqconsultation&c=sqconsultation&a=appsqconsultation", params, 1);

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the two buttons leaves sex unchanged.
		if(checkedId == rbtnMan.getId()){
			sex = "1";
		}else if(checkedId == rbtnWoman.getId()){
			sex = "2";
		}
		
	}
	@Override
	public void onClick(View v) {
		String name = etName.getText().toString().trim();
		String age = etAge.getText().toString().trim();
		String phonenum = etPhone.getText().toString().trim();
		String time = etTime.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		String content = etNote.getText().toString().trim();
		boolean flag = true;
		// Trimmed values are checked, so whitespace-only entries count as empty; any empty field
		// blocks the submission with one toast that does not say which field.
		if("".equals(name)||"".equals(age)||"".equals(phonenum)||"".equals(time)||"".equals(address)||"".equals(content)){
			flag = false;
		}
		switch (v.getId()) {
		case R.id.btn_activity_free_submit:
			if(flag){
				// An empty picture list is passed as null, so requestSubmit adds no file
				// parameters.
				ArrayList<String> imageList = getImagePathList();
				if(imageList != null && imageList.size()>0){
					requestSubmit(name, age, phonenum, time, address, content,imageList);
				}else {
					requestSubmit(name, age, phonenum, time, address, content,null);
				}
			}else {
				ToastUtils.showShort(this, "请您填写所有内容后再提交");
			}
			
			break;
		default:
			break;
		}
		
	}
}
