/*
 * Lists orders filtered by the title passed in the intent, in a pull-to-refresh list that works in
 * both directions. getOrderStatus maps the title to a status code and sets up the top bar. For
 * "我的订单" the right-hand text opens OrderCancelActivity. Resume and pull-down reset to page 0;
 * pull-up appends the next page. An empty list shows a view with a button leading to MainActivity,
 * and tapping a row opens OrderInfoActivity.
 */
package com.brameria.aznature.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class OrderFormActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener, PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	@ViewInject(R.id.mCommonTopBar_order_form)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_order_form)
	private PullToRefreshListView listView;
	
	@ViewInject(R.id.ll_emptyview_order)
	private LinearLayout emptyView;
	@ViewInject(R.id.btn_go_shopping)
	private Button goShopping;
	/**
	 * Set once in dealLogicBeforeInitView. orderStatus is null when the title matches none of the
	 * known values.
	 */
	private String title;
	private String orderStatus;
	
	private MyOrderAdapter myAdapter;
	private List<OrderBean> orders=new ArrayList<OrderBean>();
	
	private int pageNum=0;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_order_form);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Clicks on this button are handled by the btn_go_shopping case in onClickEvent.
		goShopping.setOnClickListener(this);
		title=getIntent().getStringExtra("title");
		// getOrderStatus writes to mCommonTopBar, so it must run after injection.
		orderStatus=getOrderStatus(title);
		mCommonTopBar.setTitle(title);
	}

	@Override
	public void initView() {
		myAdapter=new MyOrderAdapter(this);
		myAdapter.setItemList(orders);
		listView.setAdapter(myAdapter);
		// The empty view is displayed whenever orders is empty, including during a reload after a
		// clear.
		listView.setEmptyView(emptyView);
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
		switch (view.getId()) {
		case R.id.btn_go_shopping:
			//跳转主界面
			CommonUtil.skip(this, MainActivity.class);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClickRightTxt() {
		CommonUtil.skip(this, OrderCancelActivity.class);
	}
	/**
	 * "我的订单" maps to an empty string and turns on the right-hand text linking to cancelled orders.
	 * "待付款", "待收货" and "待评价" map to "1", "2" and "3" and hide the right-hand items; for example,
	 * "待收货" gives "2". Any other title returns null and leaves the top bar untouched.
	 */
	private String getOrderStatus(String title) {
		String Status = null;
		if ("我的订单".equals(title)) {
			Status="";
			mCommonTopBar.setRightVisibility(false, true);
			mCommonTopBar.setRightText("已取消订单");
			mCommonTopBar.setOnClickRightTxtListener(this);
		}else if ("待付款".equals(title)) {
			Status="1";
			mCommonTopBar.setRightVisibility(false, false);
		}else if ("待收货".equals(title)) {
			Status="2";
			mCommonTopBar.setRightVisibility(false, false);
		}else if ("待评价".equals(title)) {
			Status="3";
			mCommonTopBar.setRightVisibility(false, false);
		}
		return Status;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pageNum=0;
		orders.clear();
		myAdapter.notifyDataSetChanged();
		// Unlike onPullDownToRefresh, this path loads even when orderStatus is null.
		loadData(true, orderStatus, 0);
	}
	private void loadData(final boolean isShowProgress,String status,final int page) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			String accountId=SettingUtil.getInstance(this.getApplicationContext()).getString("accountId");
			Request request=RequestMaker.getInstance().QueryOrderRequest(accountId, status,page, "", "");
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<OrderResponse>() {
				
				@Override
				public void onComplete(OrderResponse result, String resultString) {
					dismissProgressDialog();
					listView.onRefreshComplete();
					if (result!=null) {
						if (result.orderPageBean!=null) {
							// The page is appended. Callers that want a fresh list clear orders
							// first.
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
			// Without a network, only the refresh indicator is stopped.
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// One row sits before the orders, so the position is shifted down by 1 to index orders.
		OrderBean order=orders.get(position-1);
		Bundle bundle=new Bundle();
		bundle.putSerializable("orderBean", order);
		CommonUtil.skip(this, OrderInfoActivity.class, bundle);
	}
	
	/** 刷新 */
	public void refresh(){
		onPullDownToRefresh(listView);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With an unrecognised title the status is null, and pull-down does nothing: no reset and
		// no request.
		if(orderStatus!=null){
			pageNum=0;
			orders.clear();
			myAdapter.notifyDataSetChanged();
			loadData(false, orderStatus, pageNum);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before loading, so successive pull-ups request pages 1, 2, 3 and so on, each
		// appended to the list.
		pageNum++;
		loadData(false, orderStatus, pageNum);
	}
}
