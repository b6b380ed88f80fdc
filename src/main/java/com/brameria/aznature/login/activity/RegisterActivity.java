/*
 * Registers an account in two steps: first an SMS code is requested for the phone number, then the
 * phone, password, code and invitation code are submitted. A successful code request starts a
 * background thread that posts one message per second to handler, which shows the remaining
 * seconds on the code button and re-enables it at zero. The volatile secondsRun flag is shared by
 * that thread, stopSeconds and onDestroy, and clearing it ends the countdown early. After
 * registration succeeds, the stored user record is replaced, the user fields are copied into
 * settings, and the certification screen opens.
 */
package com.brameria.aznature.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cndemoz.avalidations.EditTextValidator;
import com.cndemoz.avalidations.ValidationModel;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.bean.LoginResponse;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.VerifyCheck;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

	private static final String TAG = "JPush";
	@ViewInject(R.id.mCommonTopBar_register)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.edittext_phonenum_register)
	private ClearEditText editPhoneNum;
	@ViewInject(R.id.edittext_authcode_register)
	private ClearEditText editAuthcode;
	@ViewInject(R.id.edittext_pasw_register)
	private ClearEditText editPasw;
	@ViewInject(R.id.edittext_pasw_again_register)
	private ClearEditText editPaswAgain;
	@ViewInject(R.id.edittext_invitationcode_register)
	private ClearEditText editInvitationcode;
	@ViewInject(R.id.btn_register)
	private Button btnRegister;
	@ViewInject(R.id.btn_obtain_authcode_register)
	private Button obtainAuthcode;
	private TextView tvRegist;

	/**
	 * Set only when the code button is tapped, and regist checks and sends this value rather than
	 * the field's current text.
	 */
	private String userName;
	private String userPasw;
	private EditTextValidator editTextValidator;
	private String verifyCode;
	private SettingUtil settingUtil;
	/**
	 * Volatile because it is written on the main thread and read by the countdown thread.
	 */
	private volatile boolean secondsRun;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_register);

		ViewUtils.inject(this);
		//获取本地手机号码自动填充
		if (StringUtil.isNotNull(SoftApplication.softApplication.loadPhoneNumber())) {
			// A stored number with a leading "+86" is shown without that prefix, so "+86" followed
			// by 11 digits fills in just the 11 digits.
			editPhoneNum.setText(SoftApplication.softApplication.loadPhoneNumber().startsWith("+86") ? SoftApplication.softApplication.loadPhoneNumber().substring(3) : SoftApplication.softApplication.loadPhoneNumber());
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		settingUtil = SettingUtil.getInstance(this);
	}

	@Override
	public void initView() {
		ShareSDK.initSDK(this);
		mCommonTopBar.setTitle("注册");
		mCommonTopBar.setRightVisibility(false, false);

	}

	@Override
	public void dealLogicAfterInitView() {
		obtainAuthcode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		/** 验证动态效果 */
		editTextValidator = new EditTextValidator(this).setButton(btnRegister).add(new ValidationModel(editPasw, null)).add(new ValidationModel(editPaswAgain, null)).execute();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_obtain_authcode_register:
			// 获取验证码
			userName = editPhoneNum.getText().toString();
			if (StringUtil.isNull(userName)) {
				showToast("请输入手机号");
			} else if (!VerifyCheck.isMobilePhoneVerify(userName)) {
				showToast("请输入正确的手机号码");
			}else{
				checkCaptcha(userName);
			}
			break;
		case R.id.btn_register:
			regist();// 注册
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络获取验证码
	 */
	@SuppressLint("NewApi")
	private void checkCaptcha(String phoneNum) {
		if (!NetUtil.isNetDeviceAvailable(softApplication)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			showProgressDialog();
			Request request = RequestMaker.getInstance().getCheckCheckCodeRequest(phoneNum);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							showToast("验证码请求成功，请输入验证码");
							secondsRun = true;
							// The button stays disabled until handler or stopSeconds re-enables
							// it.
							obtainAuthcode.setEnabled(false);// 让验证码获取不可点击直到倒计时结束
							new Thread() { // 开启子线程倒计时
								public void run() {
									try {
										// Each pass sleeps one second and then posts arg1 = 60 -
										// time, so the label counts 60, 59, … 0 over about 61
										// seconds; handler stops the countdown when it receives 0.
										for (int time = 0; time <= 60; time++) {
											if (secondsRun) {
												Thread.sleep(1000);
												Message msg = handler.obtainMessage();
												msg.what = 1;
												msg.arg1 = 60 - time;
												handler.sendMessage(msg);
											} else {
												Message msg = handler.obtainMessage();
												msg.what = 2;
												handler.sendMessage(msg);
												break;
											}
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
							// The register button is made clickable only after the code request
							// succeeds.
							btnRegister.setClickable(true);
							editAuthcode.requestFocus();
						} else {
							showToast(result.message);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}

			});
		}
	}

	/**
	 * 开始注册
	 */
	@SuppressLint("NewApi")
	private void regist() {
		verifyCode = editAuthcode.getText().toString();
		userPasw = editPasw.getText().toString();
		String pswAgain = editPaswAgain.getText().toString();
		String visitCode = editInvitationcode.getText().toString();
		// An empty invitation code is sent as "0".
		if(StringUtil.isEmpty(visitCode)){
			visitCode = "0";
		}
		if (StringUtil.isNull(userName)) {
			showToast("请输入注册手机号");
		}else if(!StringUtil.isPhoneNum(userName)){
			showToast("用户名请输入正确的手机号码");
		}else if (StringUtil.isNull(userPasw)) {
			showToast("请输入密码");
		} else if (StringUtil.isNull(pswAgain)) {
			showToast("请再次输入密码");
		} else if (userPasw.length() < 6 || pswAgain.length() > 14) {
			showToast("请输入长度为6-14的数字或英文");
		} else if (!userPasw.equals(pswAgain)) {
			showToast("两次密码输入不一致");
		}else if (visitCode.length() > 6) {
			showToast("邀请码有误!");
		} else {
			// A one-character code other than "0" is zero-padded, so "5" becomes "05" and "0" is
			// sent unchanged.
			if(visitCode.length() == 1 && !"0".equals(visitCode)){
				visitCode = "0"+visitCode;
			}
			if (!NetUtil.isNetDeviceAvailable(softApplication)) {
				showToast(getString(R.string.network_is_not_available));
			} else {
				showProgressDialog();
				Request request = RequestMaker.getInstance().getRegisterRequest(userName, userPasw, verifyCode,visitCode);
				getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {

					@SuppressLint("NewApi")
					@Override
					public void onComplete(LoginResponse result, String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.result) {
								showToast("注册成功");
								// 保存用户信息到本地数据库
								UserInfoDao.getInstance(RegisterActivity.this).deleteUserInfo();
								UserInfoDao.getInstance(RegisterActivity.this).saveUserInfo(result.object);
								// 同时保存到sp里面
								settingUtil.putString("accountId", result.object.accountId);
								settingUtil.putString("telephone", result.object.telephone);
								settingUtil.putString("nickName", result.object.nickName);
								settingUtil.putString("indexImg", result.object.indexImg);
								settingUtil.putString("authStatus", result.object.authStatus);
								settingUtil.putString("cardGoodsCount", result.object.cardGoodsCount);
								settingUtil.putString("accountType", result.object.accountType);
								// Passes the phone number, the password and two flag strings on to
								// CertificationActivity.
								Bundle bundle = new Bundle();
								bundle.putString("usename", userName);
								bundle.putString("userPasw", userPasw);
								bundle.putString("back_tag", "home");
								bundle.putString("isFirst", "first");
								CommonUtil.skip(RegisterActivity.this, CertificationActivity.class, bundle);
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
		}
	}

	/** 接收消息队列处理消息 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Runs on the thread that created the handler, which is the activity's main thread, so the
		// button can be updated here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int seconds_left = msg.arg1;
				obtainAuthcode.setText(seconds_left + "秒");
				// When the count reaches zero, the label and enabled state are restored.
				if (seconds_left == 0) {
					stopSeconds();
				}
				break;
			case 2:
				stopSeconds();
				break;
			default:
				break;
			}
		};
	};

	Handler hand1 = new Handler();

	public void stopSeconds() {
		// Clearing the flag makes a running countdown thread post what=2 at its next check, and
		// handling that message calls this method again, which only repeats the same reset.
		secondsRun = false;
		obtainAuthcode.setText("获取验证码");
		obtainAuthcode.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown thread at its next tick.
		secondsRun = false;
		super.onDestroy();
	}
}
