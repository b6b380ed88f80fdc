package com.brameria.aznature.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.TaskPool.AbHttpUtil;
import com.brameria.aznature.util.DisplayUtil;

/**
 * Every tab: onCreateView inflates through onLayoutView, then calls initView on that view; clicks
 * go to onclickEvent.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** The hosting activity, set before initView. */
	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = onLayoutView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	protected abstract View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initView(View view);

	protected abstract void onclickEvent(View v);

	@Override
	public void onClick(View v) {
		onclickEvent(v);
	}

	/** Sends the request; the listener gets the parsed reply on the main thread, or null on failure. */
	public <T> void getNetWorkData(Request request, HttpRequestAsyncTask.OnCompleteListener<T> onCompleteListener) {
		AbHttpUtil.getInstance(context.getApplicationContext()).post(request, onCompleteListener);
	}

	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** The loading dialog is the hosting BaseActivity's. */
	public void showProgressDialog() {
		((BaseActivity) context).showProgressDialog();
	}

	public void showProgressDialog(String msg) {
		((BaseActivity) context).showProgressDialog(msg);
	}

	public void dismissProgressDialog() {
		((BaseActivity) context).dismissProgressDialog();
	}

	public int getScreenWidth() {
		return DisplayUtil.getScreenWidth((Activity) context);
	}
}
