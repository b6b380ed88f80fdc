package com.brameria.aznature.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Products of an order, inside an order row: a ShowListView, all rows shown.
 */
public class OrderListView extends ShowListView {

	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
