/*
 * Collects a new shipping address: consignee, phone, region and detail line. On save, each field
 * is checked in turn, and then a create request is sent with isDefault "n"; the screen finishes on
 * success. The location link starts a location request through the AMap LocationManagerProxy with
 * this activity as listener. Only the AMapLocation callback acts on the result: it fills the
 * region field with the city, district and road.
 */
package com.brameria.aznature.main.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 新建收货地址
 * 
 */
public class CreateAddressActivity extends BaseActivity implements AMapLocationListener{
	@ViewInject(R.id.mCommonTopBar_create_address)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_consignee_cre_address)
	private EditText etConsignee;
	@ViewInject(R.id.tv_tele_cre_address)
	private EditText etTele;
	@ViewInject(R.id.tv_home_cre_address)
	private EditText ethome;
	@ViewInject(R.id.tv_address_cre_address)
	private EditText etAddress;
	@ViewInject(R.id.btn_save_address)
	private Button btnSave;
	@ViewInject(R.id.tv_location_address)
	private TextView tvLocation;
	/**
	 * Obtained on the first tap of the location link and null before that.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_create_address);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// This listener is set before initView and the save button's inside it, and both clicks
		// arrive in onClickEvent.
		tvLocation.setOnClickListener(this);
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("新建收货地址");
		mCommonTopBar.setRightVisibility(false, false);
		btnSave.setOnClickListener(this);
	}

	

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_location_address:
			
			requestLocation();
			
			break;
		case R.id.btn_save_address: // 保存地址
			// Addresses made here are always saved as non-default.
			saveAddress("n");
			break;

		default:
			break;
		}
	}
	/**
	 * 通过 LocationManagerProxy 单例请求一次网络定位
	 */
	private void requestLocation() {
		
		// This activity is passed as the listener, so the results arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);

		// GPS is disabled after the request has been made.
		mLocationManagerProxy.setGpsEnable(false);
		
		
	}
	
	
	/**
	 * 保存地址
	 */

	private void saveAddress(String isDefault) {


		// When the user is not logged in, it returns silently with no message.
		if (!SettingUtil.getInstance(getApplicationContext()).getLoginState()) {
			return;
		}
		String uId = UserInfoDao.getInstance(getApplicationContext())
				.getUserInfo().accountId;
		String consignee = etConsignee.getText().toString();
		String tele = etTele.getText().toString();
		String home = ethome.getText().toString();
		String address = etAddress.getText().toString();
		// Each failed check shows its message and stops, so only one message appears at a time.
		// The phone format is tested only once the field is non-empty.
		if (StringUtil.isNull(consignee)) {
			showToast("请输入收货人");
			return;
		}
		if (StringUtil.isNull(tele)) {
			showToast("请输入手机号");
			return;
		}
		if (!StringUtil.isPhoneNum(tele)) {
			showToast("请输入正确手机号");
			return;
		}
		if (StringUtil.isNull(home)) {
			showToast("请输入所在地");
			return;
		}
		if (StringUtil.isNull(address)) {
			showToast("请输入详细地址");
			return;
		}

		showProgressDialog();
		// The same request carries isDefault, which is always "n" from this screen.
		Request request = RequestMaker.getInstance().creOrUpdateAdressRequest(uId, consignee, tele, home, address,isDefault);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {


			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {

						showToast("成功添加新地址!");
						// Finishing returns the user to the screen that opened this one.
						finish();
						
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}
	/**
	 * This callback and the three after it, which take the platform Location and provider, do
	 * nothing. Only the AMapLocation overload below reacts.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 counts as success. A null location or any other code leaves the region
		// field unchanged.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// City, district and road are joined with no separators, and the result overwrites
			// whatever the user had typed in the region field.
			String addressName=amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getRoad();
			ethome.setText(addressName);
		}
		
	}
}
