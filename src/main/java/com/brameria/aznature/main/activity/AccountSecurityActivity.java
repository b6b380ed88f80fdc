/*
 * Password change screen. The title bar's right text validates three fields, asks for confirmation
 * in a dialog, and then sends the old and new passwords with the stored account id to the server.
 * onClickRightTxt keeps the entered values in fields so the dialog's confirm handler can read them
 * later. A successful reply closes the screen; a refusal or a missing reply shows a toast and
 * keeps it open.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountSecurityActivity extends BaseActivity implements
		CommonTopBar.OnClickRightTxtListener {
	@ViewInject(R.id.mCommonTopBar_account_security)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.et_old_password)
	private ClearEditText etOldPasw;
	@ViewInject(R.id.et_new_password)
	private ClearEditText etNewPasw;
	@ViewInject(R.id.et_new_password_again)
	private ClearEditText etNewPaswAgain;
	/**
	 * Captured on each confirm tap and read later by the dialog's confirm button, so the values
	 * sent are those that passed validation.
	 */
	private String oldPassword;
	private String newPassword;
	private String newPswdAgain;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_account_security);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("账户安全");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("确定");
		mCommonTopBar.setOnClickRightTxtListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightTxt() {
		oldPassword = etOldPasw.getText().toString();
		newPassword = etNewPasw.getText().toString();
		newPswdAgain = etNewPaswAgain.getText().toString();
		// Checks stop at the first failure, so only one toast shows. Example: old "abc", new
		// "abcdef", again "abcdeg" fails the match check before any length check runs.
		if (StringUtil.isEmpty(oldPassword)) {
			showToast("请输入旧密码");
		} else if (StringUtil.isEmpty(newPassword)) {
			showToast("请输入新密码");
		} else if (StringUtil.isEmpty(newPswdAgain)) {
			showToast("请再次输入新密码");
		} else if (!newPassword.equals(newPswdAgain)) {
			showToast("两次输入密码不一致!");
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			showToast("密码长度不符合要求");
		} else if (newPswdAgain.length() < 6 || newPswdAgain.length() > 16) {
			showToast("密码长度不符合要求");
		} else {
			showDialogUpdatePswd();
		}
	}

	private void showDialogUpdatePswd() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
		tvTitle.setText("确定修改密码?");
		tvLeft.setText("取消");
		tvRight.setText("确定");
		tvLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog first, then sends the values captured at validation time.
				dialog.dismiss();
				updatePassword(oldPassword, newPassword);
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);

		dialog.show();

	}

	private void updatePassword(String oldPasw, String newPasw) {
		showProgressDialog();
		// The account id comes from the locally saved user row, so a user record must have been
		// stored at login.
		Request request = RequestMaker.getInstance().updatePasswordRequest(
				UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,
				oldPasw, newPasw);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				// A null result means no usable reply. For both success and refusal, the server's
				// own message is shown.
				if (result != null) {
					if (result.result) {
						showToast(result.message);
						finish();
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		}

		);
	}
}
