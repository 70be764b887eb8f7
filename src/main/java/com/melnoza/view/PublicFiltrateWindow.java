/*
 * Presents a full-screen filter popup whose radio buttons choose a department code and whose
 * confirm button reports that code to a registered listener. initView, run from the constructor,
 * inflates the layout, builds the PopupWindow and registers this window as the listener for the
 * radio group and the buttons. onCheckedChanged only records the code in flag. Nothing is reported
 * until confirm is pressed, and confirm leaves the popup open, so the caller decides when to
 * dismiss it. The back button and the background view both close the popup without reporting
 * anything.
 */
package com.melnoza.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnoza.R;

public class PublicFiltrateWindow implements MyRadioGroup.OnCheckedChangeListener,View.OnClickListener{
	Context mContext;
	View view;
	View vBackground;
	PopupWindow mPop;
	TextView tvTitle;
	Button btnBack,btnConfirm;
	MyRadioGroup mRadioGroup;
	RadioButton gbtnSkin,gbtnEar,gbtnOrthopedics,gbtnPlastic,gbtnWoman,
				gbtnInfertility,gbtnMan,gbtnAlldepartments,gbtnOther;
	/**
	 * This is the code sent on confirm. It starts at "0", the same code the all-departments button
	 * sets, so confirming without touching the group reports "0".
	 */
	String flag="0";
	
	public PublicFiltrateWindow(Context context){
		this.mContext=context;
		if(mPop==null){
			initView();
		}
	}
	
	/**
	 * Receives the chosen code and may stay null, in which case confirm does nothing.
	 */
	OnPublicFiltrateListener filtrate;
	
	public interface OnPublicFiltrateListener{
		public abstract void OnFiltrate(String flag);
	}
	
	private void initView(){
		view=LayoutInflater.from(mContext).inflate(R.layout.view_public_filtrate_window, null);
		vBackground=view.findViewById(R.id.v_big_doctor_list_filtrate_background);
		tvTitle=(TextView) view.findViewById(R.id.tv_public_title);
		btnBack=(Button) view.findViewById(R.id.btn_public_left);
		mRadioGroup=(MyRadioGroup)view.findViewById(R.id.gp_big_doctor_list_filtrate);
		gbtnSkin=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_skin);
		gbtnEar=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_ear);
		gbtnOrthopedics=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_orthopedics);
		gbtnPlastic=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_plastic);
		gbtnWoman=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_woman);
		gbtnInfertility=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_infertility);
		gbtnMan=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_man);
		gbtnOther=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_other);
		gbtnAlldepartments=(RadioButton) view.findViewById(R.id.gbtn_view_public_filtrate_alldepartments);
		btnConfirm=(Button) view.findViewById(R.id.btn_view_public_filtrate_confirm);
		
		tvTitle.setText("筛选");
		// The popup fills the screen in both directions; showChangeNubmerWindow anchors it at the
		// bottom.
		mPop=new PopupWindow(view,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
		mPop.setFocusable(true);
		mPop.setTouchable(true);// 设置PopupWindow可触摸
		mPop.setOutsideTouchable(false);
		btnBack.setVisibility(View.VISIBLE);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		btnConfirm.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		vBackground.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id because this one listener serves the back button, the background
		// view and the confirm button.
		switch (v.getId()) {
			case R.id.btn_public_left:
				this.dismissPersonWindow();
				break;
			case R.id.v_big_doctor_list_filtrate_background:
				this.dismissPersonWindow();
				break;	
			case R.id.btn_view_public_filtrate_confirm:
				// A missing listener makes confirm a no-op; the popup stays open in either case.
				if(filtrate!=null){
					filtrate.OnFiltrate(flag);
				}
				break;	
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		// Maps each radio id to a fixed code, e.g. the infertility button sets "9" and the other
		// button sets "119". The codes are not sequential, so this table has to match whatever
		// reads the code. An unknown id leaves flag unchanged.
		switch (checkedId) {
			case R.id.gbtn_view_public_filtrate_skin:
				flag="1";
				break;
			case R.id.gbtn_view_public_filtrate_ear:
				flag="2";
				break;	
			case R.id.gbtn_view_public_filtrate_orthopedics:
				flag="3";
				break;
			case R.id.gbtn_view_public_filtrate_plastic:
				flag="4";
				break;		
			case R.id.gbtn_view_public_filtrate_woman:
				flag="5";
				break;
			case R.id.gbtn_view_public_filtrate_infertility:
				flag="9";
				break;
			case R.id.gbtn_view_public_filtrate_other:
				flag="119";
				break;
			case R.id.gbtn_view_public_filtrate_man:
				flag="6";
				break;	
			case R.id.gbtn_view_public_filtrate_alldepartments:
				flag="0";
				break;	
			default:
				break;
		}
	}
	
	public void showChangeNubmerWindow() {
		// Acts as a toggle: calling it again while the popup is showing closes the popup.
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.setAnimationStyle(R.anim.picture_preview_window_open);
			mPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismissPersonWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops confirm from reporting.
	 */
	public void setPublicFiltrateListener(OnPublicFiltrateListener listener){
		this.filtrate=listener;
	}

}
