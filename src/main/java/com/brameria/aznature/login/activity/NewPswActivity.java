/*
 * Lets the user set a new password by typing it twice, and sends it to the server with the
 * telephone number passed in the launching intent. The BaseActivity hooks prepare the screen:
 * setContentLayout inflates and injects the views, then dealLogicBeforeInitView sets the title bar
 * and routes the complete button to onClickEvent. On success the login screen opens and this
 * screen finishes; otherwise a toast shows the server message or a generic error.
 */
package com.brameria.aznature.login.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置新密码界面
 * 
 */
public class NewPswActivity extends BaseActivity {

	@ViewInject(R.id.mCommonTopBar_new_password)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.edittext_newpsw)
	private ClearEditText etNewpsw;
	@ViewInject(R.id.edittext_newpsw_next)
	private ClearEditText etNewpswNext;
	@ViewInject(R.id.btn_complete_find)
	private Button btnComplete;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_new_psw);
		// Injection must come after setContentView because the annotated fields are looked up in
		// the inflated layout, and they stay null until then.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("设置新密码");
		mCommonTopBar.setRightVisibility(false, false);
		btnComplete.setOnClickListener(this);
	}

	@Override
	public void initView() {
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_complete_find:// 设置新密码
			setNewPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置新密码
	 */
	private void setNewPassword() {
		String newpsw = etNewpsw.getText().toString();
		String newpswNext = etNewpswNext.getText().toString();
		// The telephone comes from the intent extra "telephone", not from any field here, so the
		// caller must supply it.
		String telephone = getIntent().getStringExtra("telephone");
		// Checks run in order (first field empty, second empty, mismatch), so each tap shows at
		// most one toast and sends no request unless all pass.
		if (StringUtil.isNull(newpsw)) {
			showToast("请输入新密码");
		} else if (StringUtil.isNull(newpswNext)) {
			showToast("再一次输入新密码");
		} else if (!newpsw.equals(newpswNext)) {
			showToast("两次输入的密码必须相同");
		} else {
			showProgressDialog();
			Request request = RequestMaker.getInstance().setNewPaswRequest(telephone, newpsw);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					// The dialog is dismissed before the result is inspected, so it closes on
					// success, on server refusal and on a null response alike.
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							showToast("密码修改成功!");
							CommonUtil.skip(NewPswActivity.this, LoginActivity.class);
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
