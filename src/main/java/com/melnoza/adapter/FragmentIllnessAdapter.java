/*
 * Binds FragmentIllnessInfo items to list rows, each showing a head image, a title and a content
 * text. Each row is inflated once and reused through a ViewHolder tag. The image comes from the
 * item's photo URL via BitmapUtils, or from a bundled placeholder when there is none. Both texts
 * are rendered from HTML.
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
import com.melnoza.bean.FragmentIllnessInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentIllnessAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 数据集合
	 */
	List<FragmentIllnessInfo> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;

	ImageLoader mImageLoader;
	
	public FragmentIllnessAdapter(Context context, List<FragmentIllnessInfo> list){
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives a count of zero, so no row is bound.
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
		// Only a fresh row is inflated and searched for its three views. Recycled rows reuse the
		// holder from their tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_illness_list_item, null);
			holder = new ViewHolder();
			
			holder.head = (ImageView) convertView.findViewById(R.id.iv_fragment_news_list_item_head);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_fragment_illness_list_item_title);
			holder.tvContext = (TextView) convertView.findViewById(R.id.tv_fragment_illness_list_item_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		FragmentIllnessInfo mActicles = mList.get(position);

		//设置头部图片url
		String imageUrl = "";
		// A null photo becomes "", so null and empty URLs both take the placeholder branch below.
		if(mActicles.getPhoto() != null){
			imageUrl = mActicles.getPhoto();
		}
		// Setting the placeholder here replaces any image a recycled row still holds from an
		// earlier item.
		if("".equals(imageUrl)){
			holder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head));
		}else{
			mBitmapUtils.display(holder.head, imageUrl);
		}
		
		//设置文章标题
		String title = "";
		if(mActicles.getTitle() != null){
			title = mActicles.getTitle();
		}
		holder.tvTitle.setText(Html.fromHtml(title));
		
		//设置文章内容
		String content = "";
		// A null content falls back to "" before fromHtml, which clears the view on reuse.
		if(mActicles.getContent() != null){
			content = mActicles.getContent();
		}
		holder.tvContext.setText(Html.fromHtml(content));
		
		return convertView;
	}
	
	class ViewHolder{

		ImageView head;
		
		TextView tvTitle;
		TextView tvContext;

	}
}
