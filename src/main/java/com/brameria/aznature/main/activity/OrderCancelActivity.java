/*
 * Lists the user's cancelled orders, always queried with status "4", in a pull-to-refresh list
 * that works in both directions. Pulling down, refresh() and onResume all reset pageNum to 0,
 * clear orders and load the first page. Pulling up loads the next page and appends it. Every
 * response is appended to orders, which the adapter shares, and tapping a row opens
 * OrderInfoActivity with that OrderBean.
 */
package com.brameria.aznature.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.main.adapter.MyOrderAdapter;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.response.OrderResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.mCommonTopBar_order_cancel)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_order_cancel)
	private PullToRefreshListView listView;
	private MyOrderAdapter myAdapter;
	
	/**
	 * This list is shared with the adapter. Callers clear it before loading page 0, and loadData
	 * only ever appends to it.
	 */
	private List<OrderBean> orders=new ArrayList<OrderBean>();
	/**
	 * Zero-based page index. Pulling up increments it before requesting that page.
	 */
	private int pageNum=0;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_order_cancel);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("已取消订单");
		mCommonTopBar.setRightVisibility(false, false);
	}

	@Override
	public void initView() {
		myAdapter=new MyOrderAdapter(this,"4");
		myAdapter.setItemList(orders);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setRefreshing();
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		pageNum=0;
		// Clearing before the reload keeps a resume from duplicating the rows already shown.
		orders.clear();
		myAdapter.notifyDataSetChanged();
		loadData(true, "4", 0);
	}
	
	/**
	 * page is sent as the query page. If no network is available, only the refresh indicator is
	 * stopped so the spinner does not hang.
	 */
	public void loadData(final boolean isShowProgress,String status,final int page) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			// The account id comes from SettingUtil, not from UserInfoDao as on the points screen.
			String accountId=SettingUtil.getInstance(this.getApplicationContext()).getString("accountId");
			Request request=RequestMaker.getInstance().QueryOrderRequest(accountId, status,page, "", "");
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<OrderResponse>() {
				
				@Override
				public void onComplete(OrderResponse result, String resultString) {
					dismissProgressDialog();
					// The refresh indicator is ended for every response, including errors, before
					// the result is checked.
					listView.onRefreshComplete();
					if (result!=null) {
						if (result.orderPageBean!=null) {
							// The page is appended, so the order of pages in the list follows the
							// order of requests.
							orders.addAll(result.orderPageBean.recordList);
							myAdapter.notifyDataSetChanged();
						}else {
							showToast("请求错误！");
						}
					}else {
						showToast(getString(R.string.server_error));
					}
					
				}
			});
		}else {
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The pull-to-refresh list puts one row before the orders, so position 1 maps to orders
		// index 0.
		OrderBean order=orders.get(position-1);
		Bundle bundle=new Bundle();
		bundle.putSerializable("orderBean", order);
		CommonUtil.skip(this, OrderInfoActivity.class, bundle);
	}
	
	/** 刷新 */
	public void refresh(){
		// Reuses the pull-down path, resetting to page 0 and reloading without a progress dialog.
		onPullDownToRefresh(listView);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum=0;
		orders.clear();
		myAdapter.notifyDataSetChanged();
		loadData(false, "4", pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the following page. For example, after pages 0 and 1, the next pull-up requests
		// page 2 and appends its orders.
		pageNum++;
		loadData(false, "4", pageNum);
	}
}
