/*
 * Shows hot-sale offers from HotSaleListInfo in recycled hot_sale_list rows. Each row has a
 * thumbnail loaded by BitmapUtils or a placeholder, a title, an activity time, the old price
 * struck through, the new price and the booking count. Null fields become empty strings before
 * they are placed into fixed Chinese labels, so a recycled row never keeps an earlier offer's
 * text.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.HotSaleListInfo;
import com.melnoza.utils.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HotSaleListAdapter extends BaseAdapter {

	Context mContext;

	List<HotSaleListInfo> mList;

	BitmapUtils mBitmapUtils;
	ImageLoader mImageLoader;

	public HotSaleListAdapter(Context mContext, List<HotSaleListInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mBitmapUtils = new BitmapUtils(mContext);
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its views in a ViewHolder; later binds reuse
		// the holder from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_sale_list, null);
			
			holder = new ViewHolder();

			holder.head = (ImageView) convertView.findViewById(R.id.iv_hot_sail_titleimage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_hort_sail_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_hort_sail_time);
			holder.tvOldprice = (TextView) convertView.findViewById(R.id.tv_hort_sail_old_price);
			holder.tvNewprice = (TextView) convertView.findViewById(R.id.tv_hort_sail_new_price);
			holder.tvPersonnum = (TextView) convertView.findViewById(R.id.tv_hort_sail_person_num);

			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		HotSaleListInfo info = mList.get(position);
		
		String imageUrl;
		if(info.getThumb() != null){
			imageUrl = info.getThumb();
			} else {
			imageUrl= "";
			}
		
		// A missing thumbnail shows ic_doctor_one, which also clears any image left on a recycled
		// row.
		if("".equals(imageUrl)){
			holder.head.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doctor_one));
			}else {
			mBitmapUtils.display(holder.head, imageUrl);
			}

		
		String title;
		if(info.getTitle() != null){
			title = info.getTitle();
			} else {
			title= "";
			}
		
		holder.tvTitle.setText(null!=title?title:"");
		String time;
		if(info.getActive_time() != null){
			time = info.getActive_time();
			} else {
			time = "";
			}
		// The time follows a fixed label, so a missing time leaves only the label.
		holder.tvTime.setText("活动时间："+time);
		String oldprice;
		if(info.getOld_price() != null){
			oldprice = info.getOld_price();
			} else {
			oldprice = "";
			}
		// The old price is drawn with strike-through, and a missing value shows "¥" alone.
		holder.tvOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		holder.tvOldprice.setText("¥"+oldprice);
		String newprice;
		if(info.getNew_price() != null){
			newprice = info.getNew_price();
			} else {
			newprice = "";
			}
		// An empty new price shows "0" instead of leaving the field blank.
		if(newprice.equals("")){
			holder.tvNewprice.setText("0");
		}else{
			holder.tvNewprice.setText(newprice);
			}
		String ordernum;
		if(info.getOrdernum() != null){
			ordernum = info.getOrdernum();
			} else {
			ordernum = "";
			}
		// The booking count is wrapped in a label, e.g. ordernum "12" gives "预定：12人".
		holder.tvPersonnum.setText("预定："+ordernum+"人");

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView tvTitle;
		TextView tvTime;
		TextView tvOldprice;
		TextView tvNewprice;
		TextView tvPersonnum;
		
	}
}
