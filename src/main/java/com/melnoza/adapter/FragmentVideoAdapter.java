/*
 * Supplies list rows for videos, each showing a thumbnail, an HTML-rendered title, a date line and
 * a play-count label. getView inflates the row layout only when no recycled view is given, and
 * keeps the child views in a ViewHolder attached as the view's tag. Each call rebinds every view
 * from the item at that position, turning null bean fields into empty strings first. A missing
 * thumbnail falls back to a bundled drawable.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FragmentVideoInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentVideoAdapter extends BaseAdapter {
	Context mContext;
	List<FragmentVideoInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public FragmentVideoAdapter(Context context, List<FragmentVideoInfo> list) {
		mContext=context;
		mList=list;
		mBitmapUtils=new BitmapUtils(mContext);
		mImageLoader=new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return (null != mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Positions double as row ids.
		return id;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			convertview = LayoutInflater.from(mContext).inflate(
					R.layout.view_fragment_video_list_item_page, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertview
					.findViewById(R.id.iv_video_photo);
			holder.tvTitle = (TextView) convertview
					.findViewById(R.id.tv_video_title);
			holder.tvplaytime = (TextView) convertview
					.findViewById(R.id.tv_video_playtime);
			holder.tvplaynum = (TextView) convertview
					.findViewById(R.id.tv_video_playnum);
			// The holder is stored as the tag so a recycled view reuses its looked-up children.
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		FragmentVideoInfo info = mList.get(position);
		// Defaults are empty so null fields never reach setText; all views are reset each call
		// because recycled rows carry the previous video's data.
		String imageUrl = "";
		String tvTitle = "";
		String playtime="";
		String playnum="";
		if (null != info.getThumb()) {
			imageUrl = info.getThumb();
		}
		// Both branches set the image, so a reused row never shows a stale thumbnail.
		if ("".equals(imageUrl)) {
			holder.head.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_knowledge_list_head));
		} else {
			mBitmapUtils.display(holder.head, imageUrl);
			// Each non-empty thumbnail URL is logged at error level under this tag.
			Log.e("TAGSSS",imageUrl);
		}
		if (null != info.getTitle()) {
			tvTitle = info.getTitle();
		}
		if(null!=info.getPlaynum()){
			playnum=info.getPlaynum();
		}
		// The input time, not a duration, is what fills the play-time view.
		if(null!=info.getInputtime()){
			playtime=info.getInputtime();
		}
		holder.tvTitle.setText(Html.fromHtml(tvTitle));
		// The count is wrapped in a fixed label: playnum "120" shows 播放：120次, and a null count
		// shows 播放：次.
		holder.tvplaynum.setText("播放："+playnum+"次");
		holder.tvplaytime.setText(playtime);

		return convertview;
	}

	class ViewHolder {
		ImageView head;
		TextView tvTitle;
		TextView tvplaytime;
		TextView tvplaynum;
	}
}
