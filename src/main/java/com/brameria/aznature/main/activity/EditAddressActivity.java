/*
 * Edits an existing shipping address: its fields arrive as intent extras and prefill four text
 * boxes, and the save button sends the edited values back to the server. initView stores addressId
 * and isdefault from the intent, and saveAddress passes both through unchanged, so the request
 * targets the same record with the same default flag. Saving checks the login state and that all
 * four fields are filled, then posts through RequestMaker and getNetWorkData, and closes the
 * screen only when the server reports success.
 */
package com.brameria.aznature.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 编辑收货地址
 */
public class EditAddressActivity extends BaseActivity{
	
	@ViewInject(R.id.mCommonTopBar_create_address)private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_consignee_cre_address)private EditText etConsignee;
	@ViewInject(R.id.tv_tele_cre_address)private EditText etTele;
	@ViewInject(R.id.tv_home_cre_address)private EditText ethome;
	@ViewInject(R.id.tv_address_cre_address)private EditText etAddress;
	
	@ViewInject(R.id.btn_save_address)private Button btnSave;
	
	private String addressID;
	private String isdefault;
	@Override
	public void setContentLayout() {
		// The layout must be set before ViewUtils.inject, which resolves each @ViewInject field by
		// its id inside the current content view.
		setContentView(R.layout.activity_create_address);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("编辑收货地址");
		mCommonTopBar.setRightVisibility(false, false);
		// The activity itself is the click listener, and onClickEvent matches the save button by
		// its id.
		btnSave.setOnClickListener(this);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		addressID = intent.getStringExtra("addressId");
		isdefault = intent.getStringExtra("isdefault");
		etConsignee.setText(intent.getStringExtra("receiveName"));
		etTele.setText(intent.getStringExtra("telephone"));
		ethome.setText(intent.getStringExtra("addressName"));
		etAddress.setText(intent.getStringExtra("pcadetail"));
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override 
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_save_address:
			saveAddress(addressID,isdefault);
			break;

		default:
			break;
		}
	}
	/**
	 * 网络请求保存
	 */
	private void saveAddress(String addressID,String isdefault) {
		// Without a logged-in state the method returns silently, with no toast and no request.
		if(SettingUtil.getInstance(getApplicationContext()).getLoginState()){
			String uId = UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId;
			String consignee = etConsignee.getText().toString();
			String tele = etTele.getText().toString();
			String home = ethome.getText().toString();
			String address = etAddress.getText().toString();
			// Fields are checked in the order consignee, phone, region, detail; only the first one
			// StringUtil.isNull flags gets a toast, and nothing is sent.
			if(StringUtil.isNull(consignee)){
				showToast("请输入收货人");
			}else if(StringUtil.isNull(tele)){
				showToast("请输入手机号");
			}else if(StringUtil.isNull(home)){
				showToast("请输入所在地");
			}else if(StringUtil.isNull(address)){
				showToast("请输入详细地址");
			}else{
				showProgressDialog();
				Request request = RequestMaker.getInstance().editAdressRequest(uId,addressID,consignee,tele,home,address,isdefault);
				getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>(){
					@Override
					public void onComplete(SubBaseResponse result,String resultString) {
						// The progress dialog opened before the request is dismissed on every
						// outcome, including a null result.
						dismissProgressDialog();
						if(result != null){
							if(result.result){
								showToast("地址修改成功!");
								finish();
							}else{
								showToast(result.message);
							}
						
						}else{
							showToast(getString(R.string.server_error));
						}
					}
				});
			}
		}
	}

}
