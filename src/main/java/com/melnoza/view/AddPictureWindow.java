/*
 * Shows a bottom-anchored popup with two picture choices and a cancel button, and reports the
 * chosen choice to a registered listener. The constructor inflates the layout and configures the
 * PopupWindow once. After that, showWindow toggles its visibility and every button click closes
 * it. The first choice reports index 0, the second reports index 1, and cancel reports nothing.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.R;

public class AddPictureWindow implements OnClickListener{

	private Context mContext;
	private PopupWindow mPop;
	private View view;
	private TextView tvPhoto, tvAlbum;
	private Button btnCancel;
	
	public AddPictureWindow(Context context) {
		this.mContext = context;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_add_picture_menu, null);
		mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tvPhoto = (TextView) view.findViewById(R.id.tv_take_photo);
		tvAlbum = (TextView) view.findViewById(R.id.tv_photo_album);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		
		// A fully transparent drawable is set as the background so the outside-touch dismissal
		// below can take effect, because PopupWindow relies on a background to handle those
		// touches on older platform versions.
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		mPop.setBackgroundDrawable(colorDrawable);
		//设置点击外部是否可以关闭popupWindow，如果为true则表示可以关闭，false则表示不可以关闭
		mPop.setOutsideTouchable(true);
        //设置popupWindow可以获取焦点
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.AddPicturePopupWindowAnimation);
		
		tvPhoto.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_take_photo:	//拍照
			// The listener is optional, and the window is dismissed whether or not one is set.
			if(pictureClick != null) 
				pictureClick.onPictureClick(v, 0);
			dismissWindow();
			break;
		case R.id.tv_photo_album:	//相册
			if(pictureClick != null) 
				pictureClick.onPictureClick(v, 1);
			dismissWindow();
			break;
		case R.id.btn_cancel:	//取消
			dismissWindow();
			break;
		}
	}
	
	/**
	 * This is null until setOnPictureClickListener is called.
	 */
	OnPictureClickListener pictureClick;
	
	public void setOnPictureClickListener(OnPictureClickListener listener) {
		pictureClick = listener;
	}
	
	public interface OnPictureClickListener{
		public void onPictureClick(View v, int index);
	}
	
	/**
	 * This toggles the popup, so a second call while the popup is visible hides it instead of
	 * showing it again.
	 */
	public void showWindow() {
		if(mPop != null) {
			if(mPop.isShowing()) {
				mPop.dismiss();
			}
			else {
				mPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	
	public void dismissWindow() {
		if(mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
