/*
 * Draws the image itself instead of through ImageView. onDraw turns the drawable into a bitmap,
 * paints it through a BitmapShader onto a rounded rectangle inset by two ring widths, then strokes
 * the outer and inner rings around it. The shader is cached against the bitmap it was built from.
 * A drawable without a bitmap of its own is first rendered into a reused off-screen bitmap. Every
 * shape shares mRect and the corner radius, each shrunk by its own inset so the curves stay
 * concentric.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnoza.R;

/**
 * ImageView that shows its image as a rectangle with rounded corners (8 dp on the outer edge).
 *
 * The layout may add a two-tone frame: border_thickness is the width of each of two rings,
 * border_outside_color the outer ring and border_inside_color the ring inside it. Both colours
 * default to transparent, so a ring is only seen when its colour is given; the image always sits
 * inside both rings. The image fills its area centre-cropped, whatever the scale type.
 */
public class RoundCornerImageView extends ImageView {

	private static final float CORNER_RADIUS_DP = 8f;

	private int mBorderThickness;
	private int mInsideColor = Color.TRANSPARENT;
	private int mOutsideColor = Color.TRANSPARENT;
	/**
	 * Radius of the outer edge in pixels, 8 dp times the display density, e.g. 24 px at density 3.
	 */
	private float mCornerRadius;

	private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private final RectF mRect = new RectF();

	/**
	 * The bitmap the current mShader was built from; a different bitmap, or a cleared mShader,
	 * causes a rebuild.
	 */
	private Bitmap mShaderBitmap;
	private BitmapShader mShader;
	/**
	 * Off-screen bitmap for drawables that have no bitmap of their own; it is reused while the
	 * size stays the same.
	 */
	private Bitmap mRenderBitmap;

	public RoundCornerImageView(Context context) {
		super(context);
		mCornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		// Border attributes are read only here; the one-argument constructor leaves the thickness
		// at 0, so no rings are drawn.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview, defStyle, 0);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		// Two rings are never allowed to take more than the whole view.
		float ring = Math.min(mBorderThickness, Math.min(right - left, bottom - top) / 4f);

		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable == null ? null : toBitmap(drawable);
		if (bitmap != null) {
			// The image sits inside both rings. For example, 100 by 80 px of content with
			// thickness 10 leaves an image area of 60 by 40. With thickness 30 the ring is capped
			// at 20, a quarter of 80, and the image area has no height.
			float inset = ring * 2f;
			mRect.set(left + inset, top + inset, right - inset, bottom - inset);
			if (bitmap != mShaderBitmap || mShader == null) {
				mShaderBitmap = bitmap;
				mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				mImagePaint.setShader(mShader);
			}
			// The larger scale fills the area and crops the overflow. For example, a 200 by 100
			// bitmap in a 60 by 40 area scales by max(0.3, 0.4) = 0.4 to 80 by 40, then shifts 10
			// px left to centre it.
			float scale = Math.max(mRect.width() / bitmap.getWidth(), mRect.height() / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(mRect.centerX() - bitmap.getWidth() * scale / 2f,
					mRect.centerY() - bitmap.getHeight() * scale / 2f);
			mShader.setLocalMatrix(mShaderMatrix);
			// Inner shapes use the outer radius minus their inset so the corners stay concentric;
			// at 0 the corner is square.
			float radius = Math.max(0f, mCornerRadius - inset);
			canvas.drawRoundRect(mRect, radius, radius, mImagePaint);
		}

		if (ring > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(ring);
			// Each stroke is centred on its path, half a ring in from the ring's outer edge.
			drawRing(canvas, left, top, right, bottom, ring / 2f, mOutsideColor);
			// The inner stroke's centre is one and a half rings in, so the two strokes meet with
			// no gap or overlap.
			drawRing(canvas, left, top, right, bottom, ring * 1.5f, mInsideColor);
		}
	}

	private void drawRing(Canvas canvas, float left, float top, float right, float bottom, float inset, int color) {
		// A fully transparent colour, which is the default, skips the ring but still leaves its
		// space unpainted.
		if (Color.alpha(color) == 0) {
			return;
		}
		mBorderPaint.setColor(color);
		mRect.set(left + inset, top + inset, right - inset, bottom - inset);
		float radius = Math.max(0f, mCornerRadius - inset);
		canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// Drawables with no intrinsic size, such as plain colours, are rendered at the view's own
		// size.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		// When neither source gives a size, for example before layout, null is returned and onDraw
		// skips the image.
		if (width <= 0 || height <= 0) {
			return null;
		}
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
