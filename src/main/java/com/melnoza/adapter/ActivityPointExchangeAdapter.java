/*
 * Binds exchange-item records to grid cells, each showing a thumbnail, an HTML-rendered title, a
 * points line and an exchange button. This adapter is the click listener for every button and
 * forwards the tapped view to the Callback given to the constructor. Each button's tag holds its
 * row position, so the receiver can find the item through getItem. Thumbnails load through xUtils
 * BitmapUtils, and a missing thumbnail URL shows a placeholder drawable.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ActivityPointExchangeInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 积分兑换列表主题图片显示部分
 *
 */
public class ActivityPointExchangeAdapter extends BaseAdapter implements OnClickListener{
	Context mContext;
	List<ActivityPointExchangeInfo> mList;
	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;
	/**
	 * Receives every exchange-button click; onClick calls it without a null check, so the
	 * constructor must be given a non-null callback.
	 */
	private Callback mCallback;
	/**
	 * Overwritten on each getView call, so it holds the id of whichever row was bound most
	 * recently; typeid below follows the same rule.
	 */
	String id ;
	String typeid ;
	public ActivityPointExchangeAdapter(Context context,List<ActivityPointExchangeInfo>list,Callback callback) {
		this.mContext = context;
		this.mList = list;
		this.mCallback=callback;
		this.mBitmapUtils = new BitmapUtils(context);
		this.mImageLoader = new ImageLoader(context);
	} 

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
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
		if(view == null){
			View viewTwo = LayoutInflater.from(mContext).inflate(R.layout.activity_pointexchange_gridview, null);
			holder = new ViewHolder();
			holder.photo = (ImageView)viewTwo.findViewById(R.id.activity_pointexchange_photo);
			holder.title = (TextView)viewTwo.findViewById(R.id.activity_pointexchange_title);
			holder.point = (TextView)viewTwo.findViewById(R.id.activity_pointexchange_point);
			holder.msubmit = (Button)viewTwo.findViewById(R.id.activity_pointexchange_bt);
			viewTwo.setTag(holder);
			view = viewTwo;
		}else{
			holder = (ViewHolder)view.getTag();
		}
		ActivityPointExchangeInfo uinfo = mList.get(position);
		String photo = uinfo.getThumb()!=null?uinfo.getThumb():"";
		// The placeholder is set explicitly for an empty URL so a recycled cell does not keep the
		// previous item's thumbnail.
		if("".equals(photo)){
			Drawable draw = mContext.getResources().getDrawable(R.drawable.ic_knowledge_list_head);
			holder.photo.setImageDrawable(draw);
		}else{
			mBitmapUtils.display(holder.photo,photo);
		}
		String title = uinfo.getTitle()!=null?uinfo.getTitle():"";
		holder.title.setText(Html.fromHtml(title));
		String point = uinfo.getIntegral()!=null?uinfo .getIntegral():"";
		// For example an integral of 50 displays as 兑换积分：50积分; the value passes through
		// Html.fromHtml, so markup in it is rendered rather than shown literally.
		holder.point.setText("兑换积分："+Html.fromHtml(point)+"积分");
		holder.msubmit.setOnClickListener(this);
		// The tag is reset on every bind because a recycled button still carries the position of
		// the row it showed before; a Callback can read the tapped row back with getTag.
		holder.msubmit.setTag(position);
		id = uinfo.getId();
		typeid = uinfo.getTypeid();
		return view;
	}
	
	
	class ViewHolder{
		//积分标题栏图片
		ImageView photo;
		//积分标题
		TextView title;
		//底部兑换栏
		Button msubmit;
		//底部积分栏
		TextView point;	
	}



	@Override
	public void onClick(View v) {
		// The tapped button is forwarded unchanged; the row it belongs to travels only in its tag.
		mCallback.click(v);
	}
	

	public interface Callback{
		public void click(View v);
	}
	
	
}
