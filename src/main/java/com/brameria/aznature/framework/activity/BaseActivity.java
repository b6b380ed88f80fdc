/*
 * Base for every screen: each activity is registered with SoftApplication from onCreate until
 * onDestroy, its setup hooks run in a fixed order, and clicks are routed to onClickEvent.
 * Subclasses also get helpers for sending a request, showing a toast and keeping at most one
 * loading dialog on screen.
 */
package com.brameria.aznature.framework.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.TaskPool.AbHttpUtil;
import com.brameria.aznature.util.DialogUtils;

/**
 * Every screen: onCreate runs setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView in this order; clicks go to onClickEvent.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected SoftApplication softApplication;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs SoftApplication as the app's Application class. Once this screen is
		// added, quit() can finish it.
		softApplication = (SoftApplication) getApplication();
		softApplication.addActivity(this);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	@Override
	protected void onDestroy() {
		// Without this the application's list would keep every destroyed screen, and quit() would
		// call finish on them again.
		softApplication.removeActivity(this);
		super.onDestroy();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/** Sends the request; the listener gets the parsed reply on the main thread, or null on failure. */
	public <T> void getNetWorkData(Request request, HttpRequestAsyncTask.OnCompleteListener<T> onCompleteListener) {
		// The shared client is given the application context, not this activity.
		AbHttpUtil.getInstance(getApplicationContext()).post(request, onCompleteListener);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog(getString(R.string.loading));
	}

	/** Replaces any dialog already showing, so repeated calls never stack dialogs. */
	public void showProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = DialogUtils.createLoadingDialog(this, msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is cleared in every case, so a later dismiss finds null and does nothing.
		progressDialog = null;
	}
}
