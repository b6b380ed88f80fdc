/*
 * Shows the certification instructions screen: it inflates its layout, injects the top bar, sets
 * the title and calls setRightVisibility(false, false). It has no click handling or other logic.
 */
package com.brameria.aznature.login.activity;

import android.view.View;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CertificationInstructionsActivity extends BaseActivity {
	@ViewInject(R.id.mCommonTopBar_certi_inst)
	private CommonTopBar mCommonTopBar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_certification_instructions);
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("认证说明");
		mCommonTopBar.setRightVisibility(false, false);

	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
