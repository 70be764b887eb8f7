/*
 * Binds FragmentFriendsHomeInfo items to list rows. Each row shows a section icon picked by
 * position plus four HTML-rendered texts: name, threads, posts and subject. Only the context and
 * list are set by the constructor. Rows are recycled through a ViewHolder kept in the view tag,
 * and every bind logs the item's catid at error level. The drawable array holds eight icons in a
 * fixed order, and row position is its index.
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
import com.melnoza.bean.FragmentFriendsHomeInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class FragmentFriendsHomeAdapter extends BaseAdapter{
	/**
	 * 上下文
	 */
	Context mcontext;
	/**
	 * 数据集合
	 */
	List<FragmentFriendsHomeInfo> mList;
	/**
	 * 图片加载工具
	 */
	BitmapUtils mBitmapUtils;
	
	/**
	 * 图片数组
	 */
	private Integer[] images ={R.drawable.publicthe_skin,R.drawable.publicear,R.drawable.publicthe_orthopaedic,R.drawable.publicplastic,R.drawable.publicwoman,R.drawable.publicman,R.drawable.publicteeth,R.drawable.publicgeneral};
	
	public FragmentFriendsHomeAdapter(Context context, List<FragmentFriendsHomeInfo> list){
		this.mcontext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not called and the list is never
		// dereferenced there.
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
		// Inflation and the five findViewById lookups happen only for a fresh row. A recycled row
		// returns its cached holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.fragment_friends_home_list, null);
			holder = new ViewHolder();
			
			holder.head = (ImageView) convertView.findViewById(R.id.fragment_friends_title_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.fragment_friends_title_name);
			holder.tvSay = (TextView) convertView.findViewById(R.id.fragment_friends_title_say);
			holder.tvNum = (TextView) convertView.findViewById(R.id.fragment_friends_title_num);
			holder.tvContent = (TextView) convertView.findViewById(R.id.fragment_friends_title_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is looked up by position in the eight-entry images array, so this list must not
		// exceed eight sections.
		FragmentFriendsHomeInfo mActicles = mList.get(position);

		//设置标题图片
		holder.head.setImageResource(images[position]);
		
		//设置板块标题
		String title = "";
		if(mActicles.getName() != null){
			title = mActicles.getName();
		}
		holder.tvName.setText(Html.fromHtml(title));
		//设置参与
		String tvperson ="";
		// Each text falls back to "" when its getter returns null. Every TextView is therefore
		// rewritten on each bind, and a recycled row never shows a previous section's value.
		if(mActicles.getThreads() != null){
			tvperson =mActicles.getThreads();
		}
		holder.tvSay.setText(Html.fromHtml(tvperson));
		//设置帖子数量
		String posts ="";
		if(mActicles.getPosts() !=null){
			posts =mActicles.getPosts();
		}
		holder.tvNum.setText(Html.fromHtml(posts));
		//板块分类 
		String bk ="";
		if(mActicles.getSubject() !=null){
			bk =mActicles.getSubject();
		}
		holder.tvContent.setText(Html.fromHtml(bk));
		// This runs on every bind, so it logs each time a row scrolls into view, not once per
		// item.
		Log.e("TAG -- ", mActicles.getCatid());
		
		return convertView;
	}


	class ViewHolder{

		ImageView head;
		
		TextView tvName;
		TextView tvSay;
		TextView tvNum;
		TextView tvContent;
	}
}
