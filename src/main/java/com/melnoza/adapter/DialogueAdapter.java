/*
 * Binds a list of DialogueInfo messages to two row layouts for a ListView: items whose type is "1"
 * use the right layout, and all others use the left one. getItemViewType and getViewTypeCount let
 * the list recycle rows per layout, so getView can cast a recycled row's tag to the holder of its
 * own type. On every bind getView reads the stored user's id from MySharedPreferences, fills in
 * text and avatar, and builds picture grids through createPictureArray, whose images open a
 * PicturePreviewWindow on click. Left-row avatars can open BigDoctorDetailsActivity through
 * leftHeadOnClickLisenter.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.bean.DialogueInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/*****************************************************************************************************************************
 * @Title: DialogueAdapter.java
 * @Description: 对话适配器
 *****************************************************************************************************************************/
public class DialogueAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build image views, and start the details activity and the preview
	 * window.
	 */
	Context mContext;
	/**
	 * Kept by reference and may be null, in which case getCount reports 0; getItem and getView
	 * index it directly.
	 */
	List<DialogueInfo> mList;
	/**
	 * Loads avatar and picture URLs into image views.
	 */
	BitmapUtils mBitmapUtils;
	
	/**
	 * Must equal the number of distinct values getItemViewType returns, and TYPE_LEFT and
	 * TYPE_RIGHT must stay within 0 to TYPE_SUM-1, as the adapter contract requires.
	 */
	final int TYPE_SUM = 2;// 总共有几种布局
	final int TYPE_LEFT = 0;
	final int TYPE_RIGHT = 1;

	/**
	 * Only the value "1" changes the output: right rows then show an anonymous label in place of
	 * the user name.
	 */
	String flag; // 1 表示匿名用户 ， 0 表示不是
	TimeUtils timeutiles;

	MySharedPreferences sp;
	UserInfo mInfo;
	/**
	 * Overwritten on each right-row bind with the yid of the first list item, then compared with
	 * userid to decide whether pictures are shown.
	 */
	String yid;
	/**
	 * Refreshed from shared preferences on every getView call, and a stored "-1" becomes an empty
	 * string.
	 */
	String userid;// 本软件的用户id

	public DialogueAdapter(Context context, List<DialogueInfo> mList, String flag) {
		
		super();
		
		this.mContext = context;
		this.mList = mList;
		this.flag = flag;
		
		this.mBitmapUtils = new BitmapUtils(context);

	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	// 判断当前是左还是右？？
	public int getItemViewType(int position) {
		// Only the exact string "1" selects the right layout, so null or any other type falls to
		// the left layout.
		String answerType = mList.get(position).getType();
		if ("1".equals(answerType)) {
			return TYPE_RIGHT;
		} else {
			return TYPE_LEFT;
		}
	}

	// 便利出所有的item 有几种？
	public int getViewTypeCount() {
		return TYPE_SUM;
	}

	/**
	 * Returning false for every position makes rows unselectable and not clickable as list items,
	 * while clicks still reach the avatar and image listeners set inside a row.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Preferences are read on each bind, so a change of logged-in user shows the next time
		// rows are drawn.
		sp = MySharedPreferences.getMySharedPreferences(mContext);
		mInfo = sp.getUserInfo();
		userid = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";

		// 声明控件容器对象的时候 需要每种布局 单独声明
		ViewHolderLeft holderLeft = null;
		ViewHolderRight holderRight = null;
		// 获取当前item的type
		int type = getItemViewType(position);

		// A row is inflated only when no recycled view is offered, and because the list recycles
		// by view type, a recycled view's tag holds the holder matching this type.
		if (convertView == null) {
			// 根据当前item的类型 进行相对应的布局填充
			switch (type) {
				case TYPE_LEFT:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_dialogue_left, null);
					holderLeft = new ViewHolderLeft();
					holderLeft.tvTimeLeft = (TextView) convertView.findViewById(R.id.tv_dialogue_left_time);
					holderLeft.tvContentLeft = (TextView) convertView.findViewById(R.id.tv_dialogue_left_content);
					holderLeft.tvNameLeft = (TextView) convertView.findViewById(R.id.tv_dialogue_left_name);
					holderLeft.ivHeaderLeft = (CircleImageView) convertView.findViewById(R.id.tv_dialogue_left_header);
					holderLeft.layoutListItemLeft = (LinearLayout) convertView.findViewById(R.id.layout_list_item_left);
					convertView.setTag(holderLeft);
					break;
	
				case TYPE_RIGHT:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_dialogue_right, null);
					holderRight = new ViewHolderRight();
					holderRight.tvTimeRight = (TextView) convertView.findViewById(R.id.tv_dialogue_right_time);
					holderRight.tvNameRight = (TextView) convertView.findViewById(R.id.tv_dialogue_right_name);
					holderRight.tvContentRight = (TextView) convertView.findViewById(R.id.tv_dialogue_right_content);
					holderRight.ivHeaderRight = (CircleImageView) convertView.findViewById(R.id.tv_dialogue_right_header);
					holderRight.layoutListItemRight = (LinearLayout) convertView.findViewById(R.id.layout_list_item_right);
					holderRight.layoutifshow = (LinearLayout) convertView.findViewById(R.id.layout_list_item_image);
					convertView.setTag(holderRight);
					break;
			}	
		}else{
			switch (type) {
			case TYPE_LEFT:
				holderLeft = (ViewHolderLeft) convertView.getTag();
				break;
			case TYPE_RIGHT:
				holderRight = (ViewHolderRight) convertView.getTag();
				break;
				
			}			
		}
		DialogueInfo info = mList.get(position);
		timeutiles = new TimeUtils();
		String timer = info.getDatetime().toString().trim();
		String time = timeutiles.timet(timer.toString().trim());
		// hPic and uPic both come from getPhoto, and null text fields become empty strings so the
		// later equals checks and setText calls never see null.
		String hPic = info.getPhoto() != null ? info.getPhoto() : "";
		String uPic= info.getPhoto() != null ? info.getPhoto() : "";
		String note= info.getContext() != null ? info.getContext() : "";
		String username= info.getUsername() != null ? info.getUsername() : "";
		String catname =info.getCatname() != null ? info.getCatname() : "";
		List<String>picArray=info.getQuimg();
		String docis=info.getDocis() != null ? info.getDocis() : "";
		//给控件进行重新赋值,同时 判断 是灯塔医生 还是 普通用户
		switch (type) {
			case TYPE_LEFT:
					holderLeft.tvTimeLeft.setText("" + time);
					holderLeft.tvNameLeft.setText(username+ "医生");
					if(!"".equals(note)&&note!=null){
						holderLeft.tvContentLeft.setText("" + note);	
						holderLeft.tvContentLeft.setVisibility(View.VISIBLE);
					}else{
						holderLeft.tvContentLeft.setVisibility(View.GONE);
					}				
					// A recycled row keeps the views an earlier item added through
					// createPictureArray, so they are cleared first; left rows lay out four images
					// per row.
					holderLeft.layoutListItemLeft.removeAllViews();
					if(picArray!=null && !picArray.equals("") && !picArray.equals("0")){
						createPictureArray(holderLeft.layoutListItemLeft, picArray,4);
					}else{
						holderLeft.layoutListItemLeft.setVisibility(View.VISIBLE);
					}
					holderLeft.ivHeaderLeft.setOnClickListener(null);
					// This exact name gets the bundled logo as background instead of a loaded
					// avatar, and with the listener cleared just above, the avatar has no click
					// action.
					if(username.equals("灯塔医生专家团")){
						holderLeft.ivHeaderLeft.setBackgroundResource(R.drawable.logos);
					}else{	
						if (!"".equals(uPic))
							mBitmapUtils.display(holderLeft.ivHeaderLeft, uPic);
						// Only docis "1" makes the header open the doctor details. Any listener
						// set for an earlier item has already been cleared above.
						if(!docis.equals("0")){
							if(docis.equals("1")){
								holderLeft.ivHeaderLeft.setOnClickListener(new leftHeadOnClickLisenter(info));
							}
						}	
					}
					break;
			case TYPE_RIGHT:
					// The first item's yid is taken as the owner of the whole dialogue, whatever
					// position is being bound.
					yid = mList.get(0).getYid();
					holderRight.tvTimeRight.setText("" + time);
					// The anonymous name, or a photo value of "0", shows the default head
					// drawable, and any other photo value is loaded through BitmapUtils.
					if(username.equals("匿名用户")){
						holderRight.ivHeaderRight.setBackgroundResource(R.drawable.ic_my_center_head);
					}else{
					if("0".equals(hPic)){
						holderRight.ivHeaderRight.setBackgroundResource(R.drawable.ic_my_center_head);
					}else{
						mBitmapUtils.display(holderRight.ivHeaderRight, hPic);
						}
					}
					// With flag "1" every right row shows the anonymous label with the category.
					// Otherwise only position 0 adds the category, so with username "A" and
					// catname "B", position 0 shows "A问了B问题" and position 3 shows just "A".
					if("1".equals(flag)){
						holderRight.tvNameRight.setText("匿名用户问了"+catname+"问题");
					}else{
						if(position==0){
							holderRight.tvNameRight.setText(username+"问了"+catname+"问题");
						}else {
							holderRight.tvNameRight.setText(username);
						}
					}
					
					if(!"".equals(note)){
						holderRight.tvContentRight.setText("" + note);
						holderRight.tvContentRight.setVisibility(View.VISIBLE);
					}else{
						holderRight.tvContentRight.setVisibility(View.GONE);
					}
					// Pictures are laid out three per row only when the logged-in userid equals
					// the dialogue's yid, and other viewers see layoutifshow in their place. A
					// stored "-1" user becomes "" and so never matches a non-empty yid.
					if(picArray!=null && !picArray.equals("") && !picArray.equals("0")){
						Log.e("TAG --- ", yid);
						if (userid.equals(yid)) {
							holderRight.layoutListItemRight.setVisibility(View.VISIBLE);
							holderRight.layoutifshow.setVisibility(View.GONE);
							holderRight.layoutListItemRight.removeAllViews();
							createPictureArray(holderRight.layoutListItemRight, picArray,3);
						} else {
							holderRight.layoutListItemRight.setVisibility(View.GONE);
							holderRight.layoutifshow.setVisibility(View.VISIBLE);
						}
					}else{
						// Without pictures both containers are reset, so a recycled row shows
						// neither old images nor the layoutifshow view.
						holderRight.layoutListItemRight.removeAllViews();
						holderRight.layoutifshow.setVisibility(View.GONE);
						holderRight.layoutListItemRight.setVisibility(View.VISIBLE);
					}
					break;
		}
	return convertView;

	}
	/**
	 * @Title: createPictureArray
	 * @Descrip: 动态创建图片数组
	 * @param layoutVisible
	 * @param picList
	 * @param number
	 */
	private void createPictureArray(LinearLayout layoutVisible,
			List<String> picList,int number) {
		// Each URL gets a 65dp square ImageView. A new horizontal row starts and is attached to
		// layoutVisible when i % number == 0, and later images go into that already attached row.
		// With 5 URLs and number 4, i=0 starts row one (images 0 to 3) and i=4 starts row two
		// (image 4).
		LinearLayout layoutHorizontal = null;
		for (int i = 0; i < picList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			int pxValue = CommonUtils.dip2px(mContext, 65.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxValue, pxValue);
			// Margins are raw pixels, while the size is converted from dp.
			params.setMargins(35, 5, 5, 5);
			iv.setLayoutParams(params);
			String imgUrl = picList.get(i);
			mBitmapUtils.display(iv, imgUrl);
			iv.setOnClickListener(new MyOnClickListener(picList));
			// 初始化每行的父布局
			// i能被number整除时，新建一行的父布局
			if (i % number == 0) {
				layoutHorizontal = new LinearLayout(mContext);
				layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			}
			layoutHorizontal.addView(iv);
			// i能被number整除时，将该行父布局添加进相应的布局
			if (i % number == 0) {
				layoutVisible.addView(layoutHorizontal);
			}
		}
	}
	
	/**
	 * Receives the whole picture list rather than the tapped index, so every image in a grid opens
	 * the same list in the preview.
	 */
	class MyOnClickListener implements View.OnClickListener {

		List<String> picList;
		
		public MyOnClickListener(List<String> picArray) {
			picList=picArray;
		}

		public void onClick(View v) {
			PicturePreviewWindow mPicturePreviewWindow=new PicturePreviewWindow(mContext,picList);
			mPicturePreviewWindow.showPersonWindow();
		}

	}
	
	//用于细节更新
	class ViewHolderLeft {
		TextView tvTimeLeft, tvContentLeft, tvNameLeft;
		ImageView ivHeaderLeft;
		LinearLayout layoutListItemLeft;
	}
	class ViewHolderRight {
		TextView tvTimeRight, tvNameRight, tvContentRight;
		CircleImageView ivHeaderRight;
		/**
		 * layoutifshow is shown in place of the picture grid when the viewer does not own the
		 * dialogue.
		 */
		LinearLayout layoutListItemRight, layoutifshow;
	}	
	/**
	 * Opens BigDoctorDetailsActivity for the item it was built with, passing its yid and statuss
	 * as extras, with null replaced by an empty string.
	 */
	class leftHeadOnClickLisenter implements View.OnClickListener {

		DialogueInfo info;
		
		public leftHeadOnClickLisenter(DialogueInfo info) {
		
			super();
			
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, BigDoctorDetailsActivity.class);
			intent.putExtra("yid", info.getYid() != null ? info.getYid() : "");
			intent.putExtra("statuss", info.getStatuss() != null ? info.getStatuss() : "");
			mContext.startActivity(intent);
		}

	}
}
