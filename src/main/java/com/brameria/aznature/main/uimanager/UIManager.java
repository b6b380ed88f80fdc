/*
 * Keeps one shared manager that swaps BaseHolder screens inside a single container and stacks
 * their names for back navigation. setMiddle must supply the container before ChangeUI, which
 * reuses or reflectively builds a holder, stops the current one, shows the new one and pushes its
 * name; pressBack pops that stack. Static helpers start activities by Intent.
 */
package com.brameria.aznature.main.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.brameria.aznature.R;
import com.brameria.aznature.main.viewholder.BaseHolder;

import java.util.HashMap;
import java.util.LinkedList;

public class UIManager {

	/**
	 * Set lazily by getInstance; after destroy the next call builds a manager with empty cache and
	 * stack.
	 */
	public static UIManager um;
	// 缓存holder
	public HashMap<String, BaseHolder> cacheHolder = new HashMap<String, BaseHolder>();
	// 控制展示holder顺序 栈
	public LinkedList<String> listHolder = new LinkedList<String>();
	// 需要在那个布局..
	private ViewGroup container;
	// 要跳转的holder
	private BaseHolder targetHolder;
	// 当前要holder
	public BaseHolder currentHolder;
	// 上下文对象
	public Context mct;
	
	private RadioGroup radioGroup;

	private UIManager(Context ct) {
		mct = ct;
	}

	/**
	 * Only the first call's context is kept; later calls ignore their argument.
	 */
	public static UIManager getInstance(Context ct) {
		if (um == null) {
			um = new UIManager(ct);
		}
		return um;
	}

	public void destroy() {
		if (um != null) {
			um = null;
		}
	}

	/**
	 *
	 * 更改到指定的FamentHolder
	 */
	public void ChangeUI(Class<? extends BaseHolder> targetClazz, Bundle bundle) {
		// Holders are cached and stacked by simple class name, so each class maps to one reused
		// instance.
		String simpleName = targetClazz.getSimpleName();
		try {
			// 从缓存中寻找
			if (cacheHolder.containsKey(simpleName)) {
				targetHolder = cacheHolder.get(simpleName);
			} else {
				targetHolder = targetClazz.getConstructor(Context.class).newInstance(mct);
				cacheHolder.put(simpleName, targetHolder);
			}
			targetHolder.setBundle(bundle);
			// Without a container from setMiddle, the holder is still cached and given the bundle
			// but not shown or pushed.
			if (container != null) {
				if (currentHolder != null) {
					currentHolder.onStop();
				}
				container.removeAllViews();
				container.addView(targetHolder.getRootView());
				targetHolder.onResume();
				Animation animation = AnimationUtils.loadAnimation(mct, R.anim.ia_change_ui);
				targetHolder.getRootView().startAnimation(animation);
				System.out.println("====targetHolder" + targetHolder);
				currentHolder = targetHolder;
				// Names are pushed on every call, even repeats: going A, B, A leaves [A, B, A],
				// and pressBack then shows B.
				listHolder.addFirst(simpleName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean pressBack() {
		// With one or no entries there is nothing to return to, so it returns false and changes
		// nothing.
		if (listHolder != null && listHolder.size() > 1) {
			listHolder.removeFirst();
			String first = listHolder.getFirst();
			targetHolder = cacheHolder.get(first);
			// The restored holder gets onResume as in ChangeUI, but no animation.
			currentHolder.onStop();
			container.removeAllViews();
			container.addView(cacheHolder.get(first).getRootView());
			targetHolder.onResume();
			currentHolder = targetHolder;
			return true;
		} else {
			return false;
		}
	}

	public BaseHolder getCurrentHolder() {
		return currentHolder;
	}

	// 获得需要置换的布局
	public void setMiddle(ViewGroup container) {
		this.container = container;
	}

	/**
	 * 界面跳转
	 * 
	 * @param ct
	 * @param clazz
	 */
	public static void turnToAct(Context ct, Class<?> clazz) {
		Intent it = new Intent(ct, clazz);
		ct.startActivity(it);
	}

	public static void turnToAct(Context ct, Class<?> clazz, Bundle bundle) {
		Intent it = new Intent(ct, clazz);
		it.putExtras(bundle);
		ct.startActivity(it);
	}

	public static void turnToActForResult(Activity ct, Class<?> clazz, int requestCode) {
		Intent it = new Intent(ct, clazz);
		ct.startActivityForResult(it, requestCode);
	}
	
	/**
	 * setRadioGroup must have been called first.
	 */
	public void switchWhichRb(int id){
		radioGroup.check(id);
	}
	
	public void setRadioGroup(RadioGroup radioGroup){
		this.radioGroup = radioGroup;
	}
}
