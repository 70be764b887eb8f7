/*
 * Loads an image from a URL or path into an ImageView through xUtils BitmapUtils. It uses full
 * ARGB_8888 quality and the same drawable as both the loading and the failure placeholder.
 */
package com.melnoza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melnoza.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * 为imageview加载uri路径图片
 */
public class ImageViewLoader {

    public static void loadImage(ImageView imageView, String imageUrl, Context mContext) {

        // With a null context nothing is loaded and the view keeps its current image.
        if (mContext != null) {
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);

            BitmapDisplayConfig bigDisplayConfig = new BitmapDisplayConfig();

            bigDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);//默认设置质量压缩，这里可以设置高质量

            bigDisplayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.aaa));
            bigDisplayConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.aaa));
            bitmapUtils.display(imageView, imageUrl, bigDisplayConfig);
        }


    }

}
