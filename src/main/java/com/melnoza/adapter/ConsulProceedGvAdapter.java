/*
 * Feeds a grid of ConsulProceedGvInfo entries, each shown as a picture and a username from the
 * consul_proceed_gvlist layout. getView inflates a cell once and keeps its two views in a
 * ViewHolder tag for reuse. It then binds the item at that position: an empty or null photo shows
 * a bundled default drawable, and any other value is handed to BitmapUtils for asynchronous
 * loading and caching.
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
import com.melnoza.bean.ConsulProceedGvInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 网格列表适配器类
 */
public class ConsulProceedGvAdapter extends BaseAdapter {

	Context mContext;
	List<ConsulProceedGvInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public ConsulProceedGvAdapter(Context context, List<ConsulProceedGvInfo> list) {
		super();
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The count reads the list directly, so the list passed to the constructor must be
		// non-null.
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {// 首次创建时初始化组件并缓存
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.consul_proceed_gvlist, null);
			holder = new ViewHolder();
			holder.ivimage = (ImageView) convertView.findViewById(R.id.consul_proceed_gv_image);
			holder.tvname = (TextView) convertView.findViewById(R.id.consul_proceed_gv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsulProceedGvInfo mGvInfo = mList.get(position);
		String imageUrl = mGvInfo.getPhoto() != null ? mGvInfo.getPhoto()
				: "";
		if ("".equals(imageUrl)) { // 设置默认头像
			holder.ivimage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_doctor_one));
		} else {// 图片异步加载缓存
			mBitmapUtils.display(holder.ivimage, imageUrl);
		}
		// A null username is shown as an empty label rather than passed to setText as null.
		String name = mGvInfo.getUsername() != null ? mGvInfo.getUsername() : "";
		holder.tvname.setText(name);
		return convertView;
	}

	class ViewHolder {
		ImageView ivimage;// 图像
		TextView tvname; //名称
	}
}
