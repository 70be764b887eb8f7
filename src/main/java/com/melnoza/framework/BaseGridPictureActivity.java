/*
 * Grid of up to MAX_NUMBER pictures built on BaseAlbumActivity. mSendPictureList backs the adapter
 * and starts with one empty entry that acts as the add slot. Tapping a filled cell opens a
 * full-screen overlay; tapping any other cell stores its index in position and opens the picture
 * window. When a picture comes back, showPicture fills that slot through notifyGridViewData, which
 * appends a new empty slot while there is room and rebuilds the adapter. getImagePathList and
 * isSelectImage read back the local paths.
 */
package com.melnoza.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.adapter.SendPictureAdapter;
import com.melnoza.bean.SendPictureInfo;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载GridView多张图片
 */
public abstract class BaseGridPictureActivity extends BaseAlbumActivity {

	/**
	 * UI对象
	 */
	protected GridView mGridView;//图片列表

	/**
	 * 其他的一些对象
	 */
	int position = 0;//选择第几个条目
	/**
	 * Read by every notifyGridViewData call, but the first adapter gets whatever value this holds
	 * when initView runs.
	 */
	int MAX_NUMBER = 4;//设置最多可以选择四张图片
	protected int picpicNumber;//显示的图片的张数
	/**
	 * After each notifyGridViewData loop this reflects only the last entry in the list.
	 */
	boolean isNull = true;//判断当前条目的值是否是null

	/**
	 * 加载适配器等对象
	 */
	BitmapUtils mBitmapUtils;
	Context mContext;

	SendPictureAdapter mSendPictureAdapter;// 公用的发送图片适配器
	List<SendPictureInfo> mSendPictureList;// 公用的发送图片数据集合

	/**
	 * 设置最多可以选择多少张图片
	 * @param number
	 */
	protected void setMaxNumber(int number) {
		// Call from initCreate so the limit is already set when initView builds the first adapter.
		this.MAX_NUMBER = number;
	}

	/**
	 * 设置GridViewId
	 */
	protected abstract GridView setGridViewById();

	@Override
	protected void initView() {

		// 获取GridView
		mGridView = setGridViewById();

		// 主要加载图片
		mBitmapUtils = new BitmapUtils(this);
		mSendPictureList = new ArrayList<SendPictureInfo>();
		// This single empty entry is the initial add slot.
		mSendPictureList.add(new SendPictureInfo());
		mSendPictureAdapter = new SendPictureAdapter(this, mSendPictureList, MAX_NUMBER,0);
		mGridView.setAdapter(mSendPictureAdapter);
		
		// 处理点击
		mGridView.setOnItemClickListener(new MyGridItemClickListener());
	}

	/**
	 * 添加条目点击
	 */
	class MyGridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The path list counts only entries with a local path, so cells from that index
			// onward, including URL-only ones, open the picker.
			if (position < getImagePathList().size()) {
				System.out.println(getImagePathList().get(position));
				//查看大图
				showFrame(getImagePathList().get(position));
			} else {
				//添加图片
				CommonUtils.hideInputKeyboard(BaseGridPictureActivity.this);
				// Stored on the activity, not the listener's parameter, so that showPicture later
				// fills this exact slot.
				BaseGridPictureActivity.this.position = position;
				showWindow();
			}
		}

	}
	
	private void showFrame(String url){
		//加载布局文件
		final View vFrame = LayoutInflater.from(BaseGridPictureActivity.this).inflate(R.layout.basegridpicture_image_big, null);
		ImageView ivimage = (ImageView) vFrame.findViewById(R.id.rv_layout);
		//显示图片
		mBitmapUtils.display(ivimage, url);
		//将需要加载的布局添加到当前界面的最上端
		FrameLayout rootView = (FrameLayout)getWindow().getDecorView();
		rootView.addView(vFrame);
		//点击框架内的布局隐藏该控件
		vFrame.findViewById(R.id.parent_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is hidden, not removed, so every call adds another view to the
				// decor.
				vFrame.setVisibility(View.GONE);
			}
		});
		vFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps from reaching the screen underneath while the
				// overlay is shown.
				return true;
			}
		});
	}
	/**
	 * 实现根据索引位置添加图片到对应位置
	 */
	@Override
	protected void showPicture(Bitmap bitmap) {
		SendPictureInfo info = new SendPictureInfo();
		// Only an 80×80 thumbnail is kept for the grid; the full image stays on disk at
		// getImagePath().
		info.setPictureBitmap(ImageUtil.scaleBitmap(bitmap, 80, 80));
		info.setPicturePath(getImagePath());
		notifyGridViewData(info, position);
	}

	/**
	 * 更新GridView的数据
	 */
	protected void notifyGridViewData(List<SendPictureInfo> mList) {
		if (mList == null || mList.isEmpty()) {
			return;
		}

		// A list longer than the limit is ignored entirely rather than cut short.
		if (mList.size() > MAX_NUMBER) {
			return;
		}

		for (int i = 0; i < mList.size(); i++) {
			// Each item fills the slot with the same index, and each call may append the next
			// empty slot; for three items on a fresh list, the size goes 1→2→3→4.
			notifyGridViewData(mList.get(i), i);
		}
	}

	/**
	 * 更新GridView的数据
	 */
	protected void notifyGridViewData(SendPictureInfo info, int position) {
		if (info == null) {
			return;
		}

		if (mSendPictureList == null || mSendPictureList.isEmpty()) {
			return;
		}

		for (int i = 0; i < mSendPictureList.size(); i++) {
			// If position is outside the list, nothing is copied, but the trailing-slot check
			// below still runs.
			if (i == position) {
				mSendPictureList.get(i).setPictureBitmap(info.getPictureBitmap());
				mSendPictureList.get(i).setPictureName(info.getPictureName());
				mSendPictureList.get(i).setPicturePath(info.getPicturePath());
				mSendPictureList.get(i).setPictureUrl(info.getPictureUrl());
			}

			String picturePath = mSendPictureList.get(i).getPicturePath();
			String pictureUrl = mSendPictureList.get(i).getPictureUrl();
			if (picturePath == null && pictureUrl == null) {
				isNull = true;
			} else {
				isNull = false;
			}
		}
		
		//用来判断imageview上面是否有加号
		picpicNumber = mSendPictureList.size();

		// Example: a fresh [empty] list with position 0 gets filled, so the last entry is
		// non-empty and 1 < 4, and a new add slot is appended, giving size 2.
		if (!isNull && mSendPictureList.size() < MAX_NUMBER) {
			// 创建一个新的
			mSendPictureList.add(new SendPictureInfo());
		}
		
		// The adapter is rebuilt rather than notified, so it always receives the current
		// picpicNumber.
		mSendPictureAdapter = new SendPictureAdapter(this, mSendPictureList,MAX_NUMBER,picpicNumber);
		mGridView.setAdapter(mSendPictureAdapter);
		
	}

	/**
	 * 获取图片路径
	 */
	protected ArrayList<String> getImagePathList() {
		ArrayList<String> tempList = new ArrayList<String>();
		
		if (mSendPictureList == null || mSendPictureList.isEmpty()) {
			return tempList;
		}
		
		for (int i = 0; i < mSendPictureList.size(); i++) {
			String picturePath = mSendPictureList.get(i).getPicturePath();
			// Entries with only a URL are skipped, so pictures loaded through getGridViewImageList
			// are not included.
			if (picturePath != null && !"".equals(picturePath)) {
				tempList.add(picturePath);
			}
		}
		
		return tempList;
	}

	/**
	 * 判断是否选择了图片
	 */
	protected boolean isSelectImage() {
		if (mSendPictureList == null || mSendPictureList.isEmpty()) {
			return false;
		}
		for (int i = 0; i < mSendPictureList.size(); i++) {
			String picturePath = mSendPictureList.get(i).getPicturePath();
			if (picturePath != null && !"".equals(picturePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 给gridview展示图片
	 * @param imgList
	 * @return
	 */
	protected List<SendPictureInfo> getGridViewImageList(List<String> imgList) {
		List<SendPictureInfo> tempList = new ArrayList<SendPictureInfo>();
		
		if (imgList == null || imgList.isEmpty()) {
			return tempList;
		}
		
		for (int i = 0; i < imgList.size(); i++) {
			SendPictureInfo imageInfo = new SendPictureInfo();
			// Concatenation turns a null element into the text "null", so every entry gets a
			// non-null URL.
			imageInfo.setPictureUrl(imgList.get(i)+"");
			tempList.add(imageInfo);
		}
		
		return tempList;
	}

}
