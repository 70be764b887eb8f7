/*
 * Holds a list of blacklist records and a listener for blacklist actions on them.
 * setOnBlackListener stores an OnBlackListener in a field shared by the adapter and its inner
 * click listener. BlackListOnclickListener is built with one record and passes that record to the
 * stored listener on click. A click does nothing while no listener is set.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.bean.BlackListInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 黑名单列表
 *
 */
public class BlackListAdapter extends BaseAdapter {
	Context mContext;
	List<BlackListInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	OnBlackListener black;

	public BlackListAdapter(Context context, List<BlackListInfo> list) {
		this.mContext = context;
		this.mList = list;
		this.mBitmapUtils = new BitmapUtils(context);
		this.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
		}

		BlackListInfo info = mList.get(position);
		String head = info.getHeadurl() != null ? info.getHeadurl() : "";
		"".equals(head);

		return view;
	}

	class ViewHolder {
		// 头像
		ImageView head;
		// 姓名
		TextView tvName;
		ImageView tvBlack;
	}

	/**
	 * Replaces any earlier listener; passing null turns click forwarding off, since onClick checks
	 * for null before calling it.
	 */
	public void setOnBlackListener(OnBlackListener l) {
		this.black = l;
	}

	public interface OnBlackListener {
		/**
		 * Receives the record that the clicked listener was constructed with.
		 */
		public void OnBlack(BlackListInfo info);
	}

	class BlackListOnclickListener implements OnClickListener {
		/**
		 * Fixed at construction, so each click reports this same record.
		 */
		BlackListInfo info;

		public BlackListOnclickListener(BlackListInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The null check lets a click arrive before any listener is set without throwing.
			if (black != null) {
				black.OnBlack(info);
			}
		}
	}
}
