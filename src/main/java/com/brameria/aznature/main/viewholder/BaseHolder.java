/*
 * Wraps one section of the MainActivity screen. The constructor builds the root view through the
 * subclass's createView, then runs initViews and setListener, and the activity is left to forward
 * the lifecycle hooks. Network responses go through the two doDealWithResult methods, which decide
 * whether the caller's IOnDealResult callback runs or an error toast is shown instead. The holder
 * also keeps its own loading dialog, separate from the one MainActivity owns.
 */
package com.brameria.aznature.main.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.DialogUtils;
import com.brameria.aznature.widget.xlistview.XListView;

import java.util.List;

public abstract class BaseHolder implements View.OnClickListener {
	public MainActivity mAct;
	
	public Context ct;
	/**
	 * 返回的View
	 */
	protected View mRoot;
	/**
	 * 布局填充器
	 */
	protected static LayoutInflater mInflater;
	private Dialog progressDialog;

	/**
	 * The context must be a MainActivity or the cast throws. createView and initViews run here,
	 * before any subclass field initializers have run, so they cannot rely on those fields. The
	 * static inflater is shared by every holder and is reset by each new one.
	 */
	public BaseHolder(Context context) {
		mAct = (MainActivity) context;
		mInflater = LayoutInflater.from(mAct);
		this.ct=context;
		mRoot = createView();
		if (mRoot != null) {
			initViews();
			setListener();
		}
	}

	/**
	 * Only valid once createView has returned a non-null root.
	 */
	public View findViewById(int id) {
		return mRoot.findViewById(id);
	}

	/**
	 * 创建View
	 * 
	 * @return
	 */
	public abstract View createView();

	protected abstract void initViews();

	protected void setListener() {
	};

	@Override
	public void onClick(View v) {
	}

	public View getRootView() {
		return mRoot;
	}

	public void onDestroyView() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	private Bundle bundle;

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * 处理请求结果，result不为null（带状态时还需成功）才回调onDeal
	 * 
	 * @param onDeal
	 * @param result
	 * @param hasState
	 */
	public void doDealWithResult(IOnDealResult onDeal,
			BaseResponse result, boolean hasState) {
		// With state, the callback runs only when result is non-null and its result flag is true.
		// Failures dismiss MainActivity's dialog, not this holder's.
		if (hasState) {// 带状态
			if (result != null) {
				if (result.result) {
					if (onDeal != null)
						onDeal.doResult();
				} else {
					showToast(result.message);
					mAct.dismissProgressDialog();

				}
			} else {
				mAct.dismissProgressDialog();
				showToast(R.string.server_error);
			}

		} else {// 不带状态
			if (result != null) {
				if (onDeal != null)
					onDeal.doResult();
			} else {
				mAct.dismissProgressDialog();
				showToast(R.string.server_error);
			}
		}
	}

	public void showToast(String info){
		Toast.makeText(mAct, info, Toast.LENGTH_SHORT).show();
	}
	public void showToastLong(String info){
		Toast.makeText(mAct, info, Toast.LENGTH_LONG).show();
	}
	public void showToast(int resId){
		Toast.makeText(mAct, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 处理集合结果（xListView）
	 * */
	public void doDealWithResult(IOnDealResult onDeal,
			BaseResponse result, List<?> list, XListView xListView,int pageNo) {
		// Load-more is enabled only for a non-null list of 10 or more items: 10 items enable it
		// and 7 disable it. The callback runs only when the list is non-null.
		if (result != null) {
			if (list == null) {
				// A null list on page one shows an empty notice; on later pages it only stops
				// further loading.
				if(pageNo>1){
					xListView.setPullLoadEnable(false);
				}else{
					showToast("暂时没有相关信息！");
				}
				
			} else {
				if (list.size() < 10) {
					if(pageNo==1){
						xListView.setPullLoadEnable(false);
					}else{
						xListView.setPullLoadEnable(false);
					}
					
				} else {
					xListView.setPullLoadEnable(true);
				}
				if (onDeal != null)
					onDeal.doResult();
			}
		} else {
			showToast(R.string.server_error);
			xListView.setPullLoadEnable(false);
		}
	}
	public interface IOnDealResult {
		public void doResult();
	}
	public void showProgressDialog(String msg) {
		// Any dialog still showing is dismissed first, so only one dialog is referenced at a time.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = DialogUtils.createLoadingDialog(mAct, msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// A dialog that exists but is no longer showing keeps its reference until the next
		// showProgressDialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
