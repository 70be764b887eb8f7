/*
 * Renders a conversation as a two-sided chat list: each ConsulOverResultInfo whose Zt value is "1"
 * uses the right-hand layout, and every other message uses the left-hand one. getItemViewType
 * picks the side, and getViewTypeCount lets the list view keep separate recycle pools, so a reused
 * view carries the matching holder type in its tag; getView then fills the time, name, avatar and
 * content. A message whose content begins with "http:" is moved into a picture list and rendered
 * by createPictureArray as tappable thumbnails. Each thumbnail opens a PicturePreviewWindow over
 * the whole list through MyOnClickListener.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.ConsulOverResultInfo;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.PicturePreviewWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话列表适配器类
 */
public class ConsulOverResultAdapter extends BaseAdapter {

	Context mContext;
	List<ConsulOverResultInfo> mList;
	BitmapUtils mBitmapUtils;
	TimeUtils timeutiles; // 声明时间工具类
	String flag;

	/**
	 * View type values must lie in the range 0 to TYPE_SUM minus 1, which is why the two sides are
	 * numbered 0 and 1.
	 */
	final int TYPE_SUM = 2;
	final int TYPE_LEFT = 0;
	final int TYPE_RIGHT = 1;

	public ConsulOverResultAdapter(Context context, List<ConsulOverResultInfo> list) {
		super();
		mContext = context;
		mList = list;
		mBitmapUtils = new BitmapUtils(mContext);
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
	public int getItemViewType(int position) {
		String answerType = mList.get(position).getZt();
		// Only the exact string "1" selects the right side; null or any other value, such as "0"
		// or "2", falls to the left.
		return "1".equals(answerType) ? TYPE_RIGHT : TYPE_LEFT;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_SUM;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes the rows themselves non-selectable and
		// non-clickable, so taps are handled by the thumbnail listeners rather than by the list.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching the row type is assigned below; the other stays null and is not
		// touched in the fill switch.
		ViewHolderLeft holderLeft = null;
		ViewHolderRight holderRight = null;

		int type = getItemViewType(position);// 根据条目类型获取组件

		if (convertView == null) {
			// 首次创建时初始化组件并缓存
			switch (type) {
			case TYPE_LEFT:
				// 初始化组件
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_dialogue_left, null);
				holderLeft = new ViewHolderLeft();

				// 左侧时间信息
				holderLeft.tvTimeLeft = (TextView) convertView
						.findViewById(R.id.tv_dialogue_left_time);

				// 对话内容
				holderLeft.tvContentLeft = (TextView) convertView
						.findViewById(R.id.tv_dialogue_left_content);
				// 姓名
				holderLeft.tvNameLeft = (TextView) convertView
						.findViewById(R.id.tv_dialogue_left_name);
				// 左侧图像
				holderLeft.ivHeaderLeft = (CircleImageView) convertView
						.findViewById(R.id.tv_dialogue_left_header);

				// 图片列表对话回复内容（多张图回复）
				holderLeft.layoutListItemLeft = (LinearLayout) convertView
						.findViewById(R.id.layout_list_item_left);

				// 设置缓存
				convertView.setTag(holderLeft);
				break;
			case TYPE_RIGHT:
				// 初始化组件
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_dialogue_right, null);
				holderRight = new ViewHolderRight();

				// 对话时间
				holderRight.tvTimeRight = (TextView) convertView
						.findViewById(R.id.tv_dialogue_right_time);
				// 用户标题
				holderRight.tvNameRight = (TextView) convertView
						.findViewById(R.id.tv_dialogue_right_name);
				// 对话文字内容
				holderRight.tvContentRight = (TextView) convertView
						.findViewById(R.id.tv_dialogue_right_content);
				// 头像
				holderRight.ivHeaderRight = (CircleImageView) convertView
						.findViewById(R.id.tv_dialogue_right_header);
				// 图片列表
				holderRight.layoutListItemRight = (LinearLayout) convertView
						.findViewById(R.id.layout_list_item_right);

				// 图片范围框
				holderRight.layoutifshow = (LinearLayout) convertView
						.findViewById(R.id.layout_list_item_image);
				// 设置缓存
				convertView.setTag(holderRight);
				break;
			}
		} else {
			// 再次获取组件数时，直接读取缓存组件，减少资源开销
			switch (type) {
			case TYPE_LEFT:
				holderLeft = (ViewHolderLeft) convertView.getTag();
				break;
			case TYPE_RIGHT:
				holderRight = (ViewHolderRight) convertView.getTag();
				break;
			}
		}
		// 读取数据集合中的一条数据
		ConsulOverResultInfo mDLInfo = mList.get(position);

		timeutiles = new TimeUtils();
		// 对话时间
		String time = mDLInfo.getNtime().toString().trim();
		String hPic = mDLInfo.getPhoto() != null ? mDLInfo.getPhoto() : "";
		String uPic = mDLInfo.getPhoto() != null ? mDLInfo.getPhoto() : "";
		// 对话内容
		String note = mDLInfo.getContent() != null ? mDLInfo.getContent() : "";

		// 姓名
		String username = mDLInfo.getUsername() != null ? mDLInfo
				.getUsername() : "";

		// 链接组件回复内容
		List<String> picArray = new ArrayList<String>();
		String imgType = "";
		// Notes shorter than five characters keep imgType empty, which keeps substring from
		// throwing; for example, "ok" stays plain text.
		if (note.length() >= 5) {
			imgType = note.substring(0, 5);
		}
		if (imgType.equals("http:")) {// 如果是图片信息
			picArray.add(note);
			note = "";
		}

		// 填充内容
		switch (type) {
		case TYPE_LEFT:
			holderLeft.tvTimeLeft.setText("" + time);
			holderLeft.tvNameLeft.setText(username);
			// 文字内容
			if ("".equals(note) || note == null) {
				holderLeft.tvContentLeft.setVisibility(View.GONE);
			} else {
				holderLeft.tvContentLeft.setText("" + note);
				holderLeft.tvContentLeft.setVisibility(View.VISIBLE);
			}

			// 图片
			holderLeft.layoutListItemLeft.removeAllViews();
			if (picArray == null || picArray.equals("")
					|| picArray.equals("0")) {
				holderLeft.layoutListItemLeft.setVisibility(View.VISIBLE);
			} else {
				// The last argument is the number of thumbnails per row: four on the left side,
				// three on the right.
				createPictureArray(holderLeft.layoutListItemLeft, picArray, 4);
			}

			// This fixed name gets the built-in logo rather than a downloaded avatar. When the
			// photo is empty, no avatar is loaded and the header image stays cleared.
			holderLeft.ivHeaderLeft.setImageDrawable(null);
			if (username.equals("灯塔医生专家团")) {
				holderLeft.ivHeaderLeft
						.setBackgroundResource(R.drawable.logos); // 设置图片
			} else {
				// 头像
				if (!"".equals(uPic)) {
					mBitmapUtils.display(holderLeft.ivHeaderLeft, uPic);
				}
			}
			break;
		case TYPE_RIGHT:
			// 对话时间
			holderRight.tvTimeRight.setText("" + time);

			if ("0".equals(hPic)) {
				// The drawable is cleared so that the default head set as background is not
				// covered by an image left over from a recycled row.
				holderRight.ivHeaderRight.setImageDrawable(null);
				holderRight.ivHeaderRight
						.setBackgroundResource(R.drawable.ic_my_center_head); // 设置图片
			} else {
				// 头像
				mBitmapUtils.display(holderRight.ivHeaderRight, hPic);
			}
			// 标题
			holderRight.tvNameRight.setText(username);

			// 文字内容
			if ("".equals(note)) {
				holderRight.tvContentRight.setVisibility(View.GONE);
			} else {
				holderRight.tvContentRight.setText("" + note);
				holderRight.tvContentRight.setVisibility(View.VISIBLE);
			}

			// 图片
			if (picArray == null || picArray.equals("")
					|| picArray.equals("0")) {
				holderRight.layoutListItemRight.setVisibility(View.VISIBLE);
			} else {
				holderRight.layoutListItemRight.setVisibility(View.VISIBLE);
				// Old thumbnails are removed before the new ones are added, as on the left side.
				holderRight.layoutListItemRight.removeAllViews();
				createPictureArray(holderRight.layoutListItemRight, picArray, 3);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Lays out picList as 65dp square ImageViews and starts a new horizontal LinearLayout whenever
	 * the index is a multiple of number; with number 3, for example, indices 0 and 3 open new
	 * rows. Each image is loaded by BitmapUtils and gets a listener carrying the full list.
	 */
	private void createPictureArray(LinearLayout layoutVisible,
			List<String> picList, int number) {
		LinearLayout layoutHorizontal = null;
		LinearLayout.LayoutParams params = null; // 布局参数
		for (int i = 0; i < picList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			// ---间距计算
			int pxValue = CommonUtils.dip2px(mContext, 65.0F);
			params = new LinearLayout.LayoutParams(pxValue, pxValue);
			params.setMargins(35, 5, 5, 5);
			iv.setLayoutParams(params);
			String imgUrl = picList.get(i);
			mBitmapUtils.display(iv, imgUrl);

			iv.setOnClickListener(new MyOnClickListener(picList));
			if (i % number == 0) {
				layoutHorizontal = new LinearLayout(mContext);
				layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
			}
			// layoutHorizontal is never null here, because index 0 always passes the modulo test
			// and creates the first row.
			layoutHorizontal.addView(iv);
			if (i % number == 0) {
				layoutVisible.removeAllViews();
				layoutVisible.addView(layoutHorizontal);
			}
		}
	}

	/**
	 * Holds the list shared by all thumbnails of one message, so tapping any of them opens a new
	 * PicturePreviewWindow over every picture of that message.
	 */
	class MyOnClickListener implements View.OnClickListener {
		List<String> picList;

		public MyOnClickListener(List<String> picArray) {
			picList = picArray;
		}

		@Override
		public void onClick(View v) {

			PicturePreviewWindow mPicturePreviewWindow = new PicturePreviewWindow(
					ConsulOverResultAdapter.this.mContext, picList);
			mPicturePreviewWindow.showPersonWindow();
		}

	}

	class ViewHolderLeft {// （对方）
		TextView tvNameLeft;
		LinearLayout layoutListItemLeft; // 列表项

		TextView tvContentLeft;
		ImageView ivHeaderLeft;// 图像
		TextView tvTimeLeft;
	}

	class ViewHolderRight { // （自己）
		TextView tvNameRight;
		LinearLayout layoutListItemRight;
		LinearLayout layoutifshow;
		TextView tvContentRight;
		CircleImageView ivHeaderRight;// 图像
		TextView tvTimeRight;
	}
}
