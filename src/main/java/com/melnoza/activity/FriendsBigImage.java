/*
 * Shows one post picture full screen. The picture URL comes from the "imageur" extra, and a tap on
 * the image closes the screen.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.framework.BaseActivity;
import com.lidroid.xutils.BitmapUtils;

/**
 * 病友帮帖子图片大图: shows the picture whose URL comes under "imageur"; a tap on it closes the screen.
 */
public class FriendsBigImage extends BaseActivity {

	ImageView mPhoto;
	BitmapUtils mBitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_bigimage);
		// BitmapUtils loads the image from the URL in the background and puts it into the view.
		mBitmapUtils = new BitmapUtils(this);
		mPhoto = (ImageView) findViewById(R.id.activity_friends_photos);
		String url = getIntent().getStringExtra("imageur");
		// A null or empty URL skips loading, so the view stays empty but can still be tapped to
		// close.
		if (url != null && !"".equals(url)) {
			mBitmapUtils.display(mPhoto, url);
		}
		// The image view fills the screen's tap area, so tapping the picture anywhere returns to
		// the previous screen.
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
