/*
 * Shows one product's details, reviews and images, and lets the user favourite it, add it to the
 * cart, open the full review list or share it. The "productId" intent extra drives a details
 * request. Its response fills the price, name, ownership label, favourite icon, promotion line,
 * HTML description, first reviews and an image pager. Favourite, cart and add-to-cart actions
 * depend on the login state in SettingUtil; without it they open LoginActivity. A successful cart
 * add shows a bottom popup that leads to MainActivity with fragmentType 2. Sharing uses a logo
 * JPEG cached by initImagePath and the last product image path kept in urlString.
 */
package com.brameria.aznature.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.adapter.ComComAdapter;
import com.brameria.aznature.home.adapter.HomeViewPagerAdapter;
import com.brameria.aznature.home.bean.ComComReplayListBean;
import com.brameria.aznature.home.bean.IndexImgListBean;
import com.brameria.aznature.home.response.ComDetalsResponse;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DensityUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.MyWebView;
import com.brameria.aznature.widget.ShowListView;
import com.brameria.aznature.widget.autoViewPager.YPViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ComDetalsActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener {

	@ViewInject(R.id.mCommonTopBar_comdetails)
	private CommonTopBar mCommonTopBar;
	private LayoutInflater inflater;
	@ViewInject(R.id.tv_collection_comdetails)
	private ImageView imgCollection;
	/**
	 * Price, name, tab titles and the review counter are located with findViewById in
	 * dealLogicBeforeInitView rather than injected.
	 */
	private TextView name, nowprice, tv_pager_comdetails, tv2_bbmsg_comdetails, tv_title_spmsg_comdetails, tv_title_bbmsg_comdetails, tv_replyCount_condetals;
	private ImageView tv_car_comdata;
	@ViewInject(R.id.ll_comments_comdetails)
	private LinearLayout llComments;
	private RelativeLayout rl_tocomcom_comdeatails;
	@ViewInject(R.id.ll_dazhe_time)
	private LinearLayout llEndTime;
	@ViewInject(R.id.tv_dazhe_end_time)
	private TextView tvEndTime;
	@ViewInject(R.id.tv_isown)
	private TextView tvIsOwn;

	private ShowListView lv_comdtails;
	private YPViewPager mygv_showview_comdetails;

	/**
	 * One ImageView per product image; the list is filled when the details arrive and is handed to
	 * the pager adapter.
	 */
	private List<ImageView> viewpagerviews;
	/**
	 * Number of pager images, used as the total in the "n/total" page label.
	 */
	private int pagerSize;
	private LinearLayout ll_bbmsg_comdetails;

	/**
	 * Cart popup created by showPopupWindow; it is kept so that onResume and the buy button can
	 * dismiss it.
	 */
	private PopupWindow popupWindow;
	public String productId;
	/**
	 * Review rows shown under the details. myAdapter is bound to this same list, so appending to
	 * it and notifying the adapter updates the view.
	 */
	private ArrayList<ComComReplayListBean> ComComReplays = new ArrayList<ComComReplayListBean>();
	private ComComAdapter myAdapter;
	/**
	 * Local path of the JPEG passed to the share panel. initImagePath sets it, or sets it to null
	 * if writing the file threw.
	 */
	public static String SHARE_IMAGE_PATH;
	private static final String FILE_NAME = "pic_product.jpg";
	private ArrayList<IndexImgListBean> urlList;
	/**
	 * After the details loop this holds the path of the last image in the attachment list;
	 * showShare appends it to the server address.
	 */
	private String urlString;

	/** 判断当前布局是否有遮罩 */
	private boolean blDialog;
	/**
	 * Dialog that the back key dismisses while blDialog is true.
	 */
	private Dialog dialog;
	private MyWebView webView;
	// 请求参数
	private String accId;
	private Toast toast;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_comdetails);
		// productId is read together with layout inflation, so the later setup steps and click
		// handlers can use it.
		productId = getIntent().getStringExtra("productId");
		ViewUtils.inject(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any cart popup left from an earlier add is closed when the screen returns to the
		// foreground.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("商品详情");
		mCommonTopBar.setRightVisibility(true, false);
		mCommonTopBar.setRightImage(R.drawable.comdetails_image);// 设置右上角的图片
		mCommonTopBar.setOnClickRightImageListener(this);// 点击右上角图片后跳转到分享界面
		inflater = LayoutInflater.from(this);
		lv_comdtails = (ShowListView) findViewById(R.id.lv_comdtails);
		ll_bbmsg_comdetails = (LinearLayout) findViewById(R.id.ll_bbmsg_comdetails);
		rl_tocomcom_comdeatails = (RelativeLayout) findViewById(R.id.rl_tocomcom_comdeatails);

		mygv_showview_comdetails = (YPViewPager) findViewById(R.id.mygv_showview_comdetails);

		name = (TextView) findViewById(R.id.tv_commsg_comdate);
		nowprice = (TextView) findViewById(R.id.tv_money_comdate);
		tv_car_comdata = (ImageView) findViewById(R.id.tv_car_comdata);
		tv_pager_comdetails = (TextView) findViewById(R.id.tv_pager_comdetails);
		tv2_bbmsg_comdetails = (TextView) findViewById(R.id.tv2_bbmsg_comdetails);
		webView = (MyWebView) findViewById(R.id.tv3_spmsg_comdetails);
		tv_replyCount_condetals = (TextView) findViewById(R.id.tv_replyCount_condetals);

		tv_title_spmsg_comdetails = (TextView) findViewById(R.id.tv_title_spmsg_comdetails);
		tv_title_bbmsg_comdetails = (TextView) findViewById(R.id.tv_title_bbmsg_comdetails);

		viewpagerviews = new ArrayList<ImageView>();

		// The adapter is bound to the still-empty review list; the details callback fills that
		// list later.
		myAdapter = new ComComAdapter(this, ComComReplays);
		lv_comdtails.setAdapter(myAdapter);

	}

	@Override
	public void initView() {
		// The product-info tab title starts in the same orange that the tab handlers use for the
		// selected tab.
		tv_title_spmsg_comdetails.setTextColor(0xFFFF632C);
		tv_car_comdata.setOnClickListener(this);
		rl_tocomcom_comdeatails.setOnClickListener(this);
		tv_title_spmsg_comdetails.setOnClickListener(this);
		tv_title_bbmsg_comdetails.setOnClickListener(this);
		findViewById(R.id.tv_addcom_comdata).setOnClickListener(this);
		imgCollection.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// Without a productId no details request is sent, and the screen keeps its layout
		// defaults.
		if (productId != null) {
			// 发送商品详情的请求
			requestComDetals(productId);
		}
		// Tapping any review row opens the full review list for this product; the row position is
		// ignored.
		lv_comdtails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到评论界面
				Intent intent = new Intent(ComDetalsActivity.this, ComComActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);

			}
		});
		// The share image is prepared up front, so showShare can pass its path later.
		initImagePath();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_tocomcom_comdeatails:
			Intent intent = new Intent(this, ComComActivity.class);
			intent.putExtra("productId", productId);
			startActivity(intent);
			break;

		// The two tabs are exclusive. One shows the HTML description web view, the other shows the
		// ll_bbmsg block with the note text. The chosen title turns orange and the other turns
		// black.
		case R.id.tv_title_spmsg_comdetails:
			ll_bbmsg_comdetails.setVisibility(View.GONE);
			tv_title_spmsg_comdetails.setTextColor(0xFFFF632C);
			tv_title_bbmsg_comdetails.setTextColor(0xff000000);
			webView.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_title_bbmsg_comdetails:
			ll_bbmsg_comdetails.setVisibility(View.VISIBLE);
			tv_title_bbmsg_comdetails.setTextColor(0xFFFF632C);
			tv_title_spmsg_comdetails.setTextColor(0xff000000);
			webView.setVisibility(View.GONE);
			break;

		case R.id.tv_collection_comdetails:
			// Logged-in users send a favourite request with the stored accountId; all other users
			// are sent to login.
			if (SettingUtil.getInstance(getApplicationContext()).getLoginState()) {
				// 获取accountId
				requestCollection(productId, SettingUtil.getInstance(this).getString("accountId"));
			} else {
				CommonUtil.skip(ComDetalsActivity.this, LoginActivity.class);
			}
			break;
		case R.id.tv_car_comdata:
			if (SettingUtil.getInstance(getApplicationContext()).getLoginState()) {
				Bundle bundle = new Bundle();
				// MainActivity receives fragmentType 2 in its bundle, the same value the popup's
				// buy button sends. This screen is finished afterwards.
				bundle.putInt("fragmentType", 2);
				CommonUtil.skip(ComDetalsActivity.this, MainActivity.class, bundle);
				finish();
			} else {
				CommonUtil.skip(ComDetalsActivity.this, LoginActivity.class);
			}
			break;

		case R.id.tv_addcom_comdata:
			if (SettingUtil.getInstance(this).getLoginState()) {
				// The tapped view is passed along so the success popup can be shown against it.
				requestCarAdd(productId, SettingUtil.getInstance(this).getString("accountId"), v);
			} else {
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivity(intentLogin);
			}
			break;
		}
	}

	// 显示popupwindow
	private void showPopupWindow(View view) {

		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_toast_custom, null);
		// The last argument makes the popup focusable, so it takes touches until it is dismissed.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView tvBuy = (TextView) contentView.findViewById(R.id.tv_buy_immediately);
		tvBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("fragmentType", 2);
				Intent intent = new Intent(ComDetalsActivity.this, MainActivity.class);
				intent.putExtras(bundle);
				// NEW_TASK combined with CLEAR_TASK removes the existing activities, so
				// MainActivity becomes the only one in its task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				popupWindow.dismiss();
				finish();
			}
		});
		// 设置popupwindow的尺寸和背景
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 8);
		// An empty BitmapDrawable background lets outside touches and the back key dismiss the
		// focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得view的位置
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The popup is placed at the left edge, with its top 90dp (converted to pixels) above the
		// bottom of the display.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, height - DensityUtil.dip2px(this, 90));

	}

	/** 改写物理按键——返回的逻辑 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here, and it is always consumed by returning true.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// While blDialog is set, back only closes the dialog and clears the flag; otherwise it
		// finishes the activity.
		if (blDialog) {
			dialog.dismiss();
			blDialog = false;
		} else {
			finish();
		}

		return true;
	}

	/** 商品详情的接口 */
	private void requestComDetals(String productId) {
		// accId is filled only for logged-in users. When the user is logged out it stays null,
		// unless an earlier call on this screen had set it.
		if (SettingUtil.getInstance(this).getLoginState()) {
			accId = UserInfoDao.getInstance(ComDetalsActivity.this).getUserInfo().accountId;
		}
		showProgressDialog();
		getNetWorkData(RequestMaker.getInstance().getComdetalsRequest(productId, accId), new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>() {

			@SuppressLint("JavascriptInterface")
			@Override
			public void onComplete(ComDetalsResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {// 返回1

						if (result.object != null) {
							urlList = result.object.productAttachList;
							// Replies are appended to the list shared with myAdapter, and the
							// adapter is told to redraw.
							ComComReplays.addAll(result.object.replyList);
							myAdapter.notifyDataSetChanged();
							// With zero or one reply, the comment block gets a fixed 300dp height.
							// Otherwise it wraps its content.
							if (ComComReplays.size() < 2) {// 当评论数小于2时
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ComDetalsActivity.this, 300));
								llComments.setLayoutParams(params);
							} else {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								llComments.setLayoutParams(params);
							}
							tv_replyCount_condetals.setText("评论（" + result.object.replyCount + "）");

							nowprice.setText("￥" + result.object.nowprice);

							// Only the exact string "y" marks a self-operated product; any other
							// value, including null, shows the other label.
							if ("y".equals(result.object.ownManageStatus)) {
								tvIsOwn.setText("自营");
							} else {
								tvIsOwn.setText("非自营");
							}

							name.setText(result.object.name);
							// The favourite icon follows the server's isFavorite flag each time
							// the details load.
							if (result.object.isFavorite) {
								imgCollection.setImageResource(R.drawable.collected);
							} else {
								imgCollection.setImageResource(R.drawable.collection);
							}
							tv2_bbmsg_comdetails.setText(result.object.note);
							if (StringUtil.isEmpty(result.object.isTimePromotion)) {
								// 没有文字说明不是限时打折商品
								llEndTime.setVisibility(View.GONE);
							} else {
								llEndTime.setVisibility(View.VISIBLE);
								// 文字不为空是限时打折商品
								tvEndTime.setText(result.object.isTimePromotion);
							}

							// The description is loaded as an HTML string decoded as UTF-8.
							webView.loadData(result.object.description, "text/html;charset=utf-8", "utf-8");

							// Each attachment gets its own ImageView, which is handed to
							// UniversalHelper.loadImage. urlString is overwritten on each pass, so
							// it ends as the last image's path.
							for (int i = 0; i < urlList.size(); i++) {
								ImageView view = new ImageView(ComDetalsActivity.this);

								urlString = urlList.get(i).urlPath;
								viewpagerviews.add(view);
								UniversalHelper.loadImage(urlString, view);
							}
							pagerSize = viewpagerviews.size();
							// The label starts at page 1; with no images it reads "1/0".
							tv_pager_comdetails.setText("1/" + pagerSize);
							mygv_showview_comdetails.setAdapter(new HomeViewPagerAdapter(viewpagerviews));
							mygv_showview_comdetails.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
									// onPageSelected gives a zero-based position, so the third of
									// five pages shows "3/5". The zero check keeps an empty pager
									// from updating the label.
									if (pagerSize != 0) {
										tv_pager_comdetails.setText((position + 1) + "/" + pagerSize);
									}
								}

								@Override
								public void onPageScrolled(int arg0, float arg1, int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {

								}
							});
						}
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}

			}
		});
	}

	/** 添加购物车 */
	private void requestCarAdd(String productId, String accountId, final View view) {
		// The progress dialog shown here is closed first thing in the callback.
		showProgressDialog();
		getNetWorkData(RequestMaker.getInstance().getCarAddRequest(productId, accountId), new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>() {

			@Override
			public void onComplete(ComDetalsResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						// Only a successful add shows the popup; a failed add shows the server's
						// message as a toast.
						showPopupWindow(view);
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}

			}
		});
	}

	/***
	 * 添加收藏
	 */
	private void requestCollection(String productId, String accountId) {
		// On success the icon switches to the collected image. Both outcomes show the server's
		// message as a toast.
		getNetWorkData(RequestMaker.getInstance().getRequestCollection(productId, accountId), new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>() {

			@Override
			public void onComplete(ComDetalsResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						showToast(result.message);
						imgCollection.setImageResource(R.drawable.collected);
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}

			}
		});
	}

	/**
	 * 设置listview的高度
	 */
	private void setViewHeight(View v, int height) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		linearParams.height = height - DensityUtil.dip2px(this, 164);
		v.setLayoutParams(linearParams);
	}

	// 点击右上角图片后分享商品
	@Override
	public void onClickRightImage() {
		showShare();
	}

	private void initImagePath() {
		try {
			// The share image lives in the cache directory reported by the MobTools utility, under
			// the fixed FILE_NAME.
			String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
			SHARE_IMAGE_PATH = cachePath + FILE_NAME;
			// 检测是否已有文件
			File file = new File(SHARE_IMAGE_PATH);

			// The logo is written only when the file is absent, so later launches reuse the same
			// file.
			if (!file.exists()) {
				// 创建文件
				file.createNewFile();
				// 得到图片
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
				// 文件输出流
				FileOutputStream fos = new FileOutputStream(file);

				// 写入文件
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// 关闭流
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure while creating or writing the file leaves SHARE_IMAGE_PATH null.
			SHARE_IMAGE_PATH = null;
		}
	}

	// 显示分享面板
	private void showShare() {
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		// The one-click share panel is filled with a title, text, local image path, remote image
		// URL, links, comment and site name.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		//得到网站的地址
		oks.setTitleUrl("http://shop.example");
		oks.setText("澳洲生活圈");
		oks.setImagePath(SHARE_IMAGE_PATH);
		// The remote image URL joins the app's server address, "shop" and the last pager image
		// path.
		oks.setImageUrl(SoftApplication.softApplication.appInfo.serverAddress + "shop" + urlString);
		// 默认分享的地址
		oks.setUrl("http://shop.example");
		oks.setComment("感受澳洲生活品质");
		// 分享SITE的名称
		oks.setSite(getString(R.string.app_name));
		// 分享网址的连接
		oks.setSiteUrl("http://shop.example");

		oks.show(this);
	}

}
