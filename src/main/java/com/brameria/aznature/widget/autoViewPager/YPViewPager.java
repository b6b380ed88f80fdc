package com.brameria.aznature.widget.autoViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the product pictures.
 */
public class YPViewPager extends ViewPager {

	public YPViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
