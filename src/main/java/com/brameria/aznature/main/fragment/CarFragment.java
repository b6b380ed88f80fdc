/*
 * Shows the logged-in user's shopping cart, lets the user tick lines, switch to an edit mode to
 * delete them, and open a checkout popup that splits the ticked lines into own-managed and other
 * groups. getListData fetches the cart and refills the single list shared with
 * ShoppingCartAdapter. isShowPay and onClickRightTxt then pick which footer bar shows from isEdit
 * and whether the list is empty. Checkbox taps send joined product ids to the adapter's
 * changeStatus, and the adapter reports back through onPurchaseCartStateChange so both all-select
 * boxes stay in step. Deletion runs from showDeleteDialog to confirmDeletePurchase, which calls
 * the server and then reloads the cart.
 */
package com.brameria.aznature.main.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.fragment.BaseFragment;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.PopListViewAdapter;
import com.brameria.aznature.main.adapter.ShoppingCartAdapter;
import com.brameria.aznature.main.bean.OwnBean;
import com.brameria.aznature.main.bean.ProductBean;
import com.brameria.aznature.main.bean.ShoppingCart;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CarFragment extends BaseFragment implements CommonTopBar.OnClickRightTxtListener, ShoppingCartAdapter.PurchaseCartStateChangeListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.mCommonTopBar_fragment_car)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.linearlayout_img_car)
	private LinearLayout llImageCar;
	@ViewInject(R.id.checkOut_num)
	private TextView tvCheckOutNum;
	@ViewInject(R.id.all_check)
	private CheckBox all_check;
	@ViewInject(R.id.btn_delete)
	private Button btnDelete;
	private ShoppingCartAdapter shoppingCartAdapter;
	@ViewInject(R.id.relative_price_fragment_car)
	private RelativeLayout rlPrice;
	@ViewInject(R.id.rl_edit)
	private RelativeLayout rlEdit;
	/**
	 * The one list object handed to the adapter in init; it is cleared and refilled in place,
	 * never replaced, so the adapter keeps seeing current data.
	 */
	private List<ProductBean> list = new ArrayList<ProductBean>();
	/**
	 * True in normal mode, where the price bar shows and the top-bar text reads 编辑; false in edit
	 * mode, where the delete bar shows instead.
	 */
	private boolean isEdit = true;// 控制编辑状态以和完成
	@ViewInject(R.id.all_check_edit)
	private CheckBox allCheckEdit;// 全选
	@ViewInject(R.id.rl_checkout)
	private RelativeLayout rlCheckOut;

	/**
	 * The next three fields are rebuilt by getPayList on each checkout tap, and the popup adapter
	 * reads owns.
	 */
	private List<ProductBean> productsOwn;
	private List<ProductBean> productsNotOwn;
	private List<OwnBean> owns;
	@ViewInject(R.id.listView_goods_fragment_car)
	private XListView listView;
	public static final String SHOPPING_TAG = "shoppingInfo";
	/**
	 * Shared between showDeleteDialog, which creates it, and confirmDeletePurchase, which
	 * dismisses it.
	 */
	Dialog dialog;
	@ViewInject(R.id.tv_price_show)
	private TextView priceShow;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car, container, false);
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		mCommonTopBar.setTitle("购物车");
		mCommonTopBar.setLeftImageToVisibility(false);// 设置左侧图片不显示
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("编辑");
		mCommonTopBar.setRightTextSize(16f);
		mCommonTopBar.setOnClickRightTxtListener(this);
		rlPrice.setVisibility(View.GONE);
		rlCheckOut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

		all_check.setOnClickListener(this);
		allCheckEdit.setOnClickListener(this);
		init();

	}

	/**
	 * Coming back to this screen re-syncs the all-select box from the adapter, then reloads the
	 * cart with a progress dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(shoppingCartAdapter != null){
			//保证切换界面后购物车中的全选判断不会出现错误
			all_check.setChecked(shoppingCartAdapter.isAllSelected());
		}
		getListData(true);
	}

	// 初始化列表和适配器
	private void init() {
		priceShow.setText("0.00元");
		// Both footer bars start hidden; isShowPay reveals one only once a loaded cart has items.
		rlEdit.setVisibility(View.GONE);
		shoppingCartAdapter = new ShoppingCartAdapter(getActivity(), this);
		all_check.setChecked(shoppingCartAdapter.isAllSelected());
		shoppingCartAdapter.setItemList(list);
		shoppingCartAdapter.setPurchaseCartStateChangeListener(this);
		listView.setAdapter(shoppingCartAdapter);
		// The background image replaces the list whenever the adapter has no rows.
		listView.setEmptyView(llImageCar);// 当列表为空时，显示背景图
		listView.setPullRefreshEnable(true);// 设置是可以刷底新 不添加该语句则拉动的时候没有卷轴也没有更新的图标
		listView.setPullLoadEnable(false);// 设置XListView是否有拖动加载功能
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

	}

	// 是否显示底部框
	private void isShowPay() {
		// With items, isEdit picks the price bar (normal) or the delete bar (edit); with none,
		// both bars hide.
		if (list != null && list.size() > 0) {
			if (isEdit == true) {
				mCommonTopBar.setRightText("编辑");// 设置右侧默认编辑 即已经完成 显示编辑框
				rlPrice.setVisibility(View.VISIBLE);
				rlEdit.setVisibility(View.GONE);
			} else {
				mCommonTopBar.setRightText("完成");// 设置右侧默认完成即编辑，显示完成框
				rlPrice.setVisibility(View.GONE);
				rlEdit.setVisibility(View.VISIBLE);
			}
		} else {
			rlPrice.setVisibility(View.GONE);
			rlEdit.setVisibility(View.GONE);

		}
	}

	// 弹出popupWindow窗口
	private void showPopupWindow(View v) {
		View popView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_window_cart, null);
		ImageView imgClosePop = (ImageView) popView
				.findViewById(R.id.img_back_pop);
		ListView listViewPop = (ListView) popView
				.findViewById(R.id.listview_pop_cart);
		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		PopListViewAdapter popAdapter = new PopListViewAdapter(getActivity(),
				popupWindow);
		popAdapter.setItemList(owns);
		listViewPop.setAdapter(popAdapter);

		// 获取屏幕和PopupWindow的width和height
		WindowManager wm = getActivity().getWindowManager();
		popupWindow.setOutsideTouchable(false);
		popupWindow.setWidth(wm.getDefaultDisplay().getWidth() / 8 * 7);
		popupWindow.setHeight(wm.getDefaultDisplay().getHeight() / 4 * 3);

		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		// The activity window is dimmed to 0.7 alpha while the popup is open, and the dismiss
		// listener sets it back to 1.0.
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复窗口透明度
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		int[] locations = new int[2];
		v.getLocationOnScreen(locations);// 获取在当前窗口内的绝对坐标
		// The popup is centred horizontally, (1080-945)/2 = 67 in the example above, and its
		// bottom edge lines up with the bottom of the tapped view v.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
				(wm.getDefaultDisplay().getWidth() - popupWindow.getWidth()) / 2,
				locations[1] - popupWindow.getHeight() + v.getHeight());
		imgClosePop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Only ticked lines (isActive "y") count; ownManageStatus "y" goes to the own-managed group
	 * and "n" to the other, and any other value is left out. Each group total adds nowpricre *
	 * buyCount, so a line at 10.5 with count 2 adds 21. A group enters owns only when it has
	 * lines, so owns holds zero, one or two entries.
	 */
	private void getPayList(View v) {
		float ownPay = 0, notOwnPay = 0;
		productsOwn = new ArrayList<ProductBean>();
		productsNotOwn = new ArrayList<ProductBean>();
		owns = new ArrayList<OwnBean>();
		for (ProductBean pBean : list) {
			if ("y".equals(pBean.isActive)
					&& "y".equals(pBean.ownManageStatus)) {
				productsOwn.add(pBean);
				ownPay += pBean.nowpricre * pBean.buyCount;
			} else if ("y".equals(pBean.isActive)
					&& "n".equals(pBean.ownManageStatus)) {// 商品不是自营的
				productsNotOwn.add(pBean);
				notOwnPay += pBean.nowpricre * pBean.buyCount;
			}
		}
		if (productsOwn != null && productsOwn.size() > 0) {
			OwnBean ownBean = new OwnBean();
			ownBean.ownOrNotOwn = "自营";
			ownBean.ownTotal = ownPay;
			ownBean.productsOwn = productsOwn;
			owns.add(ownBean);
		}
		if (productsNotOwn != null && productsNotOwn.size() > 0) {
			OwnBean notOwnBean = new OwnBean();
			notOwnBean.ownOrNotOwn = "非自营";
			notOwnBean.notOwnTotal = notOwnPay;
			notOwnBean.productsNotOwn = productsNotOwn;
			owns.add(notOwnBean);
		}
		// 调弹出框展示
		if (owns != null && owns.size() > 0) {
			showPopupWindow(v);
		} else {
			showToast("请选择商品!");
		}
	}

	// 点击事件的处理
	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_checkout://去支付

			getPayList(v);

			break;

		// The checkbox has already toggled when this runs, so isChecked gives the new state. Every
		// product id in the cart is joined with ":", for example "p1:p2:p3", and sent with "y" to
		// tick all lines or "n" to untick them.
		case R.id.all_check_edit:
			StringBuilder sb1 = new StringBuilder();
			if (list.size() > 0 && list != null) {
				for (int i = 0; i < list.size(); i++) {
					sb1.append(list.get(i).productId);
					sb1.append(":");
				}
				sb1.deleteCharAt(sb1.length() - 1);
				String pid1 = new String(sb1);
				if (allCheckEdit.isChecked()) {
					shoppingCartAdapter.changeStatus(UserInfoDao.getInstance(
							context).getUserInfo().accountId, pid1, "y");
				} else {
					shoppingCartAdapter.changeStatus(UserInfoDao.getInstance(
							context).getUserInfo().accountId, pid1, "n");
				}
			}
			break;
		case R.id.btn_delete:
			// The dialog opens only when the adapter reports at least one ticked line, which
			// confirmDeletePurchase relies on when it trims the joined ids.
			int count = shoppingCartAdapter.getSelectedPurchaseSum();
			if (count > 0) {
				showDeleteDialog(count);
			} else {
				showToast("请选择删除的商品！");
			}
			break;
		// Same as the edit-mode all-select above, driven by the normal-mode checkbox.
		case R.id.all_check:
			StringBuilder sb = new StringBuilder();
			if (list.size() > 0 && list != null) {
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i).productId);
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);
				String pid = new String(sb);
				if (all_check.isChecked()) {
					shoppingCartAdapter.changeStatus(UserInfoDao.getInstance(
							context).getUserInfo().accountId, pid, "y");
				} else {
					shoppingCartAdapter.changeStatus(UserInfoDao.getInstance(
							context).getUserInfo().accountId, pid, "n");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 功能描述： 删除的对话框
	 * 
	 * @param count
	 */
	public void showDeleteDialog(int count) {
		dialog = new Dialog(getActivity(), R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);

		tv.setText("确定删除这" + count + "件商品？");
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
				confirmDeletePurchase();
			}
		});

		// 改变弹出框的大小
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is stretched to the full screen width.
		lp.width = DisplayUtil.getScreenWidth(getActivity());

		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();

	}

	private void confirmDeletePurchase() {
		dialog.dismiss();
		// The ticked lines (isActive "y", as the dialog counted them) are deleted. The cardItemId
		// values are joined with ":", not productId. At least one line is ticked, or deleteCharAt
		// fails on an empty builder.
		StringBuilder purchaseIdBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if ("y".equals(list.get(i).isActive)) {
				purchaseIdBuilder.append(list.get(i).cardItemId);
				purchaseIdBuilder.append(":");
			}
		}
		purchaseIdBuilder.deleteCharAt(purchaseIdBuilder.length() - 1);
		String spIds = new String(purchaseIdBuilder);
		showProgressDialog();
		// 请求网络删除数据 返回数据情况下改变标题栏的数据并改变数据
		// 传入spIds(已经被选中的) userId
		Request request = RequestMaker.getInstance().cartDeleteRequest(spIds, UserInfoDao.getInstance(getActivity()).getUserInfo().accountId);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.result) {
						// 刷新界面
						getListData(false);
						showToast("商品删除成功!");
					} else {
						showToast(result.message);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	// 编辑与完成状态的切换
	@Override
	public void onClickRightTxt() {
		// With items, a tap toggles between normal and edit mode; entering edit mode copies the
		// adapter's all-selected state into the edit checkbox.
		if (list != null && list.size() > 0) {
			if (isEdit == true) {
				isEdit = false;
				mCommonTopBar.setRightText("完成");// 设置右侧默认编辑 即已经完成 显示编辑框
				if (shoppingCartAdapter != null) {
					allCheckEdit.setChecked(shoppingCartAdapter.isAllSelected());
				}
				rlEdit.setVisibility(View.VISIBLE);
				rlPrice.setVisibility(View.GONE);
			} else {
				isEdit = true;
				mCommonTopBar.setRightText("编辑");// 设置右侧默认完成即编辑，显示完成框
				rlPrice.setVisibility(View.VISIBLE);
				rlEdit.setVisibility(View.GONE);
			}
		} else if ((list != null && list.size() > 0) || isEdit == true) {
			rlPrice.setVisibility(View.GONE);
			rlEdit.setVisibility(View.GONE);
			showToast("购物车中没有商品");
		} else {
			isEdit = true;
			mCommonTopBar.setRightText("编辑");
			rlEdit.setVisibility(View.GONE);
			rlPrice.setVisibility(View.GONE);
			priceShow.setText("0.00元");
		}

	}

	public void getListData(Boolean isShowProgress) {
		// Nothing is requested unless the user is logged in.
		if (SettingUtil.getInstance(getActivity()).getLoginState()) {
			if (isShowProgress) {
				showProgressDialog();
			}
			Request request = RequestMaker.getInstance().getShoppingCarRequest(
					UserInfoDao.getInstance(getActivity()).getUserInfo().accountId);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<ShoppingCart>() {
				@Override
				public void onComplete(ShoppingCart result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.result) {
							list.clear();
							list.addAll(result.object.cardItemList);
							// The adapter's prepareDisposeAfterSetData runs after each refill and
							// before notifyDataSetChanged.
							shoppingCartAdapter.prepareDisposeAfterSetData();
							shoppingCartAdapter.notifyDataSetChanged();
							isShowPay();
							// The all-select boxes are ticked only when the ticked count equals
							// the number of lines.
							onPurchaseCartStateChange(shoppingCartAdapter.getSelectedPurchaseSum() == list.size());
							// The item count and the amount come from the server response, not
							// from summing the list here.
							tvCheckOutNum.setText("(" + result.object.productSize + ")");
							priceShow.setText(result.object.amount + "元");
						} else {
							// The empty-cart message counts as a normal state: the cart shows empty.
							if (!("购物车为空,请继续购买商品".equals(result.message))) {
								showToast(result.message);
							} else {
								list.clear();
								shoppingCartAdapter.prepareDisposeAfterSetData();
								shoppingCartAdapter.notifyDataSetChanged();
								isShowPay();
							}
						}

					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}

	}

	@Override
	public void onRefresh() {
		getListData(false);
		// The pull indicator stops at once; the list updates later, when the response arrives.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPurchaseCartStateChange(boolean isAllSelected) {
		// Keeps both all-select boxes, normal and edit mode, showing the same state.
		all_check.setChecked(isAllSelected);
		allCheckEdit.setChecked(isAllSelected);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Bundle data = new Bundle();
		// Row positions from the list view sit one ahead of the list indexes, so position 1 opens
		// the product at index 0.
		data.putString("productId", list.get(position - 1).productId);

		CommonUtil.skip(getActivity(), ComDetalsActivity.class, data);
	}

}
