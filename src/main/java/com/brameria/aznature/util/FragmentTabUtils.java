package com.brameria.aznature.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Bottom tabs: checking child i of the RadioGroup shows fragment i in the container. Fragments are
 * added once and then hidden and shown, keeping their views; the tab left gets onPause and the tab
 * shown again gets onResume, so each tab reloads when it comes back.
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private int containerId;
	private RadioGroup rgs;
	private int currentTab = -1;

	public FragmentTabUtils(FragmentManager fragmentManager, ArrayList<Fragment> fragments,
			int containerId, RadioGroup rgs, int defaultIndex) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.containerId = containerId;
		this.rgs = rgs;
		showTab(defaultIndex);
		((RadioButton) rgs.getChildAt(defaultIndex)).setChecked(true);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentTab >= 0) {
			Fragment old = fragments.get(currentTab);
			old.onPause();
			ft.hide(old);
		}
		Fragment fragment = fragments.get(index);
		if (fragment.isAdded()) {
			fragment.onResume();
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		currentTab = index;
		ft.commitAllowingStateLoss();
		// Added at once, so a quick switch back finds the fragment added.
		fragmentManager.executePendingTransactions();
	}
}
