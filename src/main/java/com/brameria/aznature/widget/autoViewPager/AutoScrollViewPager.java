package com.brameria.aznature.widget.autoViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			setCurrentItem(getCurrentItem() + 1, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Milliseconds between pages. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}
}
