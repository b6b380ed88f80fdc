package com.brameria.aznature.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Products of an order on the checkout, order detail and logistics screens: a ShowListView, all rows shown.
 */
public class OrderItemListView extends ShowListView {

	public OrderItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
