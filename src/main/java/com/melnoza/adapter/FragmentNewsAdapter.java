/*
 * Binds FragmentNewsInfo items to list rows with a head image, a title and a content text. The
 * ViewHolder pattern caches views in the row tag so recycled rows skip lookups. The image loads
 * from the item's photo URL through BitmapUtils, or falls back to a bundled placeholder when the
 * URL is null or empty. Both texts go through Html.fromHtml.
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
import com.melnoza.bean.FragmentNewsInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentNewsAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 数据集合
	 */
	List<FragmentNewsInfo> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;
	
	ImageLoader mImageLoader;
	
	public FragmentNewsAdapter(Context context, List<FragmentNewsInfo> list){
		this.mContext = context;
		this.mList = list;
		mBitmapUtils = new BitmapUtils(context);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView never runs against it.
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
		// The three lookups happen once per inflated row; later binds fetch the holder from the
		// tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_news_list_item, null);
			holder = new ViewHolder();
			
			holder.head = (ImageView) convertView.findViewById(R.id.iv_fragment_news_list_item_head);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_fragment_news_list_item_title);
			holder.tvContext = (TextView) convertView.findViewById(R.id.tv_fragment_news_list_item_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		FragmentNewsInfo mActicles = mList.get(position);

		//设置头部图片url
		String imageUrl = "";
		// A null photo is turned into "", so null and empty both show the placeholder.
		if(mActicles.getPhoto() != null){
			imageUrl = mActicles.getPhoto();
		}
		// An explicit placeholder overwrites whatever a recycled ImageView was showing.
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
		// A null content becomes "", so a reused row's text is always replaced.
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
