/*
 * Fills grid cells from a list of promise strings, one cell per entry, and keeps a holder in each
 * cell's tag to avoid repeated view lookups; a null list yields no cells.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;

import java.util.List;

/**
 * 热卖详情的项目保障网格：每格一个图标和一条保障（promise）文字
 */
public class HotSaleDetailsTrustAdapter extends BaseAdapter {

	Context mContext;
	List<String> mList;// 保障文字，没有时为null

	public HotSaleDetailsTrustAdapter(Context mContext, List<String> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, then tagged with a holder, so later reuse of this cell
			// skips findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_hotsale_details_trust, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_hot_sale_trust_head);
			holder.tvTrust = (TextView) convertView.findViewById(R.id.tv_hot_sale_trust_trust);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String trust = mList.get(position);
		// A null entry is shown as an empty string, and the text is rewritten on every bind, so
		// recycled cells never keep old text.
		holder.tvTrust.setText(trust != null ? trust : "");
		return convertView;
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvTrust;
	}
}
