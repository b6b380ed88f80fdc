/*
 * Shows a paged product list from the server in either a grid or a list, filtered by category
 * (comListType), sort field and direction, and a search keyword. Both views share one backing
 * list, freshList. Every load goes through requestMore, usually via getRequest, which builds the
 * request from the current filters and a page number passed as a string; the callback appends the
 * returned records and refreshes both adapters. The popup category choices, the price and sales
 * sort buttons, the keyboard search action and the pull gestures each reset or advance pageNum and
 * the filters before asking for data, so these fields form the query state that all handlers
 * share.
 */
package com.brameria.aznature.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.adapter.GVComListAdapter;
import com.brameria.aznature.home.adapter.LVComListAdapter;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.home.response.HomeResponse;
import com.brameria.aznature.main.fragment.HomeFragment;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ComListActivity extends BaseActivity {

	@ViewInject(R.id.edittext_comlist)
	private ClearEditText edittext_comlist;
	@ViewInject(R.id.ptr_gv_product_list)
	private PullToRefreshGridView gv_pro_type;
	@ViewInject(R.id.ptr_lv_product_list)
	private PullToRefreshListView lv_pro_type;
	@ViewInject(R.id.im_back_comlist)
	private ImageView im_back;
	@ViewInject(R.id.ll_imshow_comlist)
	private RelativeLayout ll_imshow_comlist;
	@ViewInject(R.id.ll_type_comlist)
	private LinearLayout ll_type_comlist;
	@ViewInject(R.id.im_typelist_comlist)
	private ImageView im_typelist_comlist;
	@ViewInject(R.id.im_typegrid_comlist)
	private ImageView im_typegrid_comlist;
	@ViewInject(R.id.tx_ll_type_comlist)
	private TextView tx_ll_type_comlist;
	@ViewInject(R.id.im_ll_type_comlist)
	private ImageView im_ll_type_comlist;

	private boolean showType;// true表示grid,false表示list
	private GVComListAdapter gvAdapter;
	private LVComListAdapter lvAdapter;
	/**
	 * Single backing list for both adapters, so clearing or appending it changes both views, and
	 * each load notifies both adapters.
	 */
	private ArrayList<NewProductListListBean> freshList = new ArrayList<NewProductListListBean>();
	private PopupWindow popupWindow;
	/**
	 * Direction flags for the two sort buttons: false, the starting value, makes the next press
	 * sort descending and true makes it ascending; each press flips the flag.
	 */
	private boolean blPrice, blSell;
	/**
	 * Current query filters, reused by pull-to-refresh so paging keeps the last chosen sort and
	 * keyword; an empty string is passed when no sort is chosen.
	 */
	private String priceOrSales, sortWay, keyWord;
	/**
	 * Category key; the shown code sets "issale", "isnew", "isselect" or "" for all, and it may
	 * also arrive from the starting Intent.
	 */
	private String comListType;
	/**
	 * Sent as a string. A pull-down resets it to 0 and each pull-up adds 1 (taken back if that page
	 * fails), so after the first load the next page requested is "1".
	 */
	private int pageNum = 0;
	/**
	 * Written by getCatalogId before each request: HomeFragment.ISSALE when the category is
	 * "issale", otherwise empty; being static, other classes can read it.
	 */
	public static String intComListType = "";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_product_details);
		// Injection fills the @ViewInject fields from the layout just set, so it must run after
		// setContentView and before any handler touches those fields.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			// Either extra may be absent, leaving the field null; a null keyword is handed to the
			// first request as it is.
			keyWord = intent.getStringExtra("keyWord");
			comListType = intent.getStringExtra("comListType");
		}
		// All these clicks are routed to onClickEvent.
		im_back.setOnClickListener(this);
		ll_type_comlist.setOnClickListener(this);
		ll_imshow_comlist.setOnClickListener(this);
		findViewById(R.id.ll_rule_cell_comlist).setOnClickListener(this);
		findViewById(R.id.ll_rule_price_comlist).setOnClickListener(this);
	}

	@Override
	public void initView() {
		// Labels the category button from the incoming category; without one, the layout's text
		// stays until the first successful load calls setTypeText.
		if (!StringUtil.isEmpty(comListType)) {
			setTypeText();
		}
		gvAdapter = new GVComListAdapter(this, freshList);
		gv_pro_type.setAdapter(gvAdapter);
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
		// page; both are handled in setItemListener.
		gv_pro_type.setMode(PullToRefreshBase.Mode.BOTH);
		lvAdapter = new LVComListAdapter(this, freshList);
		lv_pro_type.setAdapter(lvAdapter);
		lv_pro_type.setMode(PullToRefreshBase.Mode.BOTH);

		if (keyWord != null) {
			edittext_comlist.setText(keyWord);
			// Puts the cursor at the end of the prefilled keyword.
			edittext_comlist.setSelection(keyWord.length());
		}

		priceOrSales = "";
		sortWay = "";
		// First load: page "0", no sort, list cleared.
		pageNum = 0;
		getRequest(comListType, priceOrSales, sortWay, pageNum + "", keyWord,
				true);

		setItemListener();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.im_back_comlist:
			onBackPressed();
			finish();
			break;
		case R.id.ll_imshow_comlist:
			// Flips between grid (true) and list (false); showFaceType applies the change at once.
			if (showType) {
				showType = false;
			} else {
				showType = true;
			}
			showFaceType();
			break;
		case R.id.ll_type_comlist:
			showPopWindow(v);
			break;
		// The four category choices below share one pattern: clear the list, drop any sort, start
		// at page 0, reload, then close the popup and restore the category button's normal look.
		case R.id.rl_sale_pop_comlist:
			freshList.clear();
			comListType = "issale";
			priceOrSales = "";
			sortWay = "";
			pageNum = 0;
			getRequest(comListType, priceOrSales, sortWay, pageNum + "",
					keyWord, true);
			popupWindow.dismiss();
			changeTypeShow();
			break;
		case R.id.tv_select:
			freshList.clear();
			priceOrSales = "";
			sortWay = "";
			comListType = "isselect";
			pageNum = 0;
			getRequest(comListType, priceOrSales, sortWay, pageNum + "",
					keyWord, true);
			popupWindow.dismiss();
			changeTypeShow();
			break;
		case R.id.tv_new:
			freshList.clear();
			priceOrSales = "";
			sortWay = "";
			comListType = "isnew";
			pageNum = 0;
			getRequest(comListType, priceOrSales, sortWay, pageNum + "",
					keyWord, true);
			popupWindow.dismiss();
			changeTypeShow();
			break;
		case R.id.tv_all:
			freshList.clear();
			priceOrSales = "";
			sortWay = "";
			comListType = "";
			pageNum = 0;
			getRequest(comListType, priceOrSales, sortWay, pageNum + "",
					keyWord, true);
			popupWindow.dismiss();
			changeTypeShow();
			break;
		case R.id.ll_pop_dack:
			popupWindow.dismiss();
			changeTypeShow();
			break;
		// Price sort alternates with each press and starts descending: the first press sends desc
		// and sets blPrice, the second sends asc and clears it, and so on; the category is kept.
		case R.id.ll_rule_price_comlist:
			freshList.clear();
			pageNum = 0;
			priceOrSales = "nowprice";
			if (blPrice) {
				sortWay = "asc";
				blPrice = !blPrice;
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, true);
			} else {
				sortWay = "desc";
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, true);
				blPrice = !blPrice ? true : false;
			}

			break;
		// Sales count alternates the same way with blSell (desc, asc, desc and so on); both
		// branches flip the flag after the request.
		case R.id.ll_rule_cell_comlist:
			freshList.clear();
			pageNum = 0;
			priceOrSales = "sell_count";
			if (blSell) {
				sortWay = "asc";
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, true);
				blSell = !blSell ? true : false;
			} else {
				sortWay = "desc";
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, true);
				blSell = !blSell ? true : false;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a new full-screen focusable popup on each press and registers this activity as the
	 * click listener for its entries, so a choice lands in onClickEvent.
	 */
	private void showPopWindow(View view) {
		View popwindow = LayoutInflater.from(this).inflate(
				R.layout.pop_comlistactivity, null);
		popwindow.findViewById(R.id.tv_all).setOnClickListener(this);
		popwindow.findViewById(R.id.ll_pop_dack).setOnClickListener(this);
		popwindow.findViewById(R.id.tv_new).setOnClickListener(this);
		popwindow.findViewById(R.id.tv_select).setOnClickListener(this);
		popwindow.findViewById(R.id.rl_sale_pop_comlist).setOnClickListener(
				this);
		popupWindow = new PopupWindow(popwindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(view);
		// While the popup is open the category button turns red with an up arrow; changeTypeShow
		// reverts this when a choice is made or the dark area is tapped.
		tx_ll_type_comlist.setTextColor(getResources().getColor(
				R.color.red_category));
		im_ll_type_comlist.setBackgroundResource(R.drawable.product_type_image_up);

	}

	private void changeTypeShow() {
		tx_ll_type_comlist.setTextColor(getResources()
				.getColor(R.color.black));
		im_ll_type_comlist.setBackgroundResource(R.drawable.product_type_image);
	}

	/**
	 * 请求数据
	 */
	private void getRequest(String dataType, String priceOrSales,
			String sortWay, String page, String keyWord, boolean isClear) {
		// Every caller here passes the field itself, so the page number it was given is used as it
		// stands.
		if (this.comListType != dataType) {
			this.pageNum = 0;
			this.comListType = dataType;
		}
		// isClear is true for a reload from page 0 and false for a pull-up, which appends the next
		// page.
		if (isClear) {
			freshList.clear();
		}
		requestMore(priceOrSales, sortWay, page, keyWord);
	}

	/**
	 * 请求数据
	 */
	private void requestMore(String priceOrSales, String sortWay,
			String pageNum, String keyWord) {
		// The dialog is dismissed in the callback whatever the result.
		showProgressDialog();
		// getCatalogId is called for its effect on intComListType; it returns an empty string
		// here.
		Request request = RequestMaker.getInstance().getMoreRequest(
				comListType, getCatalogId(), priceOrSales, sortWay, pageNum,
				keyWord);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<HomeResponse>() {
					@Override
					public void onComplete(HomeResponse result,
							String resultString) {
						dismissProgressDialog();
						// Ends the pull animation of both views, whichever one started the load.
						lv_pro_type.onRefreshComplete();
						gv_pro_type.onRefreshComplete();
						// A failed page is asked for again by the next pull-up.
						if (result == null || !result.result) {
							// Works from the requested page string, not the current field.
							// Example: a pull-up that raised pageNum from 2 to 3 and fails sets it
							// back to 2, while a failed page 0 stays at 0.
							ComListActivity.this.pageNum = Math.max(0, Integer.parseInt(pageNum) - 1);
						}
						if (result != null) {
							if (result.result) {

								// The label and view mode are refreshed on every successful load;
								// records are appended, so a reload depends on the list being
								// cleared before the request.
								setTypeText();
								showFaceType();
								freshList.addAll(result.object.recordList);
								gvAdapter.notifyDataSetChanged();
								lvAdapter.notifyDataSetChanged();
							} else {
								showToast(result.message);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	public void showFaceType() {
		// false shows the list view and its icon, true shows the grid view and its icon.
		if (!showType) {
			gv_pro_type.setVisibility(View.GONE);
			lv_pro_type.setVisibility(View.VISIBLE);
			im_typelist_comlist.setVisibility(View.VISIBLE);
			im_typegrid_comlist.setVisibility(View.GONE);
		} else {
			gv_pro_type.setVisibility(View.VISIBLE);
			lv_pro_type.setVisibility(View.GONE);
			im_typelist_comlist.setVisibility(View.GONE);
			im_typegrid_comlist.setVisibility(View.VISIBLE);
		}
	}

	public void setItemListener() {
		// listView的item点击事件
		lv_pro_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ComListActivity.this,
						ComDetalsActivity.class);
				// The list view's click position runs one above the index in freshList, hence
				// position - 1; the grid's position is used directly.
				if (freshList != null) {
					intent.putExtra("productId",
							freshList.get(position - 1).productId);
				}
				startActivity(intent);
			}
		});

		// GridView的item点击事件
		gv_pro_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ComListActivity.this,
						ComDetalsActivity.class);
				if (freshList != null) {
					intent.putExtra("productId",
							freshList.get(position).productId);
				}
				startActivity(intent);
			}
		});

		edittext_comlist.addTextChangedListener(new TextWatcher() {

			// 输入的内容变化的监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps keyWord in step with the box on every edit, so a later pull-to-refresh
				// uses the typed text even before the search key is pressed.
				keyWord = edittext_comlist.getText().toString();
			}

			// 输入前的监听
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 输入后的监听
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edittext_comlist.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 键盘发送键或回车键时按关键字重新搜索
				boolean flag = false;
				// Fires on the Send IME action or on an Enter key event; returning true consumes
				// it.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					pageNum = 0;
					flag = true;
					keyWord = edittext_comlist.getText().toString();
					freshList.clear();
					// Calls requestMore directly. The search keeps the current comListType and
					// sends no sort field or direction; the pull-up pages follow it.
					priceOrSales = "";
					sortWay = "";
					requestMore(priceOrSales, sortWay, pageNum + "", keyWord);
				}
				return flag;
			}
		});

		gv_pro_type
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 当滑动到头部的时候
						pageNum = 0;
						// getRequest with isClear true clears the list here; the list view's
						// handler also clears it first.
						getRequest(comListType, priceOrSales, sortWay,
								pageNum + "", keyWord, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 当滑动到底部的时候
						pageNum += 1;
						// Pull-up asks for the next page and keeps the records already loaded.
						getRequest(comListType, priceOrSales, sortWay,
								pageNum + "", keyWord, false);

					}

				});// 给gv控件设置滑动监听

		lv_pro_type.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 当滑动到头部的时候
				freshList.clear();
				pageNum = 0;
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 当滑动到底部的时候
				pageNum += 1;
				getRequest(comListType, priceOrSales, sortWay, pageNum + "",
						keyWord, false);

			}

		});// 给listView控件设置滑动监听
	}

	private String getCatalogId() {
		// Whatever the category, the catalog id returned is empty.
		if ("issale".equals(comListType)) {
			intComListType = HomeFragment.ISSALE;
		} else {
			intComListType = "";
		}
		return "";
	}

	private void setTypeText() {
		// Anything other than the three known keys, including null and empty, shows the
		// all-products label.
		if ("issale".equals(comListType)) {
			tx_ll_type_comlist.setText("限时打折");
		} else if ("isnew".equals(comListType)) {
			tx_ll_type_comlist.setText("新品");
		} else if ("isselect".equals(comListType)) {
			tx_ll_type_comlist.setText("精选");
		} else {
			tx_ll_type_comlist.setText("综合");
		}
	}

}
