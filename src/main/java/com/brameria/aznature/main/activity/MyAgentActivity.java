/*
 * Shows the signed-in account's agent summary: this month's commission label and amount, a
 * deadline line, and a list of second-level agents filled from one paged agent request. Views are
 * injected in setContentLayout, so dealLogicBeforeInitView and initView depend on it running
 * first. initView hands the secondAgents list to the adapter and starts loadData. The response
 * sets the amount and deadline texts, stores the visit code and agent count in SettingUtil, and
 * appends records to that same list. The top bar's right text opens AgentPermissionsActivity.
 */
package com.brameria.aznature.main.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.MyAgentAdapter;
import com.brameria.aznature.main.bean.SecondAgentBean;
import com.brameria.aznature.main.response.AgentInfoResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的代理
 * 
 * @title MyAgentActivity
 */
public class MyAgentActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener{

	@ViewInject(R.id.mCommonTopBar_my_agent)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_agent)
	private ListView listView;
	@ViewInject(R.id.tv_month_earnings_label)
	private TextView tvMonth;
	@ViewInject(R.id.tv_month_earnings)
	private TextView tvMonthEarnings;
	@ViewInject(R.id.tv_time_end_agent)
	private TextView tvtimeEnd;
	
	private MyAgentAdapter myAdapter;
	private List<SecondAgentBean> secondAgents = new ArrayList<SecondAgentBean>();
	/**
	 * Page index sent with the agent request; nothing in this class changes it from 0.
	 */
	private int pageNum = 0;
	private SettingUtil settingUtil;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_agent);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("我的代理");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("代理权限");
		mCommonTopBar.setOnClickRightTxtListener(this);
	}

	@Override
	public void initView() {
		settingUtil = SettingUtil.getInstance(this);
		myAdapter = new MyAgentAdapter(this);
		myAdapter.setItemList(secondAgents);
		listView.setAdapter(myAdapter);
		loadData(true);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Calendar.MONTH is zero-based, hence the + 1: in March it yields 2, and the label reads
		// 我的3月提成.
		Calendar calendar = Calendar.getInstance();
		tvMonth.setText("我的" + (calendar.get(Calendar.MONTH) + 1) + "月提成");
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickRightTxt() {
		CommonUtil.skip(this, AgentPermissionsActivity.class);
	}

	public void loadData(boolean isShowProgress) {
		// Without a network nothing happens: no progress dialog, no request, and the texts keep
		// their layout values.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			// The account id comes from the user stored by UserInfoDao; getUserInfo() must return
			// a user, or the field access fails.
			Request request = RequestMaker.getInstance().getAgentRequest(
					UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId, pageNum);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<AgentInfoResponse>() {

				@Override
				public void onComplete(AgentInfoResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							// Saves the visit code and the total agent count under the keys
							// visitCode and agentNum before the views are updated.
							settingUtil.putString("visitCode", result.object.account.visitCode);
							settingUtil.putString("agentNum", result.object.pageBeanAccount.recordCount);
							// An empty proportion shows 0.0元; otherwise 元 is appended to the
							// value, so 12.5 becomes 12.5元.
							if (StringUtil.isNotEmpty(result.object.account.proportion)) {
								tvMonthEarnings.setText(result.object.account.proportion + "元");
							} else {
								tvMonthEarnings.setText("0.0元");
							}
							// A non-empty deadline is shown as 截止到 followed by the deadline and
							// 24:00:00; an empty one clears the text.
							if (StringUtil.isNotEmpty(result.object.account.deadline)) {
								tvtimeEnd.setText("截止到" + result.object.account.deadline + " 24:00:00");
							} else {
								tvtimeEnd.setText(""); 
							}
							// Records are appended, not replaced, so rows from earlier loads stay
							// in the list.
							secondAgents.addAll(result.object.pageBeanAccount.recordList);
							myAdapter.notifyDataSetChanged();
						} else {
							// A response with result false shows the server's message, and a null
							// response shows server_error.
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
