/*
 * Shows a three-page swipeable intro: two pages showing the logo drawable, and a third page
 * inflated from a layout whose button opens MainActivity. The pages are collected into list in
 * display order and passed to GuideVPagerAdapter, which the ViewPager from the activity layout
 * then shows.
 */
package com.brameria.aznature.welcome;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.adapter.GuideVPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页
 * 1、通过讲View对象放入list集合中用adapter绑定
 */

public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private GuideVPagerAdapter guideVPagerAdapter;
	/**
	 * View集合
	 */
	private ArrayList<View> list = new ArrayList<View>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	public void dealLogicBeforeInitView() {
		ImageView imgView1 = new ImageView(getApplicationContext());
		imgView1.setBackgroundResource(R.drawable.ic_logo);
		ImageView imgView2 = new ImageView(getApplicationContext());
		imgView2.setBackgroundResource(R.drawable.ic_logo);
		
		View view3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_imageview, null);
		Button btn = (Button) view3.findViewById(R.id.guide_view_button);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//默认进入主页面
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return to it.
				finish();
			}
		});
		
		// Add order is page order, so the button page must be added last to stay the final swipe.
		list.add(imgView1);
		list.add(imgView2);
		list.add(view3);

		// Needs the activity layout to be set already; otherwise findViewById returns null and
		// setAdapter throws.
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		/**
		 * 绑定ViewPager对象滑动和list集合绑定
		 */
		guideVPagerAdapter = new GuideVPagerAdapter(list);
		viewPager.setAdapter(guideVPagerAdapter);
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
