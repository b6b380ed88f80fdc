/*
 * Shows the shipping details of one order and the products in it. initView reads the OrderBean
 * from the extras and fills the order id, tracking link, carrier name and tracking number;
 * dealLogicAfterInitView copies the order's items into orderList and binds them through
 * OrderItemAdapter. The copy button puts the tracking number on the clipboard, and tapping an item
 * opens ComDetalsActivity for that product. The adapter and onItemClick share orderList, so a row
 * position maps to the same item in both.
 */
package com.brameria.aznature.main.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.main.adapter.OrderItemAdapter;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.OrderItemListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class LogisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.mCommonTopBar_logistics_info)private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_orderid_logistics_info)private TextView tvOrderId;
	@ViewInject(R.id.tv_web_logistics_info)private TextView tvWebLogistics;
	@ViewInject(R.id.name_logistics_info)private TextView tvNameLogistics;
	@ViewInject(R.id.num_logistics_info)private TextView tvNumLogistics;
	@ViewInject(R.id.listview_logistics_info)private OrderItemListView listView;
	@ViewInject(R.id.btn_copy_logistics_info)private Button btnCopy;
	private OrderBean orderBean;
	private OrderItemAdapter orderItemAdapter;
	private List<OrderItem> orderList = new ArrayList<OrderItem>();
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_logistics_info);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("物流详情");
		mCommonTopBar.setRightVisibility(false, false);
		btnCopy.setOnClickListener(this);
		// Item taps go to onItemClick, which this activity implements.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			orderBean = (OrderBean)bundle.getSerializable("orderBean");
		}
		// This screen expects the extras to carry an OrderBean under "orderBean", and its fields
		// are read directly.
		tvOrderId.setText(orderBean.orderId);
		tvWebLogistics.setText(orderBean.expressLink);
		tvNameLogistics.setText(orderBean.expressCompanyName);
		// An empty tracking number shows the placeholder 暂无物流信息 (no logistics info yet) instead of
		// a blank field.
		if(StringUtil.isEmpty(orderBean.expressNo)){
			tvNumLogistics.setText("暂无物流信息");
		}else{
			tvNumLogistics.setText(orderBean.expressNo);
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		orderItemAdapter = new OrderItemAdapter(this,orderBean.ownManageStatus);
		orderList.addAll(orderBean.orderItemList);
		orderItemAdapter.setItemList(orderList);
		listView.setAdapter(orderItemAdapter);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_copy_logistics_info:
			// The copy is skipped when expressNo is null or blank; otherwise expressNo is copied as
			// it is.
			if(StringUtil.isNotEmpty(orderBean.expressNo)){
				ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);   
		          cmb.setText(orderBean.expressNo);
		          showToast("复制订单号到剪切板");
			}else{
				showToast("暂无物流信息!");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle mBundle = new Bundle();
		// The productId of the tapped row is passed to ComDetalsActivity under the key
		// "productId".
		mBundle.putString("productId", orderList.get(position).productId);
		CommonUtil.skip(LogisticsActivity.this, ComDetalsActivity.class,mBundle);
	}

}
