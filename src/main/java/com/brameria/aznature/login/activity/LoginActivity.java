/*
 * Signs a user in with phone and password, or through QQ authorization followed by a third-party
 * login request. Both paths end in the same success handling: the account fields from the response
 * are saved to SettingUtil and UserInfoDao, and the account id is posted to mHandler to be set as
 * the JPush alias. loginChat then signs into the chat service two seconds later and opens the home
 * screen. ShareSDK results go through handler, whose callback is this activity's handleMessage.
 * The progress dialog opened for a password login stays up until the chat login reports success or
 * failure.
 */
package com.brameria.aznature.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cndemoz.avalidations.EditTextValidator;
import com.cndemoz.avalidations.ValidationModel;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.brameria.aznature.R;
import com.brameria.aznature.application.AFactory;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.bean.LoginResponse;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.BuyerActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.ExampleUtil;
import com.brameria.aznature.util.LogUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * Log tag used by mHandler and mAliasCallback for the alias messages.
	 */
	private static final String TAG = "JPush";
	@ViewInject(R.id.tv_find_psw)
	private TextView tvFindPsw;
	@ViewInject(R.id.bt_login)
	private Button btnLogin;
	@ViewInject(R.id.et_uname)
	private EditText editUserName;
	@ViewInject(R.id.et_psw)
	private EditText editPasw;
	@ViewInject(R.id.ll_qq)
	private LinearLayout llQQ;
	@ViewInject(R.id.mCommonTopBar_login)
	private CommonTopBar mCommonTopBar;
	private EditTextValidator editTextValidator;
	private String mobile = "";
	private String password = "";
	private SettingUtil settingUtil;
	private Handler handler;
	private boolean progressShow;
	Handler delayHandler = new Handler() ;
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Message codes for handler, sent from the ShareSDK listener methods; MSG_SET_ALIAS is instead
	 * handled by mHandler.
	 */
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.login);
		ViewUtils.inject(this);
		// Publishes this instance through a static field of AFactory as soon as the layout is in
		// place.
		AFactory.loginActivity = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		settingUtil = SettingUtil.getInstance(this);
		// The validator is tied to the login button and both input fields; onClickEvent still
		// checks both for empty text itself before calling login.
		editTextValidator = new EditTextValidator(this).setButton(btnLogin)
				.add(new ValidationModel(editUserName, null))
				.add(new ValidationModel(editPasw, null)).execute();
		// A new listener is registered each time this activity is created.
		EMChatManager.getInstance().addConnectionListener(
				new MyConnectionListener());
	}

	@Override
	public void initView() {
		ShareSDK.initSDK(this);
		mCommonTopBar.setTitle("登录");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("注册");
		mCommonTopBar.setRightTextSize(18);
		mCommonTopBar.setOnClickRightTxtListener(this);
		// Built with this activity as its Callback, so every message sent to it lands in
		// handleMessage below.
		handler = new Handler(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		tvFindPsw.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		llQQ.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_find_psw:
			CommonUtil.skip(LoginActivity.this, FindPasswordActivity.class);
			break;
		case R.id.bt_login: 
			// Both values are read at click time into fields, replacing their empty-string
			// defaults.
			mobile = editUserName.getText().toString();
			password = editPasw.getText().toString();
			if (StringUtil.isNull(mobile)) {
				showToast("请输入手机号");
				return;
			}
			if (StringUtil.isNull(password)) {
				showToast("请输入密码");
				return;
			}
			login(mobile, password);
			
			break;
		case R.id.ll_qq: //qq登录
				// ShareSDK.getPlatform supplies the QQ platform, and authorize shows a toast and
				// stops if it is null.
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				authorize(qq);
			break;
		}
	}

	@SuppressLint("NewApi")
	public void login(String tele, String pasw) {
		if (!NetUtil.isNetDeviceAvailable(softApplication)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// The failure branches close this dialog, but the success branch leaves it open for
			// loginChat's callbacks to close.
			showProgressDialog();
			Request request = RequestMaker.getInstance().getLoginRequest(tele,pasw);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {
				@Override
				public void onComplete(LoginResponse result, String resultString){
					if(result!=null){
						if(result.result){
							// Each profile field of the response is cached under a fixed key;
							// accountType is read back later by loginChat to choose the home
							// screen.
							settingUtil.putString("accountId", result.object.accountId);
							settingUtil.putString("telephone", result.object.telephone);
							settingUtil.putString("nickName", result.object.nickName);
							settingUtil.putString("indexImg", result.object.indexImg);
							settingUtil.putString("authStatus", result.object.authStatus);
							settingUtil.putString("cardGoodsCount", result.object.cardGoodsCount);
							settingUtil.putString("accountType", result.object.accountType); 
							// The account id travels as msg.obj, which mHandler casts back to
							// String when setting the alias.
							mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, result.object.accountId));

					// The DAO is cleared and then given this response's object, so the new
					// account's data replaces what was stored before.
					UserInfoDao.getInstance(LoginActivity.this).deleteUserInfo();
					UserInfoDao.getInstance(LoginActivity.this).saveUserInfo(result.object);
					loginChat(result.object.accountId, "CHAT_PASSWORD_PLACEHOLDER");
						}else{
							dismissProgressDialog();
							showToast(result.message);
						}
					}else{
						dismissProgressDialog();
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
	}
	
	/**
	 * The chat login is wrapped in a Runnable posted to delayHandler with a 2000 ms delay, so it
	 * starts two seconds after the server login returned. The EMCallBack methods switch back
	 * through runOnUiThread before they touch the dialog, show toasts or start activities.
	 */
	public void loginChat(final String username,final String password){
	Runnable r=new Runnable() {
			@Override
			public void run() {
				EMChatManager.getInstance().login(username, password, new EMCallBack() {
					
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								dismissProgressDialog();
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								try {
									// A failed contact lookup is caught so the navigation below
									// still runs; when there are contacts, only the first name is
									// stored under "tagname".
									List<String> usernames = EMContactManager.getInstance().getContactUserNames();
									if(usernames!=null&&usernames.size()>0){
										settingUtil.putString("tagname", usernames.get(0));
									}
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
								showToast("登录成功");
								// The logged-in flag is set only here, after the chat login
								// succeeds; if the server login succeeds but the chat login fails,
								// onError leaves the flag unchanged.
								settingUtil.putLoginState(true);
								// Posts true under the tag "loginState" on the EventBus default
								// instance.
								EventBus.getDefault().post(true, "loginState");
								// 进入主页面
								if(!"buyer".equals(settingUtil.getString("accountType"))){
									Intent intent = new Intent(LoginActivity.this,
											MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}else{
									CommonUtil.skip(LoginActivity.this, BuyerActivity.class);
								}
								// Finishes this activity on either branch, so it is removed once
								// the home screen is opened.
								finish();
							}
						});
					}
			
			@Override
					public void onProgress(int progress, String status) {
			
					}
			
			@Override
					public void onError(int code, String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								dismissProgressDialog();
								Toast.makeText(getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		};
		delayHandler.postDelayed(r, 2000);
	}

	/**
	 * 注册跳转
	 */
	@Override
	public void onClickRightTxt() {
		
		CommonUtil.skip(LoginActivity.this, RegisterActivity.class);
		
	}

	/** 功能：删除已授权的帐号，实现重新登录 */
	private void authorize(Platform plat) {
		if (plat == null) {
			showToast("平台不存在");
			return;
		}
		// removeAccount drops any stored authorization so the user is asked again; showUser(null)
		// then requests the user's profile, whose result reaches onComplete, onCancel or onError
		// with ACTION_USER_INFOR.
		plat.removeAccount();
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			LogUtil.log("==="+res.toString());
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Packs the platform name, the Platform object and the QQ avatar URL from key
			// figureurl_qq_2 into a three-slot array, which handleMessage unpacks by the same
			// indexes.
			Object[] objs = new Object[3];
			objs[0] = plat.getName();
			objs[1] = plat;
			objs[2] = res.get("figureurl_qq_2").toString();
			msg.obj = objs;
			handler.sendMessage(msg);
		}
	}

	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	/**
	 * Runs through handler's Callback; returning false lets Handler's own handleMessage run as
	 * well, and the base Handler's version does nothing.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_ERROR: {
			showToast(R.string.auth_error);
		}
			break;
		case MSG_AUTH_COMPLETE: {
			showToast(R.string.auth_complete);
			Object[] objs = (Object[]) msg.obj;
			String platName = (String) objs[0];
			Platform plat=(Platform) objs[1];
			String iconUrl = (String) objs[2];
			// The platform name picks the type string sent to the server: QQ uses the packed
			// figureurl_qq_2 URL as the avatar, and Wechat uses the icon from the platform's
			// stored data.
			if (platName.equals(QQ.NAME)) {
				loginThird("QQ",plat.getDb().getUserId(),plat.getDb().getUserName(),iconUrl);
			}else if (platName.equals(Wechat.NAME)) {
				loginThird("Wechat",plat.getDb().getUserId(),plat.getDb().getUserName(),plat.getDb().getUserIcon());
			}
		}
			break;
		}
		return false;
	}
	
	/**
	 * @param type 登录类型(QQ,Wechat)
	 * @param openId 唯一标识符
	 * @param nickname 昵称
	 * @param img 头像路径
	 */
	@SuppressLint("NewApi")
	private void loginThird(final String type, final String openId,final String nickname, final String img) {
		if (!NetUtil.isNetDeviceAvailable(softApplication)) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Sends type, openId, nickname and avatar, and expects the same LoginResponse shape as
			// the password login.
			Request request = RequestMaker.getInstance().getThirdLoginRequest(type,openId,nickname,img);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {
				@Override
				public void onComplete(LoginResponse result, String resultString){
					dismissProgressDialog();
					if(result!=null){
						if(result.result){
							settingUtil.putString("accountId", result.object.accountId);
							settingUtil.putString("telephone", result.object.telephone);
							settingUtil.putString("indexImg", result.object.indexImg);
							settingUtil.putString("authStatus", result.object.authStatus);
							settingUtil.putString("cardGoodsCount", result.object.cardGoodsCount);
							settingUtil.putString("accountType", result.object.accountType); 
							// nickName and indexImg come from the third-party profile, not from
							// the response; indexImg is written twice, and the img value written
							// last is the one kept.
							settingUtil.putString("nickName", nickname); 
							settingUtil.putString("indexImg", img); //保存图片路径到系统文件里
							mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, result.object.accountId));

							UserInfoDao.getInstance(LoginActivity.this).deleteUserInfo();
							UserInfoDao.getInstance(LoginActivity.this).saveUserInfo(result.object);
							UserInfoDao.getInstance(LoginActivity.this).getUserInfo();
							// 进入主页面
							loginChat(result.object.accountId, "CHAT_PASSWORD_PLACEHOLDER");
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

	@Override
	protected void onDestroy() {
		// Stops the ShareSDK instance started in initView before the activity is destroyed.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * Alias setting goes through this handler so that a timed-out attempt can be queued again with
	 * sendMessageDelayed.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
		
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
		}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 is logged as success. Code 6002 is logged as a timeout, and if
			// ExampleUtil.isConnected reports a connection, the same alias is posted back to
			// mHandler after 1000 * 60 = 60000 ms, so retries repeat every minute while timeouts
			// continue. Any other code is only logged.
			switch (code) {
						case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
		
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
}
	};
	/*
	 * 连接聊天监听
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}
		@Override
		public void onDisconnected(int error) {
			System.out.println("这里有没有走啊，连接状态监听");
			// The condition reduces to error == -1014; only that code posts what 1 to
			// connectionHandler.
			if (error != -1023 && error == -1014) {
				Message mes = new Message();
				mes.what = 1;
				connectionHandler.sendMessage(mes);
			}
		}
	}

	Handler connectionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
