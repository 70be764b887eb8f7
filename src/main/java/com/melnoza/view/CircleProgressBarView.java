/*
 * Draws a circular progress ring: a full track circle, plus an arc that starts at the top and runs
 * clockwise in proportion to progress over max. Both colors are picked by colorId, where 1, 2 and
 * 3 select their own colour pairs and any other value uses the fourth pair. setMax stores max,
 * name and colorId without redrawing. setProgress stores the value and invalidates the view so
 * onDraw runs again.
 */
package com.melnoza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnoza.R;

public class CircleProgressBarView extends View{
	private int max;
	private int progress;
	private String name;
	private int colorId;
	private Paint paint = new Paint();
	private RectF oval = new RectF();
	
	public int getMax() {
		return max;
	}

	/**
	 * This does not invalidate the view, so the new values appear on the next redraw, such as
	 * after setProgress. name is stored here but not drawn by onDraw.
	 */
	public void setMax(int max,String name,int id) {
		this.name = name;
		this.max = max;
		this.colorId = id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		if (colorId == 1) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_cure_n));
		} else if (colorId == 2) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_service_n));
		} else if (colorId == 3) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_num_n));
		} else {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_say_n));
		}
		paint.setStrokeWidth(8);
		paint.setStyle(Paint.Style.STROKE);
		// The geometry uses only the width. With a width of 200, the circle is centered at
		// (100,100) with radius 50, whatever the view's height is.
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 4, paint);
		// 画进度条
		if (colorId == 1) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_cure_p));
		} else if (colorId == 2) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_service_p));
		} else if (colorId == 3) {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_num_p));
		} else {
			paint.setColor(getResources().getColor(R.color.big_doctor_details_say_p));
		}
		// The oval spans from w/4 to 3w/4 on both axes so the arc lies on the circle above; a
		// width of 200 gives (50,50) to (150,150).
		oval.set((getWidth() / 4), (getWidth() / 4), (getWidth() / 2) + (getWidth() / 4), (getWidth() / 2)
				+ (getWidth() / 4));
		// Minus 90 degrees is the top of the circle, and the sweep uses float division. For
		// example, progress 50 with max 200 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, ((float) progress / max) * 360, false, paint);
		paint.reset();
		paint.setStrokeWidth(3);
		paint.setTextSize(35);
		paint.setColor(Color.BLACK);
	}
}
