/*
 * Agent permissions screen. It reads the saved visit code and agent count from settings and shows
 * them, choosing labels by the code's form.
 */
package com.brameria.aznature.main.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 代理权限
 */
public class AgentPermissionsActivity extends BaseActivity{
	@ViewInject(R.id.mCommonTopBar_agent_permissions)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_invite_code)
	private TextView tvInviteCode;
	@ViewInject(R.id.tv_level_agent_num)
	private TextView tvLevelagentNum;
	@ViewInject(R.id.tv_agent_num)
	private TextView tvagentNum;
	@ViewInject(R.id.tv_agent_level)
	private TextView tvAgentLevel;
    @ViewInject(R.id.tv_label_agent_level)
    private TextView tv_label_agent_level;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_agent_permissions);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("代理权限");
		mCommonTopBar.setRightVisibility(false, false);
		SettingUtil	settingUtil = SettingUtil.getInstance(this);
		tvInviteCode.setText(settingUtil.getString("visitCode"));
		// The code's form picks the level. "0" means the platform itself; 2 characters means a
		// first-level agent counting second-level agents; 6 characters means a second-level agent
		// counting customers. Any other length leaves the layout's default labels.
		if("0".equals(settingUtil.getString("visitCode"))){
            tv_label_agent_level.setText("澳购平台");
            // The platform has no level, so the level value is hidden; the other branches make it
            // visible again.
            tvAgentLevel.setVisibility(View.GONE);
            tvLevelagentNum.setText("一级代理数量:");
		}else if (settingUtil.getString("visitCode").length()==2) {
			 tv_label_agent_level.setText("代理等级:");
			 tvAgentLevel.setVisibility(View.VISIBLE);
			tvAgentLevel.setText("一级");
			tvLevelagentNum.setText("二级代理数量:");
		} else if(settingUtil.getString("visitCode").length()==6) {
            tv_label_agent_level.setText("代理等级:");
            tvAgentLevel.setVisibility(View.VISIBLE);
			tvAgentLevel.setText("二级");
			tvLevelagentNum.setText("客户数量:");
		}
		// The count is shown as stored, whatever the code's form.
		tvagentNum.setText(settingUtil.getString("agentNum"));
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
