package com.brameria.aznature.main.adapter;

import android.view.View;

import com.brameria.aznature.home.adapter.HomeViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the guide, one per given view.
 */
public class GuideVPagerAdapter extends HomeViewPagerAdapter {

	public GuideVPagerAdapter(ArrayList<View> list) {
		super(list);
	}
}
