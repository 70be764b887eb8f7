/*
 * Drives a list of pictures chosen for upload, where an entry with neither URL nor path acts as an
 * "add photo" slot. getView shows that slot with the add-photo drawable and no delete button, and
 * shows the stored bitmap with a delete button for filled entries. Each delete button gets a
 * MyDeleteOnClickListener bound to its row's position. The listener removes the entry, decides
 * whether to append an empty slot using maxNumber and picNumber, and refreshes the adapter.
 * MyBitmapLoadCallBack, when passed to a BitmapUtils load, shows the bitmap, saves it to a temp
 * file and records that path on the entry.
 */
package com.melnoza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.bean.SendPictureInfo;
import com.melnoza.utils.ImageUtil;
import com.melnoza.utils.TempFile;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 上传图片查看adapter
 * 
 */

public class SendPictureAdapter extends BaseAdapter {
	Context mContext;
	List<SendPictureInfo> mList;

	BitmapUtils mBitmapUtils;

	BitmapDisplayConfig mBitmapDisplayConfig;

	/**
	 * maxNumber is the upload limit and picNumber the current count; both come from the caller,
	 * and only the delete listener changes picNumber.
	 */
	int maxNumber ;
	int picNumber = 0;
	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据集合
	 * @param maxNumber
	 *            上传最大图片数目
	 * @param picNumber
	 *            现在数量的图片数目
	 */
	public SendPictureAdapter(Context context, List<SendPictureInfo> list,int maxNumber,int picNumber) {
		super();
		this.mContext = context;
		this.mList = list;
		this.maxNumber = maxNumber;
		this.picNumber = picNumber;
		mBitmapUtils = new BitmapUtils(mContext);

		// Loads use RGB_565 decoding capped at the screen size, show a placeholder while loading
		// and the add-photo image on failure.
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		mBitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(mContext));
		mBitmapDisplayConfig.setLoadingDrawable((context.getResources()
				.getDrawable(R.drawable.ic_facelift_friends_circle_img)));
		mBitmapDisplayConfig.setLoadFailedDrawable(context.getResources()
				.getDrawable(R.drawable.ic_add_photo_normal));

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
	public long getItemId(int position) {
		// Ids are just positions, so they shift when an entry is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_send_picture_item, null);
			vh = new ViewHolder();

			vh.ivPicture = (ImageView) convertView
					.findViewById(R.id.iv_send_picture_image);
			vh.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_send_picture_delete);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind so a recycled row deletes the position it now
		// shows.
		vh.ivDelete.setOnClickListener(new MyDeleteOnClickListener(position));
		SendPictureInfo sendPicture = mList.get(position);

		// Only an entry with both URL and path null is the add slot; one with either set but no
		// bitmap leaves the image view untouched.
		if (sendPicture.getPictureUrl() == null&&sendPicture.getPicturePath() == null) {
			vh.ivDelete.setVisibility(View.GONE);

			vh.ivPicture.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_add_photo_normal));
		} else {
			if(sendPicture.getPictureBitmap()!=null){
				vh.ivPicture.setImageBitmap(sendPicture.getPictureBitmap());
				vh.ivDelete.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivPicture;
		ImageView ivDelete;
	}

	class MyDeleteOnClickListener implements View.OnClickListener {
		int position;

		public MyDeleteOnClickListener(int position) {
			super();
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			SendPictureInfo info = mList.get(position);
			if(info !=null){
				// An emptied list gets a fresh add slot so the user can still add a picture.
				mList.remove(position);
				if(mList == null||mList.isEmpty()){
					mList.add(new SendPictureInfo());
				}else{
					// The new last entry is checked: if it has both a name and a path it is a real
					// picture, so an add slot is appended after it.
					String url = mList.get(mList.size()-1).getPictureName();
					String path = mList.get(mList.size()-1).getPicturePath();
					if(url !=null&&!"".equals(url)&&path !=null&&!"".equals(path)){
						mList.add(new SendPictureInfo());
					}else{
						// Otherwise a slot is appended only when the count sits at the limit, and
						// the count drops by one, for example 9 of 9 becomes 8.
						if(picNumber == maxNumber){
							mList.add(new SendPictureInfo());
							picNumber--;
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	class MyBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
		SendPictureInfo info;
		public MyBitmapLoadCallBack (SendPictureInfo info){
			super();
			this.info = info;
		}
		@Override
		public void onLoadCompleted(ImageView imageView, String imgUrl,
				Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig,
				BitmapLoadFrom from) {

			if(bitmap !=null){
				imageView.setImageBitmap(bitmap);
				// The bitmap is written to a new .jpg in the temp directory and its full path is
				// stored on the entry, giving the entry a path for later checks.
				String imageName = ImageUtil.getPictureName(".jpg"); //文件名称
				String imagePath = TempFile.getDirectory()+"/"+imageName;
				TempFile.saveBitmap(bitmap, imageName);
				info.setPicturePath(imagePath);
			}
			
		}

		@Override
		public void onLoadFailed(ImageView imageView, String imgUrl,
				Drawable drawable) {
			// On failure the view falls back to the add-photo image and the entry is left
			// unchanged.
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_add_photo_normal));

		}

	}
}
