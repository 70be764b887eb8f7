/*
 * Collects a free consultation request (sex, age, title, description, a department id and optional
 * picture paths) and posts it as a multipart form. initView reads the intent extras, wires the
 * views, and decides whether the department is fixed by the intent or picked from a
 * FreeInquiryFilterWindow, whose callback stores the id in catId and shows its label. The submit
 * click checks that every field and catId are non-empty, shows the inherited progress dialog and
 * calls requestSubmit. The reply reaches mHandler, which toasts the outcome and dismisses that
 * dialog. Back presses and the back button both ask for confirmation before finishing.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.FreeInquiryFilterWindow;
import com.melnoza.view.PicturePreviewWindow;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @功能描述:免费问诊
 * 
 */
public class FreeInquiryActivity extends BaseGridPictureActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, FreeInquiryFilterWindow.OnDepartmentsListener {
	/*服务项目*/
	TextView tvfreeinquiry;
	RadioGroup mRadioGroup;
	RadioButton rbtnMan;
	RadioButton rbtnWoman;
	LinearLayout llType;
	EditText etAge;
	EditText etTitle;
	EditText etNote;
	Button btnSubmit;
	TextView tvType;
	ImageView ivType;
	
	//type_free,1为我要提问，否则为某一服务项目。id为规定他id，catname为规定的name
	String type,id,catname,docid;
	List<String> filterTypeList;
	
	/**
	 * Sent as the sex field; it starts as "1", matching the man button, and onCheckedChanged
	 * switches it between "1" and "2".
	 */
	String sex = "1";
	/**
	 * Department id sent as catid; it stays empty until set from the intent or by OnDepartments,
	 * and while empty it blocks submission.
	 */
	String catId = "";
	
	BitmapUtils mBitmapUtils;
	FreeInquiryFilterWindow mFilterWindow;
	
	@Override
	protected GridView setGridViewById() {
		return (GridView) findViewById(R.id.gv_free_inquiry_picture);
	}
	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_free_inquiry);
	}
	
	@Override
	protected void initView() {
		super.initView();
		showTitle("免费问诊");
		showBackBtn(true);
		
		docid = getIntent().getStringExtra("docid");
		
		type = getIntent().getStringExtra("inquirytype");
		id = getIntent().getStringExtra("catid");
		catname = getIntent().getStringExtra("catname");
		tvfreeinquiry=(TextView) findViewById(R.id.tv_activity_free_type);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_activity_free_inquiry);
		rbtnMan = (RadioButton) findViewById(R.id.rbtn_activity_free_man);
		rbtnWoman = (RadioButton) findViewById(R.id.rbtn_activity_free_woman);
		llType = (LinearLayout) findViewById(R.id.ll_activity_free_type);
		etAge = (EditText) findViewById(R.id.et_activity_free_age);
		etTitle = (EditText) findViewById(R.id.et_activity_free_title);
		etNote = (EditText) findViewById(R.id.et_activity_free_note);
		btnSubmit = (Button) findViewById(R.id.btn_activity_free_submit);
		tvType = (TextView) findViewById(R.id.tv_activity_free_type);
		ivType = (ImageView) findViewById(R.id.iv_activity_free_type);
		// Only in pick-from-list mode does the type row get a click listener; otherwise catId is
		// fixed and the row does nothing when tapped.
		if (type.equals("1")) {
			llType.setOnClickListener(this);
		}else{
			catId=id;
			tvfreeinquiry.setText(catname);
		}
		InitList();
		// filterTypeList must be filled before this line, because the window is built from it.
		mFilterWindow = new FreeInquiryFilterWindow(FreeInquiryActivity.this, filterTypeList);
		mFilterWindow.setOnDepartmentsListener(this);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		btnSubmit.setOnClickListener(this);
		// ivBack is inherited; its clicks go through onClick like the other views.
		ivBack.setOnClickListener(this);
		etTitle.setOnFocusChangeListener(new TitleOnclick());
		etNote.setOnFocusChangeListener(new NoteOnclick());
	}
	
	/**
	 * These are the labels shown in the filter window, in this order; FilterInitText maps returned
	 * ids back to the same string resources.
	 */
	private void InitList() {
		filterTypeList = new ArrayList<String>();
		filterTypeList.add(getResources().getString(R.string.fragment_home_skin));
		filterTypeList.add(getResources().getString(R.string.fragment_home_ear));
		filterTypeList.add(getResources().getString(R.string.fragment_home_orthopedics));
		filterTypeList.add(getResources().getString(R.string.fragment_home_plastic));
		filterTypeList.add(getResources().getString(R.string.fragment_home_woman));
		filterTypeList.add(getResources().getString(R.string.fragment_home_man));
		filterTypeList.add(getResources().getString(R.string.fragment_home_infertility));		  
		filterTypeList.add(getResources().getString(R.string.fragment_home_other));
	}
	
	/** 免费问诊提交表单 **/
	private void requestSubmit(String title, String describe, String age, ArrayList<String> images) {
		// Null user fields become empty strings; the other values are concatenated with "", so a
		// null one is sent as the text "null".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", info.getUserid() != null ? "" + info.getUserid() : "");
		params.addBodyParameter("username", info.getUsername() != null ? "" + info.getUsername() : "");
		params.addBodyParameter("catid", "" + catId);
		params.addBodyParameter("title", "" + title);
		params.addBodyParameter("describe", "" + describe);
		params.addBodyParameter("age", "" + age);
		params.addBodyParameter("sex", "" + sex);
		params.addBodyParameter("docid", "" + docid);
		// Each path is wrapped in a File and added under an indexed name, so two pictures are sent
		// as file[0] and file[1].
		if (images != null && !"".equals(images)) {
				ArrayList<File> fileArr = new ArrayList<File>();
				for (int i = 0; i < images.size(); i++) {
					File tempFile = new File(images.get(i));
					fileArr.add(tempFile);
				}
				for (int i = 0; i < fileArr.size(); i++) {
					params.addBodyParameter("file[" + i + "]", fileArr.get(i), "multipart/form-data");
				}
		}
		// mHandler is passed with code 1, which is the message code the handler treats as a server
		// reply.
		NetUtil.sendRequest(mHandler, 1, "http://www.inquiry-service.example/wap.php?op=conasks", params, 1);
	}
	
	/** 问診表单提交回调 **/
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 carries the response text in obj and counts as success only when
			// StatusInfo.parse returns "1"; on success the activity finishes. Code 2 is reported
			// as a network failure.
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (StatusInfo.parse(result).equals("1")) {
					Toast.makeText(FreeInquiryActivity.this, "您的问题已经提交成功，请进入“个人中心”-“我的咨询”查看回复状态.", Toast.LENGTH_LONG).show();
					finish();
				} else {
					ToastUtils.showShort(FreeInquiryActivity.this, "提交失败！" );
				}
				break;
			case 2:
				ToastUtils.showShort(FreeInquiryActivity.this, "网络请求失败");
				break;
			default:
				break;
			}
			// Runs for every message, so the progress dialog opened in onClick is closed whatever
			// the outcome.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		};
	};
	
	/**
	 * Builds a 65dp ImageView for each URL and starts a new horizontal row whenever i % number is
	 * 0, placing that row in the GridView. Every image opens a preview of the whole list.
	 */
	private void createPictureArray(GridView layoutVisible,List<String> picList,int number) {
		LinearLayout layoutHorizontal = null;
		for (int i = 0; i < picList.size(); i++) {
			ImageView iv = new ImageView(this);
			int pxValue=CommonUtils.dip2px(this, 65);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxValue,pxValue);
			
			params.setMargins(35, 5, 5, 5);
			iv.setLayoutParams(params);
			String imgUrl=picList.get(i);
			mBitmapUtils.display(iv, imgUrl);
			iv.setOnClickListener(new MyOnClickListener(picList));
			if (i%number==0) {
				layoutHorizontal = new LinearLayout(this);
				layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			}
			layoutHorizontal.addView(iv);
				
			if (i%number==0) {
				layoutVisible.removeAllViews();
				layoutVisible.addView(layoutHorizontal);
			}
	        
		}
	}
	/**
	 * Every picture holds the full list, so tapping any one opens a preview of all of them.
	 */
	class MyOnClickListener implements View.OnClickListener{
		List<String> picList;
		public MyOnClickListener(List<String> picArray) {
			this.picList = picArray;
		}
		@Override
		public void onClick(View v) {
			PicturePreviewWindow mPicturePreviewWindow = new PicturePreviewWindow(FreeInquiryActivity.this, picList);
			mPicturePreviewWindow.showPersonWindow();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == rbtnMan.getId()) {
			sex = "1";
		} else if (checkedId == rbtnWoman.getId()) {
			sex = "2";
		} 
	}

	@Override
	public void onClick(View v) {
		// Inputs are read and checked for every clicked view, even though only the submit case
		// uses the result.
		String age = etAge.getText().toString().trim();
		String title = etTitle.getText().toString().trim();
		String note = etNote.getText().toString().trim();
		boolean flag = true;
		// With age "30" and the title and note filled but catId still empty, flag is false and the
		// toast asks for all content.
		if (!"".equals(age) && !"".equals(title) && !"".equals(note) && !"".equals(catId)) {
			flag = true;
		}else{
			flag = false;
		}
		switch (v.getId()) {
		
		case R.id.btn_activity_free_submit:
			if (flag) {
				// The dialog is shown only if it exists and is not already showing; the request is
				// sent either way.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				ArrayList<String> imageList = getImagePathList();
				// An empty picture list is passed as null, so requestSubmit adds no file parts.
				if (imageList!=null && imageList.size()>0) {
					requestSubmit(title, note, age, imageList);
				}else{
					requestSubmit(title, note, age, null);
				}
				
			}else{
				ToastUtils.showShort(this, "请您填写所有内容后再提交");
			}
			break;
			
		case R.id.ll_activity_free_type:
			// 隐藏键盘
			OtherUtil.hideInputKeyboard(this);
			if (mFilterWindow != null) {
				mFilterWindow.showWindow(v);
			}
			break;
		
		case R.id.btn_public_left:
			showDialog();
			break;
		}
	}

	@Override
	public void OnDepartments(String departments) {
		// A null id is ignored; otherwise it becomes catId and its label is shown.
		if (departments != null) {
			catId = departments;
			FilterInitText(departments);
		}
	}
    
    /**
     * Swaps the hint out on focus and back on blur. The hint is stored in the view's tag when
     * focus arrives, so the restore on blur depends on that gain having happened first.
     */
    static class TitleOnclick implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText _v=(EditText) v;
			if(!hasFocus){
				_v.setHint(_v.getTag().toString());
			}else{
				String hint=_v.getHint().toString();
				_v.setTag(hint);
				_v.setHint("");
			}
		}
		
	}
    /**
     * Same hint swap as TitleOnclick, used for the description field.
     */
    class NoteOnclick implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText _v=(EditText) v;
			if(!hasFocus){
				_v.setHint(_v.getTag().toString());
			}else{
				String hint=_v.getHint().toString();
				_v.setTag(hint);
				_v.setHint("");
			}
		}
		
	}
	private void FilterInitText(String result){
	// The id must be an integer string, or parseInt throws NumberFormatException. Ids without a
	// case, such as 5, leave the label unchanged; "101", for example, shows the infertility
	// string.
	int IntResult = Integer.parseInt(result);
	switch (IntResult) {
	case 1:
		tvType.setText(getResources().getString(R.string.fragment_home_skin));
		break;
	case 2:
		tvType.setText(getResources().getString(R.string.fragment_home_ear));
		break;
	case 3:
		tvType.setText(getResources().getString(R.string.fragment_home_orthopedics));
		break;
	case 4:
		tvType.setText(getResources().getString(R.string.fragment_home_plastic));
		break;
	case 101:
		tvType.setText(getResources().getString(R.string.fragment_home_infertility));
		break;
	case 119:
		tvType.setText(getResources().getString(R.string.fragment_home_zhongyi));
		break;
	case 8:
		tvType.setText(getResources().getString(R.string.fragment_home_other));
		break;
	}
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, so it opens the discard prompt instead of closing the
		// screen; other keys go to the superclass.
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回事件
			showDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/** 提示窗口 **/
	private void showDialog() {
		// A new dialog is built on each call. Confirming finishes the activity, and cancelling
		// only closes the dialog and keeps the form.
		SelectDialog dialog = new SelectDialog(FreeInquiryActivity.this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您是否要放弃正在编辑的内容？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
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
