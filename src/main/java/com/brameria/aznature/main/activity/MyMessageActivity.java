/*
 * Lists the account's messages page by page in a pull-to-refresh list and lets the user delete all
 * loaded messages at once. Pulling down resets to page 0 and clears the list before loading;
 * pulling up requests the next page and appends it, and both go through loadData. The top bar's
 * right image collects the ids of every loaded message and asks for confirmation in a dialog, then
 * calls delMessage, whose response triggers a pull-down reload. listItems is the list handed to
 * the adapter, and each change to it is followed by notifyDataSetChanged.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.adapter.MessageAdapter;
import com.brameria.aznature.main.bean.MessageBean;
import com.brameria.aznature.main.response.MessageResponse;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 * 
 * @title MyMessageActivity
 */
public class MyMessageActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.listview_my_message)
	private PullToRefreshListView listView;
	private MessageAdapter myAdapter;
	@ViewInject(R.id.mCommonTopBar_my_message)
	private CommonTopBar mCommonTopBar;
	private List<MessageBean> listItems = new ArrayList<MessageBean>();
	/**
	 * Page index of the last page requested; a pull down resets it to 0 and each pull up adds 1.
	 */
	private int pageNum = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_message);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("我的消息");
		mCommonTopBar.setRightVisibility(true, false);
		mCommonTopBar.setOnClickRightImageListener(this);
		mCommonTopBar.setRightImage(R.drawable.clean_message);
	}

	@Override
	public void initView() {
		myAdapter = new MessageAdapter(this);
		myAdapter.setItemList(listItems);
		listView.setAdapter(myAdapter);
		// Mode.BOTH enables both pull directions, which route to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The first load shows the refresh indicator and a progress dialog; loadData's callback
		// calls onRefreshComplete to stop the indicator.
		listView.setRefreshing();
		loadData(true, 0);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickRightImage() {
		// Joins the ids of the loaded messages with commas and then drops the final comma, so ids
		// 12, 15 and 20 give "12,15,20"; only messages already loaded are included, not later
		// pages.
		if(listItems != null && listItems.size() > 0){
			StringBuilder sb = new StringBuilder();
			for (MessageBean mess : listItems) {
				sb.append(mess.newsId);
				sb.append(",");
			}
			if(sb != null){
				// The size check above ensures the builder ends with a comma here, so the
				// character removed is always that comma.
				sb.deleteCharAt(sb.length()-1);
			}
			showCleanMessageDialog(sb.toString());
		}else{
			showToast("当前消息列表为空!");
		}
	}
	/**
	 * 清空消息的提示框
	 */
	public void showCleanMessageDialog(final String messId){
		// A new dialog is built on each call from the general_dialog layout; the left button only
		// dismisses it, while the right one dismisses it and then starts the delete.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title=(TextView) dialog.findViewById(R.id.tv_title);
		TextView left=(TextView) dialog.findViewById(R.id.tv_left);
		TextView right=(TextView) dialog.findViewById(R.id.tv_right);
		title.setText("清空所有消息");
		left.setText("取消");
		right.setText("确定");
		
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				delMessage(false, messId);
			}
		});
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Stretches the centered dialog to the full screen width.
		wl.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(wl);  
		// 设置显示动画  
		window.setWindowAnimations(R.style.centerdialogstyle);
		
		dialog.show();
	}

	/**
	 * 网络获取消息
	 * 
	 * @param isShowProgress
	 * @param pageNum
	 */
	private void loadData(boolean isShowProgress, int pageNum) {
		// pageNum here is the parameter, which shadows the field, and callers pass the field; with
		// no network only the refresh indicator is stopped, so the list does not stay in the
		// refreshing state.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			// The account id is read from SettingUtil under the key accountId, and the third
			// argument is an empty string.
			Request request = RequestMaker.getInstance().getMessageRequest(
					SettingUtil.getInstance(this).getString("accountId"), pageNum, "");// 分页加载
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<MessageResponse>() {

				@Override
				public void onComplete(MessageResponse result, String resultString) {
					dismissProgressDialog();
					// The indicator is stopped before the result is checked, so it ends on success
					// and on failure alike.
					listView.onRefreshComplete();
					if (result != null && result.replyPageBean != null) {
						// The page's records are appended; a pull down clears the list first, so
						// page 0 always starts from an empty list.
						listItems.addAll(result.replyPageBean.recordList);
						myAdapter.notifyDataSetChanged();
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		} else {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * 清空所有消息
	 * 
	 * @param isShowProgress
	 * @param newsId
	 */
	private void delMessage(boolean isShowProgress, String newsId) {
		// With no network nothing is sent and no message is shown.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			// newsId is the comma-joined id string from onClickRightImage, so every loaded message
			// is deleted in a single request.
			Request request = RequestMaker.getInstance().delMessageRequest(newsId);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						showToast(result.result ? "删除成功!" : result.message);
						// Any non-null response, whether or not the delete succeeded, reloads from
						// page 0 so the list reflects the server's state.
						onPullDownToRefresh(listView);
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging and empties the list before loading page 0 without a progress dialog, so a
		// pull down replaces the rows instead of appending to them.
		pageNum = 0;
		listItems.clear();
		myAdapter.notifyDataSetChanged();
		loadData(false, pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances to the next page before loading, and the new records are appended after the
		// existing ones; after pages 0 and 1, a pull up requests page 2.
		pageNum += 1;
		loadData(false, pageNum);
	}

}
