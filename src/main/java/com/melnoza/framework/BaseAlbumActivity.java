/*
 * Adds picture picking to BaseActivity: onCreate calls initCreate and then initView, then wires an
 * AddPictureWindow whose choice starts either the camera (request 4) or the gallery (request 5).
 * onActivityResult decodes the returned image into a Bitmap, and savePicture writes it into
 * TempFile's directory. It records the saved path in imagePath and hands the Bitmap to the
 * subclass through showPicture.
 */
package com.melnoza.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.melnoza.utils.ImageUtil;
import com.melnoza.utils.TempFile;
import com.melnoza.view.AddPictureWindow;

import java.io.File;

public abstract class BaseAlbumActivity extends BaseActivity {
	Uri mImageUri;// 图片的Uri
	String imagePath;// 图片的Path
	AddPictureWindow mAddPictureWindow;// 选择照片

	protected String getImagePath() {
		// Concatenation makes this return the text "null" before any picture is saved, never a
		// null reference.
		return imagePath + "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initCreate runs before initView, so a subclass can set up state there that initView
		// relies on.
		super.onCreate(savedInstanceState);
		// 初始化数据
		initCreate();
		// 初始化控件
		initView();
		// 处理点击
		mAddPictureWindow = new AddPictureWindow(this);
		mAddPictureWindow.setOnPictureClickListener(new MyOnPictureClickListener());
	}
	
	/**
	 * 是否已经选择了照片
	 * @return
	 */
	protected boolean isSelectPicture() {
		return imagePath != null && !"".equals(imagePath);
	}

	/**
	 * 点击事件
	 */
	class MyOnPictureClickListener implements AddPictureWindow.OnPictureClickListener {

		@Override
		public void onPictureClick(View v, int what) {
			// 获取照片路径
			mImageUri = Uri.fromFile(new File(TempFile.getSdCardDir()
					+ "/DCIM/Camera/" + ImageUtil.getPictureName(".jpg")));

			switch (what) {
			case 0:
				// 打开拍照
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intentCamera, 4);
				break;
			case 1:
				// 打开相册
				Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
				intentAlbum.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentAlbum, 5);
				break;
			}
		}
	}

	/**
	 * 活动回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not examined; decoding is attempted whenever a Uri was prepared or the
		// result carries data.
		if (mImageUri != null || (data != null && data.getData() != null)) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case 4: {
				// 拍照返回
				bitmap = ImageUtil.getBitmap(this, mImageUri);
				savePicture(bitmap);
				break;
			}

			case 5: {
				// 相册返回
				if (data != null) {
					// For the gallery, the picked item's content Uri replaces the prepared camera
					// Uri before decoding.
					mImageUri = data.getData();
					bitmap = ImageUtil.getBitmap(this, mImageUri);
					savePicture(bitmap);
				}
				break;
			}
			// Request code 6 decodes mImageUri exactly as the camera result does.
			case 6: {
				bitmap = ImageUtil.getBitmap(this, mImageUri);
				savePicture(bitmap);
				break;
			}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存图片
	 * @param bitmap
	 */
	private void savePicture(Bitmap bitmap) {
		if (bitmap != null) {
			String pictureName = ImageUtil.getPictureName(".jpg");
			// imagePath is set to the copy in TempFile's directory, not to the camera or gallery
			// source, under a freshly generated name.
			imagePath = TempFile.getDirectory() + "/" + pictureName;
			TempFile.saveBitmap(bitmap, pictureName);
			showPicture(bitmap);
		}
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initView();

	/**
	 * 默认创建
	 */
	protected abstract void initCreate();

	/**
	 * 图片展示方式
	 */
	protected abstract void showPicture(Bitmap bitmap);
	
	/**
	 * 显示添加图片的Window
	 */
	protected void showWindow() {
		if (mAddPictureWindow != null)
			mAddPictureWindow.showWindow();
	}
	
	/**
	 * 关闭添加图片的Window
	 */
	protected void dismissWindow() {
		if (mAddPictureWindow != null)
			mAddPictureWindow.dismissWindow();
	}
}
