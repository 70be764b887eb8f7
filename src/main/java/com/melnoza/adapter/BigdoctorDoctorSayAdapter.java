/*
 * Binds a doctor's published articles to list rows of picture, title and publish time. getView
 * reuses a recycled row's tagged ViewHolder, or inflates the row layout and caches its three
 * views. Null fields become empty strings, and title and time go through Html.fromHtml so any
 * markup in them is rendered. The picture loads through xUtils BitmapUtils unless its URL is
 * empty, in which case a default drawable is shown.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.BigDoctorDetailsDoctorSayinfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 大牌名医文章发表列表显示功能
 *
 */
public class BigdoctorDoctorSayAdapter extends BaseAdapter {
	Context mContext;
	List<BigDoctorDetailsDoctorSayinfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public BigdoctorDoctorSayAdapter(Context context, List<BigDoctorDetailsDoctorSayinfo> list) {
		this.mContext = context;
		this.mList = list;
		this.mBitmapUtils = new BitmapUtils(context);
		this.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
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
		ViewHolder holder;
		if (view == null) {
			View viewTwo = LayoutInflater.from(mContext).inflate(
					R.layout.activity_bigdoctor_detailse_listview, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) viewTwo
					.findViewById(R.id.activity_bigdoctorsay_photo);
			holder.tvTitle = (TextView) viewTwo
					.findViewById(R.id.activity_bigdoctorsay_title);
			holder.tvTime = (TextView) viewTwo
					.findViewById(R.id.activity_bigdoctorsay_time);
			// Storing the holder in the tag lets a recycled row skip the three findViewById
			// lookups on later binds.
			viewTwo.setTag(holder);
			view = viewTwo;
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BigDoctorDetailsDoctorSayinfo uinfo = mList.get(position);
		// 文章图片
		String image = uinfo.getPhoto() != null ? uinfo.getPhoto() : "";
		// The default drawable is set explicitly for an empty URL so a recycled row does not keep
		// the previous article's picture.
		if ("".equals(image)) {
			Drawable draw = mContext.getResources().getDrawable(
					R.drawable.ic_doctor_one);
			holder.ivPhoto.setImageDrawable(draw);
		} else {
			mBitmapUtils.display(holder.ivPhoto, image);
		}
		// 文章标题
		String title = uinfo.getTitle() != null ? uinfo.getTitle() : "";
		// Html.fromHtml renders tags in the title, so a title like "<b>X</b>" shows as bold X
		// rather than literal markup.
		holder.tvTitle.setText(Html.fromHtml(title));
		// 文章时间
		String time = uinfo.getInputtime() != null ? uinfo.getInputtime() : "";
		// The publish time is displayed as received, with no date formatting, unlike the
		// evaluation adapters that turn numeric timestamps into yyyy-MM-dd.
		holder.tvTime.setText(Html.fromHtml(time));
		return view;
	}

	class ViewHolder {
		// 图片
		ImageView ivPhoto;
		// 内容
		TextView tvTitle;
		// 时间
		TextView tvTime;
	}
}
