/*
 * Runs the screen for writing a forum post: a title, a body, a category picked from a popup list,
 * and optional pictures handled by the grid picture base class. Picking a category calls
 * OnDepartments, which puts that category's text in the label. On submit, onClick maps the label's
 * ending to fId. It then sends the post through requestSubmitPost with what code 112 and closes
 * the screen, and mHandler shows a toast from the parsed status. Both the back key and the back
 * button go through the discard confirmation in showDialog.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.FreeInquiryFilterWindows;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyNeedPosted extends BaseGridPictureActivity implements View.OnClickListener,
		FreeInquiryFilterWindows.OnDepartmentsListener {

	EditText mTitle, mContent;
	/**
	 * fId is sent as the "fid" field and is set only in the submit branch of onClick, from the
	 * category label; if the label matches no known ending, it keeps whatever value it had before.
	 */
	@SuppressWarnings("unused")
	String userid, fId;
	TextView tvType;
	String catId = "";
	FreeInquiryFilterWindows mmFilterWindows;
	LinearLayout llType;
	Button msubmit;
	ImageView ivType;
	/**
	 * Eight category labels, select1 to select8 in that order, given to the popup window; their
	 * positions match the numbers 1 to 8 used by FilterInitText.
	 */
	List<String> mmfilterTypeList;

	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_my_need_posted);
	}

	@Override
	protected GridView setGridViewById() {
		return (GridView) findViewById(R.id.gv_free_inquiry_pictures);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackBtn(true);
		showTitle("我要发帖");
		setMaxNumber(4);

		tvType = (TextView) findViewById(R.id.tv_activity_free_types);
		ivType = (ImageView) findViewById(R.id.iv_activity_free_types);

		llType = (LinearLayout) findViewById(R.id.ll_activity_free_types);

		// 帖子分类选择
		InitLists();
		// InitLists must run before this line because the window is built from mmfilterTypeList.
		mmFilterWindows = new FreeInquiryFilterWindows(this, mmfilterTypeList);
		mmFilterWindows.setOnDepartmentsListener(this);
		llType.setOnClickListener(this);
		// 提交按钮
		msubmit = (Button) findViewById(R.id.btn_activity_free_submits);
		msubmit.setOnClickListener(this);
		mTitle = (EditText) findViewById(R.id.et_activity_free_titles);
		mContent = (EditText) findViewById(R.id.et_activity_free_notes);
		// Both fields hide their hint while focused and get it back on blur; see TitleOnclick.
		mTitle.setOnFocusChangeListener(new TitleOnclick());
		mContent.setOnFocusChangeListener(new NoteOnclick());
		ivBack.setOnClickListener(this);
	}

	private void InitLists() {
		mmfilterTypeList = new ArrayList<String>();
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select1));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select2));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select3));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select4));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select5));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select6));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select7));
		mmfilterTypeList.add(getResources().getString(R.string.activity_friends_select8));
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 112:
				String result = (String) msg.obj;
				// A status of "1" counts as success; every other status shows the failure toast.
				String mInfo = StatusInfo.parse(result);
				if (mInfo.equals("1")) {
					ToastUtils.showShort(MyNeedPosted.this, "提交成功！");
				} else {
					ToastUtils.showShort(MyNeedPosted.this, "提交失败！");
				}
				break;
			}
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	};

	// 选项卡监听
	@Override
	public void OnDepartments(String departments) {
		// The window sends the chosen category as a number in text form; for example "3" stores
		// catId "3" and sets the label to the select3 text.
		if (departments != null) {
			catId = departments;
			FilterInitText(departments);
		}
	}

	// 提交
	private void requestSubmitPost(String title, String content, ArrayList<String> images) {
		// The user id comes from the user info kept in preferences, not from the userid field.
		MySharedPreferences sp = MySharedPreferences.getMySharedPreferences(this);
		UserInfo mInfo = sp.getUserInfo();
		RequestParams params = new RequestParams();
		String userid = mInfo.getUserid();
		params.addBodyParameter("userid", "" + userid);
		params.addBodyParameter("fid", "" + fId);
		params.addBodyParameter("subject", "" + title);
		params.addBodyParameter("message", "" + content);
		ArrayList<File> fileArr = new ArrayList<File>();
		// Each path becomes a File sent as an indexed multipart field, so two pictures give
		// Filedata[0] and Filedata[1]; when no list is passed, a single empty Filedata field is
		// sent instead.
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				File file = new File(images.get(i));
				fileArr.add(file);
			}
			for (int i = 0; i < fileArr.size(); i++) {
				params.addBodyParameter("Filedata[" + i + "]", fileArr.get(i), "multipart/form-data");
			}
		} else {
			Log.e("TAG -- ", "调用无图片");
			params.addBodyParameter("Filedata", "");
		}
		// The reply comes back to mHandler under what code 112.
		NetUtil.sendRequest(mHandler, 112, "http://bbs.clinic-site.example/forumapp.php?mod=post&action=newthread", params, 1);
	}

	/**
	 * 筛选按钮 显示 初始化
	 */
	private void FilterInitText(String result) {
		// Text that is not a number makes parseInt throw NumberFormatException; a number outside 1
		// to 8 leaves the label unchanged.
		int IntResult = Integer.parseInt(result);
		switch (IntResult) {
		case 1:
			tvType.setText(getResources().getString(R.string.activity_friends_select1));
			break;
		case 2:
			tvType.setText(getResources().getString(R.string.activity_friends_select2));
			break;
		case 3:
			tvType.setText(getResources().getString(R.string.activity_friends_select3));
			break;
		case 4:
			tvType.setText(getResources().getString(R.string.activity_friends_select4));
			break;
		case 5:
			tvType.setText(getResources().getString(R.string.activity_friends_select5));
			break;
		case 6:
			tvType.setText(getResources().getString(R.string.activity_friends_select6));
			break;
		case 7:
			tvType.setText(getResources().getString(R.string.activity_friends_select7));
			break;
		case 8:
			tvType.setText(getResources().getString(R.string.activity_friends_select8));
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// Both fields are read on every click, even for the back and category buttons, but flag is
		// only checked on submit; an empty title or body blocks it, while text made only of spaces
		// does not.
		String title = mTitle.getText().toString();
		String content = mContent.getText().toString();
		boolean flag = true;
		if ("".equals(title) || "".equals(content)) {
			flag = false;
		}

		switch (view.getId()) {
		// 头部返回按钮
		case R.id.btn_public_left:
			showDialog();
			break;
		// 分类筛选按钮
		case R.id.ll_activity_free_types:
			OtherUtil.hideInputKeyboard(this);
			if (mmFilterWindows != null) {
				mmFilterWindows.showWindow(view);
			}
			break;
		// 底部“提交”按钮
		case R.id.btn_activity_free_submits:
			// The forum id comes from the label text set by FilterInitText, so the label must end
			// with one of these category names for fId to change.
			String friendhelp = tvType.getText().toString();
			if (friendhelp.endsWith("皮肤帮")) {
				fId = "75";
			} else if (friendhelp.endsWith("耳鼻喉帮")) {
				fId = "76";
			} else if (friendhelp.endsWith("筋骨帮")) {
				fId = "77";
			} else if (friendhelp.endsWith("靓丽帮")) {
				fId = "78";
			} else if (friendhelp.endsWith("女人帮")) {
				fId = "79";
			} else if (friendhelp.endsWith("男人帮")) {
				fId = "80";
			} else if (friendhelp.endsWith("健齿帮")) {
				fId = "81";
			} else if (friendhelp.endsWith("全科帮")) {
				fId = "82";
			}

			if (flag) {
				ArrayList<String> str = getImagePathList();
				// The two branches differ only in the picture list; an empty list is sent as null,
				// so the request gets the empty Filedata field.
				if (str != null && str.size() > 0) {
					if (null != mDialog && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					requestSubmitPost(title, content, str);
					// The screen closes right after the request is queued, without waiting for the
					// reply that mHandler handles.
					finish();
				} else {
					if (null != mDialog && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					requestSubmitPost(title, content, null);
					finish();
				}
			} else {
				ToastUtils.showShort(this, "请您填写所有内容后再提交");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling; the screen only closes if the user
		// confirms in showDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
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

	// 获得焦点时清除提示文字，失去焦点时恢复
	class TitleOnclick implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus, the current hint is saved in the view's tag and cleared; on blur it is put
			// back from the tag, so the field must gain focus before it loses it, or getTag
			// returns null.
			EditText _v = (EditText) v;
			if (!hasFocus) {
				_v.setHint(_v.getTag().toString());
			} else {
				String hint = ((EditText) v).getHint().toString();
				_v.setTag(hint);
				_v.setHint("");

			}
		}

	}

	/**
	 * Does the same hint saving and restoring as TitleOnclick, for the body field.
	 */
	class NoteOnclick implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText _v = (EditText) v;
			if (!hasFocus) {
				_v.setHint(_v.getTag().toString());
			} else {
				String hint = ((EditText) v).getHint().toString();
				_v.setTag(hint);
				_v.setHint("");
			}
		}

	}
}
