/*
 * Supplies list rows for recommended items, each showing a head image, a title and a content
 * summary, with title and content rendered from HTML markup. getView inflates the row layout only
 * when no recycled view is passed in, and caches the child views in a ViewHolder stored as the
 * view's tag. Every call then rebinds the row from the item at that position. Null bean fields
 * become empty strings first, so a missing photo falls back to a bundled drawable.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentRecommendInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentRecommendAdapter extends BaseAdapter {

	Context mContext;
	List<FragmentRecommendInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	
	public FragmentRecommendAdapter(Context context, List<FragmentRecommendInfo> list) {
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
		
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return (null != mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_recommend_list_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.iv_fragment_recommend_list_item_head);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_fragment_recommend_list_item_title);
			holder.tvContext = (TextView) convertView.findViewById(R.id.tv_fragment_recommend_list_item_content);
			// The holder travels with the view as its tag, so a recycled view handed back in
			// convertView skips the findViewById lookups.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FragmentRecommendInfo info = mList.get(position);
		// Every field is rewritten on each call because a recycled view still holds the previous
		// row's picture and text; the empty defaults keep null bean values away from setText and
		// display.
		String imageUrl = "";
		String tvTitle = "";
		String tvContext = "";
		if (null != info.getPhoto()) {
			imageUrl = info.getPhoto();
		}
		// Both branches set the image, so a recycled row never keeps an old picture when the new
		// item has no photo.
		if ("".equals(imageUrl)) {
			holder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
		}else {
			mBitmapUtils.display(holder.head, imageUrl);
		}
		if (null != info.getTitle()) {
			tvTitle = info.getTitle();
		}
		holder.tvTitle.setText(Html.fromHtml(tvTitle));
		if (null != info.getContent()) {
			tvContext = info.getContent();
		}
		holder.tvContext.setText(Html.fromHtml(tvContext));
		return convertView;
	}
	
	class ViewHolder {
		ImageView head;
		TextView tvTitle;
		TextView tvContext;
	}

}
