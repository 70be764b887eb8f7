/*
 * onDraw works out the circle from the current size and padding on every frame, gets a bitmap from
 * toBitmap and paints it through a BitmapShader whose matrix does the cropping. The shader is
 * cached in mShader alongside mShaderBitmap. It is rebuilt only when toBitmap returns a different
 * bitmap, or when toBitmap has cleared mShader after resizing mRenderBitmap. The matrix is set
 * again on every draw. The image and the border ring are painted in separate passes.
 */
package com.melnoza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnoza.R;

/**
 * ImageView that shows its image as a circle, used for avatars and logos.
 *
 * The circle is as wide as the smaller side of the view (inside the padding) and the image fills
 * it centre-cropped, whatever the scale type. The optional border from the layout
 * (border_width, border_color; default 0 px and black) is drawn as a ring on the outer edge, and
 * the image sits inside it. A BitmapDrawable is drawn from its own bitmap; any other drawable
 * (colour, animation, transition) is first drawn into a bitmap the size of the view.
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth;
	private int mBorderColor = Color.BLACK;

	/**
	 * Anti-aliasing smooths the circle's edge; both paints are reused on every draw.
	 */
	private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	/** Bitmap the current shader was made from; the shader is rebuilt when this changes. */
	private Bitmap mShaderBitmap;
	private BitmapShader mShader;
	/** Canvas bitmap for drawables that are not plain bitmaps. */
	private Bitmap mRenderBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn before layout, or when the padding uses up the whole view.
		if (contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float outerRadius = Math.min(contentWidth, contentHeight) / 2f;
		float cx = getPaddingLeft() + contentWidth / 2f;
		float cy = getPaddingTop() + contentHeight / 2f;
		// The border is capped at the radius: a 60 px border on a 40 px radius becomes 40 px and
		// leaves no room for the image.
		float border = Math.min(mBorderWidth, outerRadius);
		// For 100 × 80 px content with a 4 px border: outerRadius is 40 and imageRadius is 36.
		float imageRadius = outerRadius - border;

		Bitmap bitmap = drawable == null ? null : toBitmap(drawable);
		if (bitmap != null && imageRadius > 0) {
			// The same bitmap object keeps the existing shader; a new drawable, or a render bitmap
			// that was resized, forces a new one.
			if (bitmap != mShaderBitmap || mShader == null) {
				mShaderBitmap = bitmap;
				mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				mImagePaint.setShader(mShader);
			}
			// Centre-crop: scale the bitmap so its shorter side covers the circle's diameter.
			float diameter = imageRadius * 2f;
			// Taking the larger ratio makes both sides reach the diameter: a 200 × 100 bitmap in a
			// 72 px circle scales by max(0.36, 0.72) = 0.72, giving 144 × 72.
			float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			// Centres the scaled bitmap on (cx, cy): at 144 px wide its left edge is at cx − 72.
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			mShader.setLocalMatrix(mShaderMatrix);
			canvas.drawCircle(cx, cy, imageRadius, mImagePaint);
		}

		if (border > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			// With outerRadius 40 and a 4 px border, the path radius is 38 and the ring covers 36
			// to 40, meeting the image edge exactly.
			mBorderPaint.setStrokeWidth(border);
			mBorderPaint.setColor(mBorderColor);
			// The stroke is centred on its path, so the path runs through the ring's middle.
			canvas.drawCircle(cx, cy, outerRadius - border / 2f, mBorderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// Drawables with no intrinsic size, such as a plain colour, are drawn at the view's own
		// size.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		// The render bitmap is reused while its size stays the same; a new one clears mShader so
		// that onDraw builds a shader for it.
		if (mRenderBitmap == null || mRenderBitmap.getWidth() != width || mRenderBitmap.getHeight() != height) {
			mRenderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			mShader = null;
		}
		// Redrawn every time, so animated drawables show their current frame.
		mRenderBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(mRenderBitmap);
		// The drawable's bounds belong to the ImageView, so they are put back afterwards.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return mRenderBitmap;
	}
}
