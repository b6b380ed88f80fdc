/*
 * Shows a custom-view Toast over ComDetalsActivity for a time the caller chooses. The constructor
 * builds and positions the Toast once, and its buy button opens MainActivity and closes the detail
 * screen. showToast starts a main-thread loop that shows the Toast again every 3300 ms. A
 * background thread waits the given time, then posts stopToast to end that loop and cancel the
 * Toast.
 */
package com.brameria.aznature.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.aznature.R;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DensityUtil;
import com.brameria.aznature.util.LogUtil;

public class CustomToast {
	private Context context;
	private int showCount = 1;
	private Toast toast = null;
	private Handler handler = null;

	/**
	 * Because it posts itself again, the Toast stays on screen past a single show; only
	 * removeCallbacks in stopToast ends the chain.
	 */
	private Runnable toastThread = new Runnable() { // Toast 运行程序
		public void run() {
			toast.show(); // 显示Toast
			handler.postDelayed(toastThread, 3300); // 每3300ms执行一次
		}
	};

	@SuppressLint("ShowToast")
	public CustomToast(Context context) {
		this.context = context;
		// 获取主线程消息队列
		handler = new Handler(this.context.getMainLooper());
		initToast();
	}

	/**
	 * 初始化Toast
	 */
	private void initToast() {
		// Each cast here requires the context to be a ComDetalsActivity whose layout contains
		// ll_show3_comdetails; otherwise construction throws.
		LayoutInflater inflater = ((ComDetalsActivity) context)
				.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_toast_custom,
				(ViewGroup) ((ComDetalsActivity) context)
						.findViewById(R.id.rl_toast_custom));
		TextView tvBuy=(TextView) layout.findViewById(R.id.tv_buy_immediately);
		tvBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle args = new Bundle();
				args.putInt("fragmentType", 2);
		
				CommonUtil.skip(context, MainActivity.class,
						args);

				((ComDetalsActivity) context).finish();
			}
		});
		WindowManager wm = ((ComDetalsActivity) context).getWindowManager();
		Rect outRect = new Rect();
		((ComDetalsActivity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);

		int[] location = new int[2];
		View view = ((ComDetalsActivity) context)
				.findViewById(R.id.ll_show3_comdetails);
		view.getLocationOnScreen(location);
		// Top offset is the display height minus 115dp in pixels; for example, a 1920-pixel
		// display with dip2px returning 345 puts the Toast's top at 1575.
		int h = wm.getDefaultDisplay().getHeight()
				- DensityUtil.dip2px(context, 115.0F);
		toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		// location and outRect feed only this log line; placement uses h alone.
		LogUtil.log("===" + wm.getDefaultDisplay().getHeight() + "==="
				+ location[1] + "===" + view.getHeight() + "===" + outRect.top);
		toast.setGravity(Gravity.TOP, 0, h);

	}

	/**
	 * 设置Toast显示的文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		toast.setText(text);
	}

	/**
	 * 显示Toast ，在length时间后消失
	 * 
	 * @param length
	 *            时间 单位ms
	 */
	public void showToast(final long length) {
		handler.post(toastThread); // 加入Toast到handler消息队列中

		// 创建一个线程 time , 这个线程的作用是控制Toast显示时间(因为cancel()要比show()少一定的显示一次Toast的时间,
		// 如果不cancel会一直刷Toast,显示的时间无法控制)
		Thread timeThread = new Thread() {
			public void run() {
				try {
					// If the sleep is interrupted, the stop is posted at once and the Toast ends
					// early.
					Thread.sleep(length); // 线程睡眠
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Stops on the main thread, so the runnable cannot repost itself after removal.
				handler.post(new Runnable() {
					public void run() {
						stopToast(); // 取消toast显示
					}
				});
			}
		};
		timeThread.start(); // 启动线程
	}

	/**
	 * 取消显示Toast
	 */
	public void stopToast() {
		// removeCallbacks drops every pending post of toastThread, so one call also stops loops
		// started by repeated showToast calls.
		handler.removeCallbacks(toastThread);
		toast.cancel();
	}
}
