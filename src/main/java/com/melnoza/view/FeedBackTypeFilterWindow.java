/*
 * Shows a drop-down list of two feedback types in a popup placed just under an anchor view, and
 * reports the chosen type as a string code. The constructor builds the list and the popup once.
 * showWindow sizes both from the anchor and toggles whether the popup is visible. Tapping a row
 * maps its position to a code, stores it in stats, passes it to the registered listener and closes
 * the popup. The supplied list decides only how many rows appear; each row's label is fixed by its
 * position in the adapter.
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
public class FeedBackTypeFilterWindow implements OnTouchListener{
	
	Context context;
	List<String> mList ;
	/**
	 * Shared by every getView call; it holds the holder of whichever row was bound last.
	 */
	MyAdapter.ViewHolder holder;
	LinearLayout layout;
	PopupWindow mPop;
	OnMyCenterListener type;
	ListView lv;
	/**
	 * Code of the last chosen type, and the value reported to the listener; it stays "1" until a
	 * row is tapped.
	 */
	public String stats = "1";
	int wHeight = 1000;
	
	public FeedBackTypeFilterWindow(Context context,List<String> mList) {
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
			// The width fills the screen; showWindow replaces the height given here before every
			// show.
			mPop = new PopupWindow(layout,LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mPop.setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));	
			mPop.setFocusable(true);
			mPop.setTouchable(true);
			// 设置外部是否可触摸
			mPop.setOutsideTouchable(false);
			// Touches that reach the container rather than a list row close the popup, so the
			// translucent space below the list acts as a backdrop that dismisses it.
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
		// The list is twice the anchor height plus 30 px, so an anchor 100 px tall gives a 230 px
		// list.
		params.height = 2*lviwh+30;
		lv.setLayoutParams(params);
		
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The popup spans from the anchor's bottom edge to the screen bottom: on a 1920 px screen,
		// an anchor with its top at 200 and a height of 100 gives 1620 px.
		int wheight = screenHeight-location[1]-lviwh;
		
		mPop.setHeight(wheight);
		// Calling this while the popup is showing closes it, so repeated clicks on the same anchor
		// toggle it.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}else{
			// A null or empty list shows a short toast instead of the popup.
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
	 * The listener runs on every dismissal, whether it comes from a row tap, a backdrop touch or a
	 * toggle.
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
			// A null list gives zero rows.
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
			// Labels depend only on the row position; the strings in mList are never shown.
			switch (position) {
			case 0:
				holder.tvText.setText("发展建议");
				break;
			case 1:
				holder.tvText.setText("投诉举报");
				break;
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView tvText;
		}
	}
	
	public void setOnMyCenterListener(OnMyCenterListener type){
		this.type = type;
	}
	class MyOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions without a case keep the previous stats value.
			switch (position) {
			case 0:
				stats = "1";
				break;
			case 1:
				stats = "2";
				break;
			}
			if (type != null) {
				type.OnMyCenter(stats);
			}
			dismissWindow();
		}
	}
	
	public interface OnMyCenterListener{
		void OnMyCenter(String stats);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		dismissWindow();
		// Returning false leaves the event unconsumed, so the layout's own touch handling still
		// runs after the popup is closed.
		return false;
	}
	/**
	 * Sizes the popup as fractions of the screen: x = 0.5 on a 1080 px wide screen gives 540 px.
	 * showWindow resets the height on each show, so only the width set here lasts past the next
	 * show.
	 */
	public void setLocation(float x ,float y){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;    
        int screenHeight = metrics.heightPixels;
		mPop.setWidth((int)(screenWidth*x));
		mPop.setHeight((int)(screenHeight*y));
	}
}
