/*
 * Keeps one checked RadioButton among buttons nested at any depth inside a LinearLayout. Each
 * added branch is walked recursively, and every RadioButton found gets the same shared listener.
 * Both that listener and linkButtons track the current button in mChecked and uncheck the previous
 * one, with mSwitching set so that this uncheck is not handled as a new change. Only a newly
 * checked button is reported to the group's listener.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit inside nested layouts, e.g. one LinearLayout per row of
 * buttons. Android's RadioGroup only links its direct children; this one links every RadioButton
 * in the views added to it, so checking one unchecks the others.
 *
 * Buttons are collected when their branch is added to the group (as happens during inflation).
 * The group takes over each button's OnCheckedChangeListener.
 */
public class MyRadioGroup extends LinearLayout {

	/**
	 * Called after a button becomes checked, with that button's id.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener mListener;
	/**
	 * The button last checked, or null; only buttons linked by linkButtons are ever stored here.
	 */
	private RadioButton mChecked;
	/** Set while the group unchecks the previous button, so that change is not reported. */
	private boolean mSwitching;

	private final CompoundButton.OnCheckedChangeListener mButtonListener =
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					// Unchecks are ignored, so the group's own uncheck of the previous button
					// (made while mSwitching is set) returns here at once instead of recursing.
					if (mSwitching || !isChecked) {
						return;
					}
					mSwitching = true;
					// mChecked is updated only after the old button is unchecked, so this
					// comparison still sees the previous button.
					if (mChecked != null && mChecked != button) {
						mChecked.setChecked(false);
					}
					mSwitching = false;
					mChecked = (RadioButton) button;
					if (mListener != null) {
						mListener.onCheckedChanged(MyRadioGroup.this, button.getId());
					}
				}
			};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Every addView overload ends here, and an inflated branch arrives with its own children
		// already in place.
		super.addView(child, index, params);
		linkButtons(child);
	}

	private void linkButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			// This replaces any listener set on the button earlier, so callers should listen on
			// the group rather than on single buttons.
			button.setOnCheckedChangeListener(mButtonListener);
			if (button.isChecked()) {
				// A button checked in the layout becomes the current one; an earlier one is
				// unchecked, as the last checked button wins.
				if (mChecked != null && mChecked != button) {
					mSwitching = true;
					mChecked.setChecked(false);
					mSwitching = false;
				}
				mChecked = button;
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				linkButtons(group.getChildAt(i));
			}
		}
	}
}
