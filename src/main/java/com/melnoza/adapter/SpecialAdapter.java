/*
 * Fills list rows with FragmentSpecialHeadInfo entries, each showing a head image, a title and a
 * description. getView reuses recycled rows through a ViewHolder kept in the view's tag. It loads
 * the image URL through BitmapUtils. It renders the title and description with Html.fromHtml, so
 * markup in them shows as styled text.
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
import com.melnoza.bean.FragmentSpecialHeadInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {
	Context mContext;
	List<FragmentSpecialHeadInfo> mList;

	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public SpecialAdapter(Context context, List<FragmentSpecialHeadInfo> list) {
		super();
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int index) {

		return mList.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_fragment_special_list_item, null);
			vh = new ViewHolder();
			vh.head = (ImageView) convertView
					.findViewById(R.id.iv_fragment_special_list_item_head);

			vh.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_fragment_special_list_item_title);

			vh.tvContent = (TextView) convertView
					.findViewById(R.id.fragment_special_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		FragmentSpecialHeadInfo temp = mList.get(position);
		String headUrl = "";
		if (temp.getImgUrl() != null) {
			headUrl = temp.getImgUrl();
		}
		// The load is skipped when the URL is null or empty, and the image view is then not
		// touched.
		if (!"".equals(headUrl)) {
			mBitmapUtils.display(vh.head, headUrl);
		}

		String title = "";
		if (temp.getTitle() != null) {
			title = temp.getTitle();
		}
		// Null title and description become empty strings before parsing, so Html.fromHtml is
		// always given a string.
		vh.tvTitle.setText(Html.fromHtml(title));
		String content = "";
		if (temp.getDescription() != null) {
			content = temp.getDescription();
		}
		vh.tvContent.setText(Html.fromHtml(content));
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView tvTitle;
		TextView tvContent;
	}

}
