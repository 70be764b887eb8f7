/*
 * Binds a list of ConsulCaseInfo records to rows inflated from the activity_consul_case layout for
 * a list view. Each row caches its views in a ViewHolder stored as the view tag, so recycled rows
 * skip the view lookups. getView then fills the photo, the case summary, the age and gender labels
 * and the description text from the record at that position. A missing photo falls back to a
 * bundled default drawable; any other value is loaded asynchronously by BitmapUtils.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ConsulCaseInfo;
import com.melnoza.utils.ImageLoader;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 病例列表适配器类
 */
public class ConsulCaseAdapter extends BaseAdapter {

	Context mContext;
	List<ConsulCaseInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public ConsulCaseAdapter(Context context, List<ConsulCaseInfo> list) {
		super();
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getView in that case.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row position itself serves as the item id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {// 首次创建时初始化组件并缓存
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_consul_case, null);
			holder = new ViewHolder();
			holder.ivimage = (CircleImageView) convertView
					.findViewById(R.id.lv_case_title);
			holder.tvtitle = (TextView) convertView
					.findViewById(R.id.tv_case_casesum);
			holder.tvsex = (TextView) convertView.findViewById(R.id.tv_case_sex);
			holder.tvage = (TextView) convertView.findViewById(R.id.tv_case_age);
			holder.tvcontent = (TextView) convertView.findViewById(R.id.tv_case_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsulCaseInfo mCaseInfo = mList.get(position);
		// A null photo is treated like an empty one, so both end in the default avatar; each
		// branch sets the image, which replaces whatever a recycled row showed before.
		String imageUrl = mCaseInfo.getPhoto() != null ? mCaseInfo.getPhoto()
				: "";
		if ("".equals(imageUrl)) { // 设置默认头像
			holder.ivimage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_doctor_one));
		} else {// 图片异步加载缓存
			mBitmapUtils.display(holder.ivimage, imageUrl);
		}
		String anli = mCaseInfo.getAnli() != null ? mCaseInfo.getAnli() : "";
		// Html.fromHtml renders any markup in the case summary and description instead of showing
		// the tags; null fields were already replaced by empty strings, so setText never receives
		// null.
		holder.tvtitle.setText(Html.fromHtml(anli));
		String age = mCaseInfo.getAge() != null ? mCaseInfo.getAge() : "";
		holder.tvsex.setText("年龄"+age);
		String sex = mCaseInfo.getGender() != null ? mCaseInfo.getGender() : "";
		holder.tvage.setText(Html.fromHtml("性别："+sex));
		String contents = mCaseInfo.getHzrbqms() != null ? mCaseInfo.getHzrbqms() : "";
		holder.tvcontent.setText(Html.fromHtml(contents));
		return convertView;
	}

	class ViewHolder {
		CircleImageView ivimage;// 图像
		TextView tvtitle; //标题
		TextView tvsex; //性别
		TextView tvcontent;//内容
		TextView tvage;//年龄
	}
}
