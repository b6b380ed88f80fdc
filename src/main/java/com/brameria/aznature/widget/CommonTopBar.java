/*
 * Provides a reusable title bar that inflates its own header layout, binds child views through
 * xUtils' ViewInject, and routes every tap through one onClick switch. Callers configure it with
 * the setters (title, subtitle, a two- or three-way center selector, right image or text, message
 * badge, left image) and register optional listeners. A tap with no listener does nothing, except
 * the left image, which closes the host Activity by default. The selector state lives on the three
 * TextViews and is reported as 0 for left, 1 for right and 2 for center.
 */
package com.brameria.aznature.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommonTopBar extends FrameLayout implements View.OnClickListener {
	/**
	 * Public so callers can reach the badge view directly; setMessage also makes it visible.
	 */
	@ViewInject(R.id.tv_message)
	public TextView tv_message;
	private Activity mContext;
	private OnClickRightImageListener onClickRightImageListener;
	private OnClickSelectImageListener onClickSelectImageListener;
	private OnClickRightTxtListener onClickRightTxtListener;
	private OnClickLeftImageListener onClickLeftImageListener;
	@ViewInject(R.id.txt_left)
	private TextView txt_left;
	@ViewInject(R.id.txt_center)
	private TextView txt_center;
	@ViewInject(R.id.txt_right)
	private TextView txt_right;
	@ViewInject(R.id.ll_right_img)
	private LinearLayout ll_right_img;
	@ViewInject(R.id.ll_right_txt)
	private LinearLayout ll_right_txt;
	@ViewInject(R.id.ll_left_img)
	private LinearLayout ll_left_img;
	@ViewInject(R.id.ll_select)
	private LinearLayout ll_select;
	@ViewInject(R.id.select_center)
	private LinearLayout select_center;
	@ViewInject(R.id.txt_header_title)
	private TextView txt_title;
	@ViewInject(R.id.txt_header_title_below)
	private TextView title_below;
	@ViewInject(R.id.txt_right_two)
	private TextView txt_right_two;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_select)
	private ImageView iv_select;
	private OnClickCenterSelector onClickCenterSelector;
	/**
	 * When no left-image listener is set, decides whether tapping the left image closes the
	 * Activity; true by default.
	 */
	private boolean isBack = true;

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means the bar must be inflated with an Activity context; any other Context
		// throws ClassCastException here.
		mContext = (Activity) context;
		LayoutInflater layoutInflater = mContext.getLayoutInflater();
		// attachToRoot is true, so the header's views become children of this FrameLayout and
		// ViewUtils.inject(this) can find them by id on the next line.
		layoutInflater.inflate(R.layout.header_common_bar_mine, this, true);
		ViewUtils.inject(this);
		ll_right_img.setOnClickListener(this);
		ll_left_img.setOnClickListener(this);
		ll_right_txt.setOnClickListener(this);
		txt_left.setOnClickListener(this);
		// Marks the left tab as initially selected without notifying onClickCenterSelector, which
		// cannot be set before construction finishes.
		txt_left.setSelected(true);
		txt_center.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		ll_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab case clears the other two tabs and selects itself before calling back, so
		// exactly one tab is selected after any tab tap.
		case R.id.txt_left:
			txt_left.setSelected(true);
			txt_right.setSelected(false);
			txt_center.setSelected(false);
			if (null != onClickCenterSelector) {
				onClickCenterSelector.onClickCenterSelector(0);
			}
			break;
		case R.id.txt_center:
			txt_left.setSelected(false);
			txt_right.setSelected(false);
			txt_center.setSelected(true);
			if (null != onClickCenterSelector) {
				// Center reports 2 and right reports 1, matching setDefault, so the indices do not
				// follow left-to-right order.
				onClickCenterSelector.onClickCenterSelector(2);
			}
			break;
		case R.id.txt_right:
			txt_left.setSelected(false);
			txt_right.setSelected(true);
			txt_center.setSelected(false);
			if (null != onClickCenterSelector) {
				onClickCenterSelector.onClickCenterSelector(1);
			}

			break;
		case R.id.ll_select:
			if (null != onClickSelectImageListener) {
				// Passes the select icon view itself so the listener can change it, for example by
				// swapping its image.
				onClickSelectImageListener.onClickSelectImage(iv_select);
			}
			break;
		case R.id.ll_right_img:
			if (null != onClickRightImageListener) {
				onClickRightImageListener.onClickRightImage();
			}
			break;
		case R.id.ll_left_img:
			if (null != onClickLeftImageListener) {
				onClickLeftImageListener.onClickLeftImage();
			} else {
				// Default back behavior: hides the keyboard, runs the Activity's onBackPressed and
				// then finishes it; after setIsBack(false) the tap does nothing.
				if (isBack) {
					CommonUtil.hideSoftKeyboard(mContext);
					mContext.onBackPressed();
					mContext.finish();
				}
			}
			break;
		case R.id.ll_right_txt:
			if (null != onClickRightTxtListener) {
				onClickRightTxtListener.onClickRightTxt();
			}
			break;
		}
	}

	public void setTitle(String name) {
		txt_title.setText(name);
	}
	public void setTitleBelow(String val) {
		// Shrinks the main title to 16sp to make room for the bracketed line; for example, "3" is
		// shown as "(3)".
		txt_title.setTextSize(16f);
		title_below.setVisibility(View.VISIBLE);
		title_below.setText("(" + val + ")");
	}
	public void setCenterSelect(String leftStr,String rightStr) {
		select_center.setVisibility(View.VISIBLE);
		// Two-way mode hides the plain title; txt_center keeps whatever visibility the layout
		// gives it.
		txt_title.setVisibility(View.GONE);
		txt_left.setText(leftStr);
		txt_right.setText(rightStr);
	}
	
	/**
	 * Selects the tab for index (0 left, 1 right, 2 center) and then fires the callback, which
	 * construction does not do; any other index leaves no tab selected but is still reported.
	 */
	public void setDefault(int index) {
		txt_left.setSelected(false);
		txt_right.setSelected(false);
		txt_center.setSelected(false);
		switch (index) {
		case 0:
			txt_left.setSelected(true);
			break;
		case 1:
			txt_right.setSelected(true);
			break;
		case 2:
			txt_center.setSelected(true);
			break;
		}
		if (null != onClickCenterSelector) {
			onClickCenterSelector.onClickCenterSelector(index);
		}
	}
	public void setCenterSelect(String leftStr,String centerStr,String rightStr) {
		select_center.setVisibility(View.VISIBLE);
		// Unlike the two-argument overload, this reveals txt_center and leaves txt_title visible.
		txt_center.setVisibility(View.VISIBLE);
		txt_left.setText(leftStr);
		txt_center.setText(centerStr);
		txt_right.setText(rightStr);
	}

	public void setOnClickCenterSelector(
			OnClickCenterSelector onClickCenterSelector) {
		this.onClickCenterSelector = onClickCenterSelector;
	}

	public void setRightVisibility(boolean showRightImage, boolean showRightText) {
		if (showRightImage) {
			ll_right_img.setVisibility(View.VISIBLE);
		} else {
			ll_right_img.setVisibility(View.GONE);
		}
		if (showRightText) {
			ll_right_txt.setVisibility(View.VISIBLE);
		} else {
			ll_right_txt.setVisibility(View.GONE);
		}
	}

	public void setSelectImage(int id) {
		ll_select.setVisibility(View.VISIBLE);
		iv_select.setImageResource(id);
	}

	public void setRightImage(int id) {
		iv_right.setImageResource(id);
	}

	public void setRightText(String s) {
		txt_right_two.setText(s);
	}

	public void setRightTextSize(float textSize) {
		txt_right_two.setTextSize(textSize);
	}

	public void setMessage(int count) {
		// Showing a count also makes the right image area visible; for example, 5 becomes the text
		// "5".
		ll_right_img.setVisibility(View.VISIBLE);
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setText(count + "");
	}

	/**
	 * Writes the same view as setRightText.
	 */
	public void setHeaderRightText(String headerRightText) {
		txt_right_two.setText(headerRightText);
	}

	public void setOnClickRightImageListener(
			OnClickRightImageListener onClickRightImageListener) {
		this.onClickRightImageListener = onClickRightImageListener;
	}

	public void setOnClickSelectImageListener(
			OnClickSelectImageListener onClickSelectImageListener) {
		this.onClickSelectImageListener = onClickSelectImageListener;
	}

	public void setOnClickRightTxtListener(
			OnClickRightTxtListener onClickRightTxtListener) {
		this.onClickRightTxtListener = onClickRightTxtListener;
	}
	
	public void setLeftImageToVisibility(boolean b) {
		if (b) {
			ll_left_img.setVisibility(View.VISIBLE);
		} else {
			ll_left_img.setVisibility(View.GONE);
		}
	}
	public void setLeftImage(int id) {
		iv_left.setImageResource(id);
	}

	public void setOnClickLeftImageListener(
			OnClickLeftImageListener onClickLeftImageListener) {
		this.onClickLeftImageListener = onClickLeftImageListener;
	}

	public interface OnClickCenterSelector {
		public void onClickCenterSelector(int item);
	}
	public void setIsBack(boolean isBack) {
		this.isBack=isBack;
	}

	public interface OnClickRightImageListener {
		public void onClickRightImage();
	}

	public interface OnClickLeftImageListener {
		public void onClickLeftImage();
	}
	public interface OnClickRightTxtListener {
		public void onClickRightTxt();
	}

	public interface OnClickSelectImageListener {
		public void onClickSelectImage(ImageView iv_select);
	}
	
	private void hideSoftInput() {
		 // getCurrentFocus is null when no view has focus, so the window token is read only inside
		 // the check.
		 InputMethodManager input=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//得到输入管理对象 
		 if(mContext.getCurrentFocus()!=null) 
		 {  			     
		      //取消输入法
					input.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		 }
	}
	
}
