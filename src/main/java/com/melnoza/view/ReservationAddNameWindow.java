/*
 * Collects a name, ID number, mobile number and age in a centred popup and hands them to a
 * listener once all four are filled in. An optional ImageView from the caller fades in when the
 * popup is shown and fades out and is hidden when the popup closes. Closing by other routes, such
 * as a touch outside the popup, also goes through the dismiss listener to dismissNickNameWindow,
 * so the image is hidden then too.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.melnoza.R;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;

public class ReservationAddNameWindow  {
	Context mContext;
	PopupWindow mPop;
	View view;
	Button btnConfirm;
	EditText etName,etIdNumber,etMobile,etage;
	/**
	 * A caller-supplied view animated along with the popup; when it is null, only the popup is
	 * shown or closed.
	 */
	ImageView image;
	
	/**
	 * Receives the entered values; set through setNoteListener.
	 */
	OnNoteListener note;
	
	public ReservationAddNameWindow(Context context,ImageView image) {
		this.mContext = context;
		this.image=image;
		if (mPop == null) {
			initView();
		}
	}

	
	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_reservation_add_window, null);
		mPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		etage=(EditText)view.findViewById(R.id.et_reservation_add_age);
		etName=(EditText)view.findViewById(R.id.et_reservation_add_name);
		etIdNumber=(EditText)view.findViewById(R.id.et_reservation_add_id_number);
		etMobile=(EditText)view.findViewById(R.id.et_reservation_add_mobile);
		btnConfirm=(Button)view.findViewById(R.id.btn_reservation_add_confirm);
		OtherUtil.EidtTextNoHint(etIdNumber);
		OtherUtil.EidtTextNoHint(etMobile);
		OtherUtil.EidtTextNoHint(etName);
		OtherUtil.EidtTextNoHint(etage);
		
		btnConfirm.setOnClickListener(new ConfirmOnclickListener());
		// Sends every dismissal, including outside touches and back presses, through
		// dismissNickNameWindow so the caller's image is hidden as well.
		mPop.setOnDismissListener(new poponDismissListener());
		
	}


	public void showNickNameWindow() {
		Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_in);
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		if(image!=null){
			image.startAnimation(animation);
		    image.setVisibility(View.VISIBLE);
		}
	}

	public void dismissNickNameWindow() {
		Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.anim_fade_out);
		// The isShowing check matters because dismiss triggers onDismiss, which calls this method
		// a second time after the popup has closed; that second call only hides the image again.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		if(image!=null){
			image.startAnimation(animation);
		    image.setVisibility(View.GONE);
		}
	}
	
	
	/**确认*/
	class ConfirmOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The values are trimmed, so a field containing only spaces counts as empty.
			String name=etName.getText().toString().trim();
			String idNumber=etIdNumber.getText().toString().trim();
			String mobile=etMobile.getText().toString().trim();
			String age=etage.getText().toString().trim();
			// All four fields must be non-empty; if any is blank, a toast asks for complete
			// information and nothing is sent.
			if(!"".equals(name)&&!"".equals(idNumber)&&!"".equals(mobile)&&!"".equals(age)){
				if(!"".equals(note)){
					// Without a listener the input is neither sent nor cleared.
					if(note!=null){
						note.OnNote(name,idNumber,age,mobile);
						// The fields are cleared only after the listener has received the values,
						// ready for the next entry; the popup itself stays open.
						etName.setText("");
						etIdNumber.setText("");
						etMobile.setText("");
						etage.setText("");
					}
				}else{
					ToastUtils.showShort(mContext, "请您输入昵称！");
				}
			}else{
				ToastUtils.showShort(mContext, "请完整输入您的信息！");
			}
		}
		
	}
	
	/**取消*/
	class CancelOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
		}
		
	}
	
	/**
	 * Replaces any earlier listener.
	 */
	public void setNoteListener(OnNoteListener listener){
		this.note=listener;
	}
	
	public interface OnNoteListener{
		public abstract void OnNote(String name,String idNumber,String age,String mobile);
	}
	
	class poponDismissListener implements OnDismissListener{

		@Override
		public void onDismiss() {
			dismissNickNameWindow();
		}
		
	}
}
