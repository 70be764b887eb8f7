// Small working replacement for the SlidingMenu library: a layout holding the activity's content and
// a menu that toggle() shows over it on one side (no sliding animation or swipe) (stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    private static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout content;
    private final View scrim;             // covers the content while the menu shows; a tap closes it
    private final LinearLayout behind;    // the shadow strip and the menu
    private final View shadow;
    private final FrameLayout menuFrame;

    private int mode = LEFT;
    private int touchModeAbove;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrim = new View(context);
        scrim.setVisibility(GONE);
        scrim.setOnClickListener(v -> toggle());
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        behind = new LinearLayout(context);
        behind.setOrientation(LinearLayout.HORIZONTAL);
        behind.setClickable(true); // touches on the menu don't reach the content below
        behind.setVisibility(GONE);
        shadow = new View(context);
        menuFrame = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        arrange();
    }

    public void setMode(int mode) {
        this.mode = mode;
        arrange();
    }

    /** Kept only; the menu opens through toggle(), not by swiping. */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        arrange();
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    /** The menu's width is the layout's width less this offset. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        arrange();
    }

    /** How much the content is darkened while the menu shows (0..1). */
    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        scrim.setBackgroundColor(Color.argb(Math.round(fadeDegree * 255), 0, 0, 0));
    }

    /** Moves the activity's content views into this layout and puts this layout in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            content.addView(child);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    /** Shows the menu if it is hidden, hides it otherwise. */
    public void toggle() {
        int v = behind.getVisibility() == VISIBLE ? GONE : VISIBLE;
        behind.setVisibility(v);
        scrim.setVisibility(v);
    }

    // Lays out [shadow][menu] on the right, or [menu][shadow] on the left, leaving behindOffset
    // (shadow included) of the content in view.
    private void arrange() {
        behind.removeAllViews();
        LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams shadowLp = new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT);
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        int margin = Math.max(0, behindOffset - shadowWidth);
        if (mode == RIGHT) {
            behind.addView(shadow, shadowLp);
            behind.addView(menuFrame, menuLp);
            lp.setMargins(margin, 0, 0, 0);
        } else {
            behind.addView(menuFrame, menuLp);
            behind.addView(shadow, shadowLp);
            lp.setMargins(0, 0, margin, 0);
        }
        behind.setLayoutParams(lp);
    }
}
