/*
 * Shipping address list screen. It loads the user's addresses from the server into a shared list
 * behind a pull-to-refresh list view, and the title bar's right text opens the address creation
 * screen. Loading runs in initView and again in every onResume, so returning from creation reloads
 * the list. Each successful reply replaces the list's contents in place and notifies the adapter.
 */
package com.brameria.aznature.main.activity;

import android.view.View;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.AddressAdapter;
import com.brameria.aznature.main.bean.AddressBean;
import com.brameria.aznature.main.response.AddressResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements
		CommonTopBar.OnClickRightTxtListener, XListView.IXListViewListener {

	@ViewInject(R.id.mCommonTopBar_address)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_Adress)
	private XListView listView;
	private AddressAdapter addressAdapter;
	/**
	 * The adapter holds this same instance, so it is cleared and refilled, never reassigned.
	 */
	private List<AddressBean> addressList = new ArrayList<AddressBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_address);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData(true);
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("收货地址管理");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("+新地址");
		mCommonTopBar.setOnClickRightTxtListener(this);
		addressAdapter = new AddressAdapter(this, this);
		// The reply arrives later through the callback, by which time the adapter below holds the
		// list and is attached.
		initData(true);
		addressAdapter.setItemList(addressList);
		listView.setAdapter(addressAdapter);
		listView.setPullRefreshEnable(true);// 设置listview是否支持下拉刷新
		listView.setPullLoadEnable(false);// 设置listview是否支持上拉加载
		listView.setXListViewListener(this);
	}

	public void initData(boolean isShowDialog) {
		// Returns silently when offline or not logged in, leaving the current list as it is.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)
				|| !SettingUtil.getInstance(getApplicationContext())
						.getLoginState()) {
			return;
		}
		if (isShowDialog) {
			showProgressDialog();
		}
		Request addressRequest = RequestMaker.getInstance().getAddressRequest(
				UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId);
		getNetWorkData(addressRequest,
				new HttpRequestAsyncTask.OnCompleteListener<AddressResponse>() {
					@Override
					public void onComplete(AddressResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.result) {
								// Replaces the entries instead of appending, so repeated loads do
								// not duplicate addresses.
								addressList.clear();
								addressList.addAll(result.object);
								addressAdapter.notifyDataSetChanged();
							} else {
								showToast(result.message);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickRightTxt() {
		CommonUtil.skip(this, CreateAddressActivity.class);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads without the progress dialog.
		initData(false);
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}
}
