/*
 * Shows a drop-down list of six departments in a popup placed just under an anchor view, and
 * reports the chosen department as a string code. The constructor builds the list and the popup
 * once. showWindow sizes both from the anchor's height and screen position and toggles whether the
 * popup is visible. Tapping a row maps its position to a code, stores it in stats, calls the
 * registered OnDepartmentsListener and closes the popup. The supplied list sets only the row
 * count, and labels come from string resources chosen by position.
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
public class FreeInquiryFilterWindow implements OnTouchListener{
	
	Context context;
	List<String> mList ;
	/**
	 * Shared by every getView call; it holds the holder of whichever row was bound last.
	 */
	MyAdapter.ViewHolder holder;
	LinearLayout layout;
	PopupWindow mPop;
	OnDepartmentsListener departments;
	ListView lv;
	/**
	 * The department code last chosen and passed to the listener; it stays "1" until a row is
	 * tapped.
	 */
	public String stats = "1";
	int wHeight = 1000;
	
	public FreeInquiryFilterWindow(Context context,List<String> mList) {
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
			// The width matches the screen; showWindow overwrites this WRAP_CONTENT height before
			// each show.
			mPop = new PopupWindow(layout,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));	
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			// 设置外部是否可触摸
			mPop.setOutsideTouchable(false);
			// A touch that no list row handles reaches the container and dismisses the popup, so
			// the translucent area under the list closes it.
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
		// The list is six anchor heights plus 40 px, enough for six rows, so a 100 px anchor gives
		// 640 px.
		params.height = 6*lviwh+40;
		lv.setLayoutParams(params);
		
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// This is the space left below the anchor: a 1920 px screen with the anchor top at 300 and
		// a height of 100 gives 1520 px.
		int wheight = screenHeight-location[1]-lviwh;
		
		mPop.setHeight(wheight);
		// A second call while the popup is visible closes it, so the same anchor toggles the
		// popup.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}else{
			// With a null or empty list the popup stays hidden and a short toast appears.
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
	 * The listener fires for every dismissal, including row taps, backdrop touches and toggles.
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
			// The row count follows the list size alone, and a null list gives zero rows.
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
			// Row text is looked up from string resources by position; mList's own strings are not
			// used.
			switch (position) {
			case 0:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_skin));
				break;
			case 1:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_ear));
				break;
			case 2:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_orthopedics));
				break;
			case 3:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_plastic));
				break;
			case 4:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_infertility));
				break;
			case 5:
				holder.tvText.setText(context.getResources().getString(R.string.fragment_home_zhongyi));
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
			// The codes are not consecutive: positions 0 to 3 map to "1" to "4", position 4 to
			// "101" and position 5 to "119". Any other position keeps the previous stats value.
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
				stats = "101";
				break;
			case 5:
				stats = "119";
				break;
			}
			// The listener is optional; with none set, the choice is only stored in stats.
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
		// Returning false leaves the event for the layout's normal handling after the popup is
		// closed.
		return false;
	}
	/**
	 * Sets the popup size as fractions of the screen: y = 0.5 on a 1920 px tall screen gives 960
	 * px. Because showWindow recomputes the height on each show, only the width persists past the
	 * next show.
	 */
	public void setLocation(float x ,float y){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;    
        int screenHeight = metrics.heightPixels;
		mPop.setWidth((int)(screenWidth*x));
		mPop.setHeight((int)(screenHeight*y));
	}
}
