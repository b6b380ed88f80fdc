/*
 * Runs the password-recovery screen. The obtain-code button stores the phone number in user_name
 * and asks the server to send a code. When the server accepts, a background thread counts down
 * sixty seconds through the handler while that button is disabled. The next button sends the
 * stored number and the typed code for checking, and on success opens NewPswActivity with the
 * number. The volatile secondsRun flag is shared by the UI thread and the countdown thread, and
 * clearing it from stopSeconds or onDestroy ends the countdown.
 */
package com.brameria.aznature.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**找回密码界面
 */
public class FindPasswordActivity extends BaseActivity{
	@ViewInject(R.id.mCommonTopBar_find_password)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.et_phonenum_find_pasw)
	private ClearEditText etPhone;
	@ViewInject(R.id.edittext_authcode_find)
	private ClearEditText et_code;
	@ViewInject(R.id.btn_obtain_authcode_find)
	private Button obtainAuthcode;
	@ViewInject(R.id.btn_next_find)
	private Button btnNext;
	/**
	 * Set only when the obtain-code button is clicked, so the next step checks the number that was
	 * used to request the code, not what the field holds now; until then it is null, which
	 * CaptchaCode reports as a missing phone number.
	 */
	private String user_name;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_find_password);
		// Injection must follow setContentView because the annotated views are looked up in the
		// inflated layout; dealLogicBeforeInitView then relies on these fields being filled when
		// it sets listeners.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("找回密码");
		mCommonTopBar.setRightVisibility(false, false);
		btnNext.setOnClickListener(this);
		obtainAuthcode.setOnClickListener(this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	/**
	 * 提交验证码以及手机号以校验是否正确
	 */
	private void CaptchaCode() {
		String verifyCode = et_code.getText().toString();
		if (StringUtil.isNull(user_name)) {
			showToast("请输入手机号");
			return;
		}
		if (!StringUtil.isPhoneNum(user_name)) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (StringUtil.isNull(verifyCode)) {
			showToast("请输入验证码");
			return;
		}
		showProgressDialog();
		// The number and code are checked only in this order: empty number, malformed number,
		// empty code; the request is built only after all three pass.
		Request request = RequestMaker.getInstance().getForgetPasswordCaptchaCodeRequest(user_name,verifyCode);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@SuppressLint("NewApi")
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				if(result!=null){
					if(result.result){
						Bundle args=new Bundle();
						// NewPswActivity receives the verified number under the key "telephone".
						args.putString("telephone", user_name);
						CommonUtil.skip(FindPasswordActivity.this, NewPswActivity.class,args);
					}else{
						showToast(result.message);
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}
		});
		
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_obtain_authcode_find:
			user_name = etPhone.getText().toString();
			checkCaptcha(user_name);
			break;
		case R.id.btn_next_find:
			CaptchaCode();
			break;
		}
	}
	
	
	/**
	 * 确认手机号的时候对于验证码按钮的显示以及验证码的请求
	 * 
	 * @param userName
	 */
	@SuppressLint("NewApi")
	private void checkCaptcha(String userName) {
		if (!NetUtil.isNetDeviceAvailable(softApplication)) {
			showToast(getString(R.string.network_is_not_available));
		} else if (StringUtil.isNull(user_name))
			showToast("请输入手机号");
		else {
			showProgressDialog();
			Request request = RequestMaker.getInstance().getCheckCheckCodeRequest(userName);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					dismissProgressDialog();
					if(result!=null){
						if(result.result){
							showToast("验证码请求成功，请输入验证码");
							// Set before the thread starts so its first check passes; the thread
							// reads it again on every pass.
							secondsRun = true;
							obtainAuthcode.setEnabled(false);
							new Thread() {
								@Override
								public void run() {
									// Worked count: i runs from 0 to 60, and each pass sleeps one
									// second and then posts 60 - i, so the button shows 60秒 after
									// the first second and 0秒 about 61 seconds in, when the
									// handler calls stopSeconds; if the flag was cleared, the pass
									// posts what 2 instead and the loop exits.
									for (int i = 0; i <= 60; i++) {
										try {
											if (secondsRun) {
												Thread.sleep(1000);
												Message msg = handler.obtainMessage();
												msg.what = 1;
												msg.arg1 = 60 - i;
												handler.sendMessage(msg);
											} else {
												Message msg = handler.obtainMessage();
												msg.what = 2;
												handler.sendMessage(msg);
												break;
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
											break;
										}
									}
								}
							}.start();
							et_code.requestFocus();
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

	/**
	 * Created as a field initializer on the activity's thread, so handleMessage changes the button
	 * from there rather than from the countdown thread that sends the messages.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int seconds_left = msg.arg1;
				obtainAuthcode.setText(seconds_left + "秒");
				if (seconds_left == 0) {
					stopSeconds();
				}
				break;
			case 2:
				stopSeconds();
				break;
			}
		}
	};
	/**
	 * volatile so a write made on the UI thread is seen at the countdown thread's next check.
	 */
	private volatile boolean secondsRun;

	/**
	 * Besides restoring the label and re-enabling the button, clearing the flag makes a countdown
	 * that is still running post what 2 and stop at its next pass.
	 */
	public void stopSeconds() {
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
