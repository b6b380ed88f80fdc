/*
 * Adds a floating drag preview to a ListView. A long press snapshots the pressed row into a bitmap
 * and shows it in a separate WindowManager window that follows the finger vertically until
 * release. onInterceptTouchEvent records the press point and installs the long-click listener, and
 * startDrag creates the window. While the window exists, onTouchEvent consumes move and up events,
 * and stopDrag removes it.
 */
package com.brameria.aznature.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.util.LogUtil;

public class MyListView extends ListView {
	private WindowManager.LayoutParams params; // 窗口的属性
	/**
	 * Only written at its declaration, so it stays 0 and the check in onTouchEvent depends on
	 * wView alone.
	 */
	private int dragPosition; // 正在拖拽项的position
	int downX = 0;
	int downY = 0;
	private int windowX; // 窗口的x坐标
	private int windowY; // 窗口的y坐标
	private int downPosition;
	private ImageView wView;
	private WindowManager wm;
	private boolean isLongClick = false;
    private Context ct;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){  
           downX = windowX = (int)ev.getX();
           downY = windowY = (int)ev.getY();
           LogUtil.log("downY==============" + downY);
           // A new listener is set on every touch-down; it reads downX and downY from the fields
           // when the long press fires.
           setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				isLongClick = true;
				downPosition = position;
				// Assumes row views are TextViews; getChildAt indexes visible children only, hence
				// the subtraction of the first visible position.
				TextView itemView = (TextView) getChildAt(downPosition - getFirstVisiblePosition());
				if (downPosition != AdapterView.INVALID_POSITION) {// 长点击位置不是默认值（默认值为-1）
					itemView.setDrawingCacheEnabled(true);
					Bitmap cacheBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
					startDrag(cacheBitmap, downX, downY);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
        	   
           }); 
           
      }  
		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (wView != null && dragPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				windowX = (int) ev.getX();
				windowY = (int) ev.getY();
				LogUtil.log("onMove===========");
				if (isLongClick)
					onDrag(windowX, windowY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isLongClick = false;
				stopDrag();
				break;
			}
			// Consuming every event while the preview exists keeps the list from scrolling under
			// the drag.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	protected void startDrag(Bitmap cacheBitmap, int downX, int downY) {
		wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP;
		// downY comes from MotionEvent.getY, relative to this list, and is used unchanged as the
		// window's offset from the top.
		params.y = downY;
		params.width = LayoutParams.WRAP_CONTENT;// 控制拖拽的view的大小
		params.height = LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the preview, so move and up events keep
		// reaching this list.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = 0;
		wView = new ImageView(ct);// itemView必须添加到ImageView中，这样才能产生移动的效果
		wView.setImageBitmap(cacheBitmap);
		wm.addView(wView, params);
	}

	private void onDrag(int x, int y) {
		LogUtil.log("onDrag===========");
		if (wView != null) {
			// Only the vertical position follows the finger; x is ignored.
			params.y = y;
			wm.updateViewLayout(wView, params); // 更新WindowManager
		}
	}

	private void stopDrag() {
		if (wView != null) {
			wm.removeView(wView); // 窗口消影
			wView = null;
		}

	}

}
