/*
 * The target is wrapped once, in the constructor. After that the badge's place and look change
 * through one shared LayoutParams object and a rounded GradientDrawable.
 */
package com.brameria.aznature.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brameria.aznature.util.DensityUtil;

/**
 * Count badge: a small text drawn over its target. The target is wrapped, in its parent, by a
 * FrameLayout that also holds the badge. Positions: 1 top left, 2 top right, 3 bottom left,
 * 4 bottom right. Hidden until show().
 */
public class BadgeView extends TextView {
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		int padding = DensityUtil.dip2px(context, 4);
		setPadding(padding, 0, padding, 0);
		// A corner radius of twice the padding, 8dp, gives the badge rounded ends.
		background.setCornerRadius(padding * 2);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		// The target must already have a parent. The frame takes over the target's index and
		// layout params, so the layout around it is unchanged.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout frame = new FrameLayout(context);
		// The target is removed first because a view can have only one parent; frame.addView would
		// throw otherwise.
		parent.removeView(target);
		parent.addView(frame, index, target.getLayoutParams());
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, params);
	}

	public void setBadgePosition(int position) {
		// Even positions pick right and positions above 2 pick bottom, so 1 is TOP|LEFT and 4 is
		// BOTTOM|RIGHT.
		params.gravity = (position > 2 ? Gravity.BOTTOM : Gravity.TOP)
				| (position % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT);
		// Setting the params again makes the frame lay out the badge anew.
		setLayoutParams(params);
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		params.setMargins(horizontal, vertical, horizontal, vertical);
		setLayoutParams(params);
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
