/*
 * Shows a product's reviews in a pull-to-refresh list, loading them from the server one page at a
 * time. The product id comes from the launching intent's "productId" extra and is sent with a
 * zero-based page number. Each response's records are appended to listItems, which is then rebound
 * through a new adapter. A pull-down resets the page and clears the rows before asking again,
 * while a pull-up asks for the next page.
 */
package com.brameria.aznature.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.adapter.ComComAdapter;
import com.brameria.aznature.home.bean.ComComReplayListBean;
import com.brameria.aznature.home.response.HomeResponse;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 商品评论
 */
public class ComComActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.mCommonTopBar_com_com)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.lv_com_com)
	private PullToRefreshListView listView;
	@ViewInject(R.id.tv_number_com_com)
	private TextView tv_number_com_com;

	/**
	 * Product whose reviews are listed; it is read once from the intent and sent with every page
	 * request.
	 */
	private String productId;
	/**
	 * Zero-based page index: each pull-up adds 1 (taken back if that page fails), and each pull-down
	 * resets it to 0.
	 */
	private int pageNum = 0;
	/**
	 * Rows bound to the list. Each page is appended; a pull-down clears it first.
	 */
	private ArrayList<ComComReplayListBean> listItems = new ArrayList<ComComReplayListBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_com_com);
		// Injection runs after setContentView so the @ViewInject fields can be found in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("商品评论");
		mCommonTopBar.setRightVisibility(false, false);
		productId = getIntent().getStringExtra("productId");
		requestComCom(productId, 0);

	}

	@Override
	public void initView() {
		// BOTH enables the pull-down gesture (reload from page 0) and the pull-up gesture (next
		// page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setRefreshing();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		}

	}

	/** 商品评论的请求 */
	private void requestComCom(String productId, int pageNum) {
		getNetWorkData(RequestMaker.getInstance().getRequestComCom(productId, pageNum), new HttpRequestAsyncTask.OnCompleteListener<HomeResponse>() {

			@Override
			public void onComplete(HomeResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.replyPageBean.recordList != null) {
						// The page is appended; the counter shows the rows loaded so far.
						listItems.addAll(result.replyPageBean.recordList);
						tv_number_com_com.setText(listItems.size() + "");
					}
					// A new adapter is built on every successful response, even when recordList is
					// null. onRefreshComplete then ends the spinner for either gesture.
					listView.setAdapter(new ComComAdapter(ComComActivity.this, listItems));
					listView.onRefreshComplete();

				} else {
					// A failed page is asked for again by the next pull-up.
					ComComActivity.this.pageNum = Math.max(0, pageNum - 1);
					listView.onRefreshComplete();
					showToast(getString(R.string.server_error));
				}
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page and rows are reset together, so the reload starts at page 0 without repeating rows
		// already shown.
		pageNum = 0;
		listItems.clear();
		requestComCom(productId, pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum += 1;
		requestComCom(productId, pageNum);

	}

}
