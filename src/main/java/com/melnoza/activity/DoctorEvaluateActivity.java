/*
 * Collects a patient's evaluation of a doctor and posts it to the server. The caller passes
 * docname, yid, wtid and yyid as intent extras. initView binds the views and listeners. onClick
 * keeps one choice among three preset verdicts and a free-text note, tracked by the shared fields
 * type and content. On submit the two numeric scores are checked, the progress dialog is shown and
 * requestChange sends the form; the reply comes back through mHandler, which toasts the outcome,
 * closes the dialog and finishes the screen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 评价医生
 */
public class DoctorEvaluateActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	ImageView ivone, ivtwo, ivthree, ivfour;
	Button btnSubmit;
	/**
	 * content holds the text that is posted as the verdict; attitudevalue and effectvalue hold the
	 * trimmed score strings read at submit time.
	 */
	String yid, wtid, docname, content,yyid,attitudevalue,effectvalue;
	TextView tvDocname, tvDocprice, rbtnOne,
			rbtnTwo, rbtnThree,rbtnfour;
	/**
	 * "no" means content is one of the preset verdicts; "yes" means the free-text note is the
	 * verdict and is copied into content on submit.
	 */
	String type;// 选择心得的判断
	EditText mnote,mAttitude,mEffect;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String resultthree = (String) msg.obj;
				// What 1 carries the raw reply to the request sent in requestChange, and only a
				// parsed status of "1" counts as success.
				if (StatusInfo.parse(resultthree).equals("1")) {
					ToastUtils.showShort(DoctorEvaluateActivity.this, "评价成功！");
				} else {
					ToastUtils.showShort(DoctorEvaluateActivity.this, "评价失败！");
				}
				// The screen closes after either outcome, so a failed evaluation cannot be
				// resubmitted from here.
				finish();
				break;
			// On this path the activity stays open, so the form keeps its input and can be
			// submitted again.
			case 2:
				ToastUtils.showShort(DoctorEvaluateActivity.this, "网络请求失败");
				break;

			default:
				break;
			}
			// Runs after every message, so the progress dialog shown on submit is closed whether
			// the request succeeded or not.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_evaluate);
		docname = getIntent().getStringExtra("docname");
		yid = getIntent().getStringExtra("yid");
		wtid = getIntent().getStringExtra("wtid");
		yyid = getIntent().getStringExtra("yyid");
		initView();

	}

	private void initView() {
		showTitle("请您评价");
		showBackBtn(true);
		// These defaults match the first preset option, so submitting without tapping any option
		// sends that verdict.
		content = "信任，会遵照执行";
		type = "no";
		ivone = (ImageView) findViewById(R.id.activity_doctor_evaluate_image1);
		ivtwo = (ImageView) findViewById(R.id.activity_doctor_evaluate_image2);
		ivthree = (ImageView) findViewById(R.id.activity_doctor_evaluate_image3);
		ivfour = (ImageView) findViewById(R.id.activity_doctor_evaluate_image4);
		tvDocname = (TextView) findViewById(R.id.tv_activity_doctor_evaluate_docname);
		tvDocprice = (TextView) findViewById(R.id.tv_activity_doctor_evaluate_price);
		rbtnOne=(TextView) findViewById(R.id.rbtn_activity_doctor_evaluate_one);
		rbtnTwo=(TextView) findViewById(R.id.rbtn_activity_doctor_evaluate_two);
		rbtnThree=(TextView) findViewById(R.id.rbtn_activity_doctor_evaluate_three);
		rbtnfour=(TextView) findViewById(R.id.rbtn_activity_doctor_evaluate_four);
		btnSubmit = (Button) findViewById(R.id.btn_activity_doctor_evaluate_submit);
		mnote = (EditText) findViewById(R.id.et_activity_evaluate);
		mAttitude=(EditText) findViewById(R.id.ed_activity_doctor_evaluuate_attitude);
		mEffect=(EditText) findViewById(R.id.ed_activity_doctor_evaluuate_effect);
		initData();
		btnSubmit.setOnClickListener(this);
		rbtnOne.setOnClickListener(this);
		rbtnTwo.setOnClickListener(this);
		rbtnThree.setOnClickListener(this);
		rbtnfour.setOnClickListener(this);
		// 输入框
		mnote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change on the note, gained or lost, marks the fourth option as chosen
				// and sets type to "yes".
				mnote.requestFocus();
				ivfour.setImageResource(R.drawable.ticks);
				ivthree.setImageResource(R.drawable.tick_normal);
				ivtwo.setImageResource(R.drawable.tick_normal);
				ivone.setImageResource(R.drawable.tick_normal);
				type = "yes";
				rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
				rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
				rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
				rbtnfour.setTextColor(getResources().getColor(R.color.title_bar_bg));
				
			}
		});
	}
	
	private void initData() {
		tvDocname.setText("欢迎您对\t" + docname + "\t医生进行评价");
		tvDocprice.setText("您对\t" + docname + "\t医生的问诊结果");
	}

	/** 提交评价 */
	private void requestChange() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				info.getUserid() + "" != null ? info.getUserid() : "");
		// Concatenating with "" turns a null yid or wtid into the text "null" instead of leaving
		// the field out.
		params.addBodyParameter("yid", yid + "");
		params.addBodyParameter("content", content + "");
		
		params.addBodyParameter("wtid", wtid+"");
		// Attitude and effect are sent as the trimmed strings that passed the checks, not as the
		// parsed integers.
		params.addBodyParameter("attitude", attitudevalue+"");
		params.addBodyParameter("effect", effectvalue+"");
		NetUtil.sendRequest(mHandler, 1, "http://www.medconsult.example/wap.php?op=myevalu",
				params, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 第一个按钮
		case R.id.rbtn_activity_doctor_evaluate_one:
			// A preset can be picked only while the note is blank. If anything has been typed, the
			// confirm dialog asks to discard it first, and the preset is not applied in that call.
			if (mnote.getText().toString().trim().equals("")) {
				// clearFocus comes before the state updates because losing focus fires the note's
				// focus listener, which selects option four and sets type to "yes"; the lines
				// after it overwrite that.
				mnote.clearFocus();
				// Making the note unfocusable stops a stray tap from moving focus back to it and
				// reselecting option four; only the fourth option and the dialog's cancel button
				// turn focus back on.
				mnote.setFocusable(false);
				type = "no";
				ivone.setImageResource(R.drawable.ticks);
				ivtwo.setImageResource(R.drawable.tick_normal);
				ivthree.setImageResource(R.drawable.tick_normal);
				ivfour.setImageResource(R.drawable.tick_normal);
				content = "信任，会遵照执行";
				rbtnOne.setTextColor(getResources().getColor(R.color.title_bar_bg));
				rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
				rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
				rbtnfour.setTextColor(getResources().getColor(R.color.public_content));
			} else {
				//弹出对话框
				showDialog();
			}

			break;
		// 第二个按钮
		case R.id.rbtn_activity_doctor_evaluate_two:
			if (mnote.getText().toString().trim().equals("")) {
				mnote.clearFocus();
				mnote.setFocusable(false);
				type = "no";
				ivtwo.setImageResource(R.drawable.ticks);
				ivone.setImageResource(R.drawable.tick_normal);
				ivthree.setImageResource(R.drawable.tick_normal);
				ivfour.setImageResource(R.drawable.tick_normal);
				content = "一般信任，仅供参考";
				rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
				rbtnTwo.setTextColor(getResources().getColor(R.color.title_bar_bg));
				rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
				rbtnfour.setTextColor(getResources().getColor(R.color.public_content));
			} else {
				//弹出对话框
				showDialog();
			}

			break;
			// 第三个按钮
		case R.id.rbtn_activity_doctor_evaluate_three:
			if (mnote.getText().toString().trim().equals("")) {
				mnote.clearFocus();
				mnote.setFocusable(false);
				ivthree.setImageResource(R.drawable.ticks);
				ivtwo.setImageResource(R.drawable.tick_normal);
				ivone.setImageResource(R.drawable.tick_normal);
				ivfour.setImageResource(R.drawable.tick_normal);
				type = "no";
				content = "不信任";
				rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
				rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
				rbtnThree.setTextColor(getResources().getColor(R.color.title_bar_bg));
				rbtnfour.setTextColor(getResources().getColor(R.color.public_content));
			} else {
				//弹出对话框
				showDialog();
			}
			break;
		// 弹出输入框
		case R.id.rbtn_activity_doctor_evaluate_four:
			// Turns focus back on so the user can type into the note. content is not changed here;
			// because type becomes "yes", it is taken from the note on submit.
			mnote.setFocusable(true);
			mnote.setFocusableInTouchMode(true);
			mnote.requestFocus();
			ivfour.setImageResource(R.drawable.ticks);
			ivthree.setImageResource(R.drawable.tick_normal);
			ivtwo.setImageResource(R.drawable.tick_normal);
			ivone.setImageResource(R.drawable.tick_normal);
			type = "yes";
			rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
			rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
			rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
			rbtnfour.setTextColor(getResources().getColor(R.color.title_bar_bg));
			break;
		// 输入框
		case R.id.et_activity_evaluate:
			mnote.requestFocus();
			ivfour.setImageResource(R.drawable.ticks);
			ivthree.setImageResource(R.drawable.tick_normal);
			ivtwo.setImageResource(R.drawable.tick_normal);
			ivone.setImageResource(R.drawable.tick_normal);
			type = "yes";
			content = mnote.getText().toString();
			rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
			rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
			rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
			rbtnfour.setTextColor(getResources().getColor(R.color.title_bar_bg));
			break;
		// 点击提交按钮
		case R.id.btn_activity_doctor_evaluate_submit:
			attitudevalue=mAttitude.getText().toString().trim();
			effectvalue=mEffect.getText().toString().trim();
			// With the note chosen, its current text replaces content, so an empty note fails the
			// check below even if a preset was chosen earlier.
			if (type.equals("yes")) {
				content = mnote.getText().toString();
			}
			if (content == null || content.equals("")||attitudevalue.equals("")||attitudevalue==null||
					effectvalue.equals("")||effectvalue==null) {
				Toast.makeText(DoctorEvaluateActivity.this, "请完善评价内容",
						Toast.LENGTH_LONG).show();
				break;
			}
			    int valueattitude, valueeffect;
			    // Integer.valueOf throws NumberFormatException for anything that is not a whole
			    // number, such as "8.5" or "9a", which ends the submit with a format toast.
			    try {
			    	valueattitude=Integer.valueOf(attitudevalue);
			    	valueeffect=Integer.valueOf(effectvalue);
			    } catch (NumberFormatException e) {
			    	Toast.makeText(DoctorEvaluateActivity.this, "评分格式不正确",
			    			Toast.LENGTH_LONG).show();
			    	break;
			    }
				// Only the upper bound is checked: scores of 85 and 100 pass, while 101 in either
				// field stops the submit.
				if(valueattitude>100||valueeffect>100){
					Toast.makeText(DoctorEvaluateActivity.this, "评分不能超过100",
							Toast.LENGTH_LONG).show();
					break;
				}
				// mDialog is not created in this class. The null check skips the progress dialog
				// if it is absent, and isShowing stops it from being shown twice; requestChange
				// still runs on every valid tap.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestChange();
			
			break;
		
		default:
			break;

		}
	}

	private void showDialog() {
		// Built anew on each call; it asks whether to discard the typed note before a preset can
		// be chosen.
		final SelectDialog dialog = new SelectDialog(
				DoctorEvaluateActivity.this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您确定要取消编辑吗？");
		// Confirming empties the note and makes it unfocusable but keeps the current selection, so
		// the user must tap the preset again to apply it.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mnote.setText("");
				mnote.clearFocus();
				mnote.setFocusable(false);
			}
		});
		// Cancelling keeps the note and reselects the fourth option with focus back in the note,
		// the same as tapping that option.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mnote.setFocusable(true);
				mnote.setFocusableInTouchMode(true);
				mnote.requestFocus();
				ivfour.setImageResource(R.drawable.ticks);
				ivthree.setImageResource(R.drawable.tick_normal);
				ivtwo.setImageResource(R.drawable.tick_normal);
				ivone.setImageResource(R.drawable.tick_normal);
				type = "yes";
				rbtnOne.setTextColor(getResources().getColor(R.color.public_content));
				rbtnTwo.setTextColor(getResources().getColor(R.color.public_content));
				rbtnThree.setTextColor(getResources().getColor(R.color.public_content));
				rbtnfour.setTextColor(getResources().getColor(R.color.title_bar_bg));
				dialog.dismiss();
			}
		});
		dialog.show(true, false);
	}

}
