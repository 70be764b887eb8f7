/*
 * Presents eight departments in a drop-down popup placed just under an anchor view, and reports
 * the picked one as a string code. The constructor creates the list and the popup a single time.
 * showWindow sizes the list and popup from the anchor's height and screen position, then shows or
 * hides the popup. A row tap turns its position into a code from "1" to "8", stores it in stats,
 * informs the registered OnDepartmentsListener and closes the popup. The supplied list sets only
 * how many rows appear; each label comes from a string resource chosen by row position.
 */
package com.melnoza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.utils.ToastUtils;

import java.util.List;

@SuppressLint("NewApi")
public class FreeInquiryFilterWindows implements OnTouchListener{
	
	Context context;
	List<String> mList ;
	/**
	 * Shared by all getView calls; it holds the holder of the row bound most recently.
	 */
	MyAdapter.ViewHolder holder;
	LinearLayout layout;
	PopupWindow mPop;
	OnDepartmentsListener departments;
	ListView lv;
	/**
	 * Last department code chosen and passed to the listener; it stays "1" until a row is tapped.
	 */
	public String stats = "1";
	int wHeight = 1000;
	
	public FreeInquiryFilterWindows(Context context,List<String> mList) {
		this.context = context;
		this.mList = mList
				;
		if (mPop == null) {
			layout = new LinearLayout(context);
			lv = new ListView(context);
			lv.setSelector(new ColorDrawable(0));
			lv.setAdapter(new MyAdapter());
			lv.setOnItemClickListener(new MyOnItemClickListener());
			lv.setCacheColorHint(0);
			lv.setDivider(context.getResources().getDrawable(R.color.light_gray));
			lv.setDividerHeight(1);
			lv.setBackgroundDrawable(new BitmapDrawable());
			lv.setVerticalScrollBarEnabled(false);
			lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
			layout.addView(lv);
			// The width fills the screen; each showWindow call replaces this WRAP_CONTENT height.
			mPop = new PopupWindow(layout,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));	
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			// 设置外部是否可触摸
			mPop.setOutsideTouchable(false);
			// Touches not taken by a list row reach the container and close the popup, so the
			// translucent area below the list works as a backdrop.
			layout.setOnTouchListener(this);
		}
	}

	public void showWindow(View v) {
		int lviwh = v.getHeight();
		// 获取位置
		int location[] = new int[2];
		v.getLocationOnScreen(location);
		
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The list is eight anchor heights plus 40 px, one per row, so an anchor 100 px tall gives
		// 840 px.
		params.height = 8*lviwh+40;
		lv.setLayoutParams(params);
		
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// This is the height remaining below the anchor: with a 1920 px screen, an anchor top at
		// 400 and a height of 100, it is 1420 px.
		int wheight = screenHeight-location[1]-lviwh;
		
		mPop.setHeight(wheight);
		// If the popup is already open, this call only closes it, so repeated anchor clicks toggle
		// it.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}else{
			// A null or empty list shows a short toast instead of opening the popup.
			if (mList != null && !mList.isEmpty()) {
				// 动画
				mPop.setAnimationStyle(R.style.selectAreaWindowAnimation);
				// 显示在view下方
				mPop.showAtLocation(lv,
						Gravity.TOP | Gravity.LEFT, location[0], location[1] + lviwh);
			}else{
				ToastUtils.showShort(context, "无数据");
			}
		}
	}
	
	/**
	 * The listener is called on every dismissal: after a row tap, a backdrop touch or a toggle.
	 */
	public void setOnProjectDismissListener(OnDismissListener dis){
		if (mPop != null) {
			mPop.setOnDismissListener(dis);
		}
	}
	public void dismissWindow(){
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is taken only from the list size; a null list gives no rows.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_free_inquiry_window, null);
				holder = new ViewHolder();
				holder.tvText = (TextView) convertView.findViewById(R.id.tv_list_item_free_inquiry);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Text comes from string resources picked by position, not from the strings in mList.
			switch (position) {
			case 0:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_skins));
				break;
			case 1:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_ears));
				break;
			case 2:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_orthopedicss));
				break;
			case 3:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_plastics));
				break;
			case 4:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_womans));
				break;
			case 5:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_mans));
				break;
			case 6:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_infertilitys));
				break;
			case 7:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_center));
				break;
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tvText;
		}
	}
	
	public void setOnDepartmentsListener(OnDepartmentsListener departments){
		this.departments = departments;
	}
	class MyOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position n maps to the code n + 1, so tapping the third row gives "3". Positions
			// beyond 7 keep the earlier stats value.
			switch (position) {
			case 0:
				stats = "1";
				break;
			case 1:
				stats = "2";
				break;
			case 2:
				stats = "3";
				break;
			case 3:
				stats = "4";
				break;
			case 4:
				stats = "5";
				break;
			case 5:
				stats = "6";
				break;
			case 6:
				stats = "7";
				break;
			case 7:
				stats = "8";
				break;
			}
			// Without a registered listener, the choice is only stored in stats.
			if (departments != null) {
				departments.OnDepartments(stats);
			}
			dismissWindow();
		}
	}
	
	public interface OnDepartmentsListener{
		void OnDepartments(String stats);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		dismissWindow();
		// Returning false leaves the touch unconsumed, so the layout's own handling still sees it
		// after the popup is closed.
		return false;
	}
	/**
	 * Sets width and height as fractions of the display: x = 0.8 on a 1080 px wide screen gives
	 * 864 px. showWindow recomputes the height each time, so only the width set here lasts past
	 * the next show.
	 */
	public void setLocation(float x ,float y){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;    
        int screenHeight = metrics.heightPixels;
		mPop.setWidth((int)(screenWidth*x));
		mPop.setHeight((int)(screenHeight*y));
	}
}
