/*
 * Shows a centered popup listing region names from a caller-supplied list of MyCenterInfo, and
 * reports the id and name of the tapped entry. The list is kept by reference. showNickNameWindow
 * calls notifyDataSetChanged, so edits made to the list between shows are drawn. Tapping a row
 * sends the id and name to the OnAreaListener and closes the popup. Cancel and outside touches
 * close it too, and every close goes through the dismiss listener, which hides the companion
 * image.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyCenterInfo;

import java.util.List;

/**
 * 地区设置弹出框
 * 
 */
public class MyCenterRegionWindow {

	PopupWindow mPop;
	Context mContext;
	View view;

	Button btnCancel;
	ImageView image;
	ListView mListView;
	MyAdapter mMyAdpater;
	OnAreaListener area;
	List<MyCenterInfo> mList;

	public MyCenterRegionWindow(Context context, ImageView image,
			List<MyCenterInfo> list) {
		this.mContext = context;
		this.image = image;
		this.mList = list;
		if (mPop == null) {
			initView();
		}
	}

	/**
	 * Inflates the layout and view ids named for reservation time, filled here with region names
	 * instead.
	 */
	private void initView() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_reservation_time_window, null);

		mListView = (ListView) view
				.findViewById(R.id.lv_view_reservation_time);

		btnCancel = (Button) view.findViewById(R.id.btn_reservation_time_cancel);
		mMyAdpater = new MyAdapter();
		// The adapter reads mList only when rows are drawn, so it can be attached before the popup
		// exists.
		mListView.setAdapter(mMyAdpater);
		mListView.setOnItemClickListener(new MyItemListener());
		mPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);

		mPop.setOnDismissListener(new poponDismissListener());
		btnCancel.setOnClickListener(new CancelOnclickListener());
	}

	/**
	 * 显示地区设置
	 */
	public void showNickNameWindow() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_fade_in);
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		if (image != null) {
			image.startAnimation(anim);
			image.setVisibility(View.VISIBLE);
		}
		// The refresh runs after the toggle, so it also happens on a call that closed the popup.
		mMyAdpater.notifyDataSetChanged();
	}

	/**
	 * 隐藏地区设置
	 */
	public void dismissNickNameWindow() {
		Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.anim_fade_out);
		// This method is also reached from onDismiss once the popup has closed, so the guard skips
		// a second dismiss.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		if (image != null) {
			image.startAnimation(animation);
			image.setVisibility(View.GONE);
		}
	}

	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			
			// Cancel, row taps and outside touches all end here, keeping the image in step with
			// the popup.
			dismissNickNameWindow();
		}

	}

	class MyItemListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mList directly, the same way the adapter does, so the list must
			// still match what is drawn.
			MyCenterInfo info = mList.get(position);
			// Null fields become "", so the listener never receives null. For example, an entry
			// with id "12" and no name yields ("12", "").
			String areaId = "", str = "";
			if (info.getAreaListid() != null) {
				areaId = info.getAreaListid();
			}
			if(info.getAreaListName()!=null){
				str =info.getAreaListName() ;
			}
			if (area != null) {
				area.OnArea(areaId, str);
			}
			// Closing here fires the dismiss listener, which calls this method again. The second
			// pass skips the popup and only repeats the image fade-out.
			dismissNickNameWindow();
		}
	}

	class CancelOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The dismissal triggers poponDismissListener, which then hides the image.
			if (mPop.isShowing()) {
				mPop.dismiss();
			}
		}

	}

	public interface OnAreaListener {
		void OnArea(String areaId, String str);
	}

	/**
	 * Replaces any earlier listener. With null, taps still close the popup but report nothing.
	 */
	public void setAreaListener(OnAreaListener area) {
		this.area = area;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty popup rather than failing here.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows get a holder caching their TextView in the tag. Recycled rows reuse that
			// holder and skip the lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_reservation_time_window,null);
				holder = new ViewHolder();

				holder.tvText = (TextView) convertView
						.findViewById(R.id.tv_list_item_reservation_time_window);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyCenterInfo info = mList.get(position);
			// An entry with a null name is drawn as a blank row.
			holder.tvText
					.setText(info.getAreaListName() != null ? info
							.getAreaListName() : "");
			return convertView;
		}

		class ViewHolder {
			TextView tvText;
		}

	}

}
