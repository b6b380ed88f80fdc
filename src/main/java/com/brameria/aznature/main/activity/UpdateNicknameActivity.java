/*
 * Lets the user edit their nickname. The current value arrives as the "nickname" intent extra and
 * is put in the edit field; tapping the top bar's right text submits it. The value is checked
 * locally and sent with the stored account id. The screen closes only when the server reports
 * success.
 */
package com.brameria.aznature.main.activity;

import android.view.View;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UpdateNicknameActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {

	@ViewInject(R.id.mCommonTopBar_nickname)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_nickname_update)
	private ClearEditText etNickname;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_update_nickname);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("修改昵称");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("确定");
		// Registers this activity so onClickRightTxt runs when the right text is tapped.
		mCommonTopBar.setOnClickRightTxtListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		String nickname = getIntent().getStringExtra("nickname");
		etNickname.setText(nickname);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightTxt() {
		String nickname = etNickname.getText().toString();
		updateNickname(nickname);
	}

	private void updateNickname(String nickname) {
		// Empty input is checked first. The length must then be 2 to 12 Java chars inclusive, so
		// "A" (1 char) or a 13-char name is rejected before any request is made.
		if (StringUtil.isEmpty(nickname)) {
			showToast("昵称为空！");
		} else if (nickname.length() > 12 || nickname.length() < 2) {
			showToast("长度不符合要求！");
		} else {
			final Request request = RequestMaker.getInstance().updateNicknameRequest(
					UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId, nickname);
			// There are three outcomes: success closes the screen, a refusal shows the server's
			// message, and a null response shows the generic server error.
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					if (result != null) {
						if (result.result) {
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
