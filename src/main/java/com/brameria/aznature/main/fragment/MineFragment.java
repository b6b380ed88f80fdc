/*
 * Builds the profile tab. It inflates the layout, injects the views, wires their clicks and adds
 * red count badges to three reminder buttons. On resume, or when a true value is posted under
 * LOGINSTATE, getLoginState reads the saved login flag from SettingUtil and shows one of two
 * headers. For a logged-in user it fills the nickname, certification label and avatar, then asks
 * the server for order counts that drive the badges. Clicks open the matching screens; most send
 * users who are not logged in to LoginActivity instead. The EventBus registration made in initView
 * is released in onDestroy.
 */
package com.brameria.aznature.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.ChatActivityMy;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.fragment.BaseFragment;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.CollectionActivity;
import com.brameria.aznature.main.activity.MyAgentActivity;
import com.brameria.aznature.main.activity.MyMessageActivity;
import com.brameria.aznature.main.activity.MyScoreActivity;
import com.brameria.aznature.main.activity.OrderFormActivity;
import com.brameria.aznature.main.activity.PersonalInfoActivity;
import com.brameria.aznature.main.activity.SettingActivity;
import com.brameria.aznature.main.response.AgentInfoResponse;
import com.brameria.aznature.main.response.OrderCountResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DensityUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;
import com.brameria.aznature.widget.BadgeView;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseFragment implements
		CommonTopBar.OnClickRightImageListener {

	/**
	 * EventBus tag that updateUserWithTag listens on; a Boolean posted with this tag decides
	 * whether the header is rebuilt.
	 */
	public static final String LOGINSTATE = "loginState";

	@ViewInject(R.id.img_head_login)
	private RoundImageView imgLogin;// 用户头像
	@ViewInject(R.id.tv_nickname_fragment_mine)
	private TextView tvNickName;// 昵称
	@ViewInject(R.id.mCommonTopBar_fragment_mine)
	private CommonTopBar mCommonTopBar;// 顶部栏
	@ViewInject(R.id.rl_my_order_form)
	private RelativeLayout myOrderForm;// 我的订单
	@ViewInject(R.id.ll_my_collection)
	private LinearLayout myCollection;// 我的收藏
	@ViewInject(R.id.ll_my_message)
	private LinearLayout myMessage;// 我的消息
	@ViewInject(R.id.ll_my_score)
	private LinearLayout myScore;// 我的积分
	@ViewInject(R.id.ll_my_agent)
	private LinearLayout myAgent;// 我的代理
	@ViewInject(R.id.ll_online_customer_service)
	private LinearLayout onlineCustomerService;// 在线客服
	@ViewInject(R.id.my_head_login_not)
	private RelativeLayout myHeadNotLogin;
	@ViewInject(R.id.my_head_login)
	private RelativeLayout myHeadLogin;
	@ViewInject(R.id.login_imageView_photo)
	private RoundImageView headIcon;
	@ViewInject(R.id.ll_waitpayment)
	private LinearLayout llWaitPayment;
	@ViewInject(R.id.ll_wait_goods)
	private LinearLayout llWaitReceive;
	@ViewInject(R.id.ll_wait_evaluation)
	private LinearLayout llWaitEvaluate;
	@ViewInject(R.id.bt_remind_pay)
	private Button btnRemindPay;
	@ViewInject(R.id.bt_remind_receive)
	private Button btnRemindReceive;
	@ViewInject(R.id.bt_remind_evaluate)
	private Button btnRemindEvaluate;
	@ViewInject(R.id.tv_certification_mine)
	private TextView tvIsCertification;//是否认证

	/**
	 * Created in initView and only changed later through the setters, so any order count that
	 * arrives before initView has run would find them null.
	 */
	private BadgeView badgePay, badgeReceive, badgeEvaluate;
	/**
	 * Shared SharedPreferences-style store; nickname, authStatus, indexImg, telephone and tagname
	 * are all read from it by key.
	 */
	private SettingUtil settingUtil;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	protected void initView(View view) {

		// Paired with unregister in onDestroy so the subscriber does not outlive the fragment.
		EventBus.getDefault().register(this);
		ViewUtils.inject(this, view);
		mCommonTopBar.setLeftImageToVisibility(false);
		mCommonTopBar.setTitle("我的");
		mCommonTopBar.setRightVisibility(true, false);
		mCommonTopBar.setRightImage(R.drawable.title_setting_fragment_mine);
		// The right-hand image in the top bar calls onClickRightImage, which opens
		// SettingActivity.
		mCommonTopBar.setOnClickRightImageListener(this);
		// Each of these views uses this fragment as its click listener and is handled by id in
		// onclickEvent; an id with no case there, such as that of myHeadLogin, reaches default and
		// does nothing.
		myHeadLogin.setOnClickListener(this);
		headIcon.setOnClickListener(this);
		myOrderForm.setOnClickListener(this);
		myCollection.setOnClickListener(this);
		myMessage.setOnClickListener(this);
		myScore.setOnClickListener(this);
		myAgent.setOnClickListener(this);
		onlineCustomerService.setOnClickListener(this);
		llWaitPayment.setOnClickListener(this);
		llWaitReceive.setOnClickListener(this);
		llWaitEvaluate.setOnClickListener(this);
		imgLogin.setOnClickListener(this);
		tvIsCertification.setOnClickListener(this);
		settingUtil = SettingUtil.getInstance(getActivity());

		// Badges are attached here, before any getOrderCount response, because the count setters
		// act on them directly.
		remindPay(btnRemindPay);
		remindReceive(btnRemindReceive);
		remindEvaluate(btnRemindEvaluate);
	}

	/**
	 * 设置待付款订单提醒
	 */
	private void remindPay(View view) {
		badgePay = new BadgeView(getActivity(), view);
		badgePay.setBadgePosition(2);
		badgePay.setTextColor(Color.WHITE);
		badgePay.setBadgeBackgroundColor(Color.RED);

		badgePay.setTextSize(12);
		badgePay.setGravity(Gravity.CENTER);
		WindowManager wm = getActivity().getWindowManager();
		// Screen width in pixels; for a 1080 px wide display the badge margin below becomes 108 px
		// horizontally and 0 vertically.
		int width = wm.getDefaultDisplay().getWidth();
		DensityUtil.dip2px(getActivity(), 50);
		badgePay.setBadgeMargin(width / 10, 0);
	}

	/**
	 * 设置待收货订单提醒
	 */
	private void remindReceive(View view) {
		badgeReceive = new BadgeView(getActivity(), view);
		badgeReceive.setBadgePosition(2);
		badgeReceive.setTextColor(Color.WHITE);
		badgeReceive.setBadgeBackgroundColor(Color.RED);
		badgeReceive.setTextSize(12);
		badgeReceive.setGravity(Gravity.CENTER);
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		DensityUtil.dip2px(getActivity(), 50);
		badgeReceive.setBadgeMargin(width / 10, 0);
	}

	/**
	 * 设置待评价订单提醒
	 */
	private void remindEvaluate(View view) {
		badgeEvaluate = new BadgeView(getActivity(), view);
		badgeEvaluate.setBadgePosition(2);
		badgeEvaluate.setTextColor(Color.WHITE);
		badgeEvaluate.setBadgeBackgroundColor(Color.RED);
		badgeEvaluate.setTextSize(12);
		badgeEvaluate.setGravity(Gravity.CENTER);
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		DensityUtil.dip2px(getActivity(), 50);
		badgeEvaluate.setBadgeMargin(width / 10, 0);
	}

	/**
	 * 显示/隐藏待付款订单提醒
	 * 
	 * @param count
	 */
	private void setPayOrderCount(String count) {
		// Only the exact string "0" hides the badge; any other value, including null or "00", is
		// set as text and shown.
		if ("0".equals(count)) {
			badgePay.hide();
		} else {
			badgePay.setText(count);
			badgePay.show();
		}

	}

	/**
	 * 显示/隐藏待收货订单提醒
	 * 
	 * @param count
	 */
	private void setReceiveOrderCount(String count) {
		// Same rule as setPayOrderCount: only "0" hides, everything else is displayed.
		if ("0".equals(count)) {
			badgeReceive.hide();
		} else {
			badgeReceive.setText(count);
			badgeReceive.show();
		}

	}

	/**
	 * 显示/隐藏待评价订单提醒
	 * 
	 * @param count
	 */
	private void setEvaluateOrderCount(String count) {
		// Same rule again; the count string from the server is shown unchanged.
		if ("0".equals(count)) {
			badgeEvaluate.hide();
		} else {
			badgeEvaluate.setText(count);
			badgeEvaluate.show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up a login, logout or profile edit made in another
		// activity.
		getLoginState();
	}

	@Subscriber(tag = LOGINSTATE)
	private void updateUserWithTag(Boolean info) {

		// Only true triggers a refresh; false leaves the header and badges as they are.
		if (info) {
			getLoginState();
		}

	}

	public void getLoginState() {
		// With no network, a toast is shown and the method returns before touching the headers, so
		// the previous header state stays on screen.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			showToast(getActivity().getString(R.string.network_is_not_available));
			return;
		}
		showProgressDialog("加载中");
		// The login flag is read from a fresh SettingUtil instance, while the profile values below
		// come from the settingUtil field.
		if (SettingUtil.getInstance(getActivity()).getLoginState()) {
			dismissProgressDialog();
			myHeadNotLogin.setVisibility(View.GONE);
			myHeadLogin.setVisibility(View.VISIBLE);

			String nickName = settingUtil.getString("nickName");
			// Only the value "y" counts as certified; the label text set here is read back in
			// onclickEvent to decide whether certification is offered.
			if ("y".equals(settingUtil.getString("authStatus"))) {
				tvIsCertification.setText("已认证");
			} else {
				tvIsCertification.setText("未认证");
			}
			// An empty or missing nickname falls back to the placeholder text.
			if (StringUtil.isNotEmpty(nickName)) {
				tvNickName.setText(nickName);
			} else {
				tvNickName.setText("用户名");
			}
			String iconUrl = settingUtil.getString("indexImg");
			// The same default drawable serves both as the placeholder while loading and as the
			// image shown on failure.
			UniversalHelper.loadImage(iconUrl, R.drawable.head_defaule,
					R.drawable.head_defaule, headIcon);
			// Passes false so no second dialog is opened; the response listener still calls
			// dismissProgressDialog.
			getOrderCount(false);
		} else {
			dismissProgressDialog();
			myHeadNotLogin.setVisibility(View.VISIBLE);
			myHeadLogin.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onclickEvent(View v) {
		// Filled only by the order cases, where "title" tells OrderFormActivity which order list
		// to open.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.img_head_login:
			CommonUtil.skip(getActivity(), LoginActivity.class);
			break;
		case R.id.login_imageView_photo:
			CommonUtil.skip(getActivity(), PersonalInfoActivity.class);
			break;
		case R.id.tv_certification_mine://立即认证
			// Compares against the label written by getLoginState, so an uncertified user is sent
			// on and a certified one only gets a toast.
			if ("未认证".equals(tvIsCertification.getText())) {
				Bundle certificationBundle = new Bundle();
				// The telephone value is passed under the key "usename", which
				// CertificationActivity has to read with that exact spelling.
				certificationBundle.putString("usename", settingUtil.getString("telephone"));
				CommonUtil.skip(getActivity(), CertificationActivity.class,
						certificationBundle);
			}else {
				showToast("您已认证，无需再次认证!");
			}
			break;
		case R.id.rl_my_order_form:// 我的订单
			bundle.putString("title", "我的订单");
			// The four order entries differ only in the title; each checks login before opening
			// OrderFormActivity.
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), OrderFormActivity.class, bundle);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_waitpayment:
			bundle.putString("title", "待付款");
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), OrderFormActivity.class, bundle);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_wait_goods:
			bundle.putString("title", "待收货");
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), OrderFormActivity.class, bundle);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_wait_evaluation:// 待评价
			bundle.putString("title", "待评价");
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), OrderFormActivity.class, bundle);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_my_collection:// 我的收藏
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), CollectionActivity.class);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_my_message:// 我的消息
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), MyMessageActivity.class);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_my_score:// 我的积分
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				CommonUtil.skip(getActivity(), MyScoreActivity.class);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_online_customer_service:// 在线客服
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				Intent intent = new Intent(getActivity(), ChatActivityMy.class);
				// The tagname setting is forwarded as an intent extra to the chat screen.
				intent.putExtra("tagname", settingUtil.getString("tagname"));
				startActivity(intent);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.ll_my_agent:// 我的代理
			if (SettingUtil.getInstance(getActivity()).getLoginState()) {
				// No screen opens directly here; loadData first asks the server and opens
				// MyAgentActivity only for agent accounts.
				loadData(false);
			} else {
				CommonUtil.skip(getActivity(), LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取该用户不同订单数量
	 */
	public void getOrderCount(boolean isShowDialog) {
		// Without a network this returns silently, with no toast, and the badges keep their last
		// state.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			return;
		}
		if (isShowDialog) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().orderCountRequest(
				SettingUtil.getInstance(getActivity()).getString("accountId"));
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<OrderCountResponse>() {
					@Override
					public void onComplete(OrderCountResponse result,
							String msg) {
						// Dismissed on every response, whether or not this call opened a dialog.
						dismissProgressDialog();
						// A null result means the request failed and shows the server error toast;
						// a result flagged false is ignored and leaves the badges unchanged.
						if (result != null) {
							if (result.result) {
								// The object fields are passed straight to the three setters, so a
								// count of "0" hides a badge and any other value shows it.
								setPayOrderCount(result.object.unPayOrderCount);
								setReceiveOrderCount(result.object.unReceiveOrderCount);
								setEvaluateOrderCount(result.object.unCommentOrder);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	@Override
	public void onClickRightImage() {
		CommonUtil.skip(getActivity(), SettingActivity.class);
	}

	@Override
	public void onDestroy() {
		// Unregistering before the superclass teardown stops LOGINSTATE events from reaching a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 查询代理身份，是代理则进入我的代理
	 * 
	 * @param isShowDialog
	 *            是否显示进度框
	 */
	public void loadData(boolean isShowDialog) {
		// Like getOrderCount, this returns quietly when no network is available.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			return;
		}
		if (isShowDialog) {
			showProgressDialog();
		}
		Request request = RequestMaker.getInstance().getAgentRequest(
				UserInfoDao.getInstance(getActivity()).getUserInfo().accountId,
				0);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<AgentInfoResponse>() {
					@Override
					public void onComplete(AgentInfoResponse result,
										   String msg) {
						dismissProgressDialog();
						if (result != null) {
							if (result.result) {
								// Only the account type string "agent" opens MyAgentActivity; any
								// other type gets the not-an-agent toast.
								if ("agent".equals(result.object.account.accountType)) {
									CommonUtil.skip(getActivity(), MyAgentActivity.class);
								} else {
									showToast("您还不是代理，请联系您的上级或管理员!");
								}
							} else {
								// When the server reports failure, its own message is shown to the
								// user.
								showToast(result.message);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}
}
