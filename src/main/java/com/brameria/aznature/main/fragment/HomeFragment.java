/*
 * Builds and fills the store's home screen: an auto-scrolling top banner, pull-to-refresh, and
 * product grids for new goods, timed sales, two featured-activity grids and two catalog grids.
 * initView injects the views, wires the banner and refresh handler, then initViewTwo sets empty
 * adapters, widths and click listeners before requestData loads the home data. The response
 * callback swaps in adapters, shows or hides each section, stores the data in homeResultObject and
 * records catalog IDs in the static fields. Grid clicks turn a position into an index,
 * setProductId stores that product's ID in the shared productId field, and turnToComDetals opens
 * the detail screen and clears it.
 */
package com.brameria.aznature.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.fragment.BaseFragment;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.home.ComListActivity;
import com.brameria.aznature.home.PopularSearchActivity;
import com.brameria.aznature.home.adapter.GVSomeEmptyAdapter;
import com.brameria.aznature.home.adapter.LiveHomeAdapter;
import com.brameria.aznature.home.adapter.NewProductAdapter;
import com.brameria.aznature.home.adapter.SaleProductAdapter;
import com.brameria.aznature.home.adapter.SelectProductAdapter;
import com.brameria.aznature.home.bean.HomeObject;
import com.brameria.aznature.home.bean.IndexImgListBean;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.home.response.HomeResponse;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.adapter.AutoTopAdvAdapter;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.MyGridView;
import com.brameria.aznature.widget.PagerScrollView;
import com.brameria.aznature.widget.autoViewPager.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment {

	/**
	 * Each holds the catalogId of the first item in its list after a load where that list has
	 * items. It starts as "" and is not cleared when a later load returns an empty list. Being
	 * static, it can be read without this instance.
	 */
	public static String ISNEW = "";
	public static String ISSALE = "";
	public static String ISSELECT = "";

	@ViewInject(R.id.viewpage_topad)
	AutoScrollViewPager topAdViewPager;
	@ViewInject(R.id.viewpage_topaddots)
	LinearLayout topAdDotsLayout;

	private AutoTopAdvAdapter autoTopAdvAdapter;
	/**
	 * 新品上市
	 */
	@ViewInject(R.id.mygridview_newgoods)
	private MyGridView mygridview_newgoods;
	/**
	 * 限时抢购
	 */
	@ViewInject(R.id.mygridview_limit)
	private MyGridView mygridview_limit;
	/**
	 * 精品活动1
	 */
	@ViewInject(R.id.mygridview_quality1)
	private MyGridView mygridview_quality1;
	/**
	 * 精品活动2
	 */
	@ViewInject(R.id.mygridview_quality2)
	private MyGridView mygridview_quality2;

	/**
	 * 活体植物 分类商品
	 */
	@ViewInject(R.id.gv_live_home)
	private MyGridView gv_live_home;
	/**
	 * 分类商品
	 */
	@ViewInject(R.id.gv_azts_home)
	private MyGridView gv_azts_home;

	/**
	 * 分类图片
	 */
	@ViewInject(R.id.im_azts_home)
	private ImageView im_azts_home;
	/**
	 * 活体植物
	 */
	@ViewInject(R.id.im_live_home)
	private ImageView im_live_home;

	/**全部 新品上市*/
	@ViewInject(R.id.rl_new_fragment_home)
	private RelativeLayout rl_new_fragment_home;
	/**全部 限时抢购*/
	@ViewInject(R.id.rl_sale_fragment_home)
	private RelativeLayout rl_sale_fragment_home;
	/**全部 精品活动*/
	@ViewInject(R.id.rl_select_fragment_home)
	private RelativeLayout rl_select_fragment_home;
	/**新品上市 标题横线*/
	@ViewInject(R.id.tv_line_new)
	private TextView tv_line_new;
	/**限时抢购 标题横线*/
	@ViewInject(R.id.tv_line_sale)
	private TextView tv_line_sale;
	/**精品活动 标题横线*/
	@ViewInject(R.id.tv_line_select)
	private TextView tv_line_select;

	@ViewInject(R.id.ll_search_home)
	private LinearLayout ll_search_home;
	@ViewInject(R.id.ptr_classic_framelayout)
	private PtrClassicFrameLayout mPtrFrame;

	// 下拉刷新
	@ViewInject(R.id.scrollview_home_fragment)
	private PagerScrollView mScrollView;

	/**
	 * The last home data accepted from the server. The item click handlers read their product
	 * lists from it, so positions map onto the same lists the grids were built from.
	 */
	private HomeObject homeResultObject;

	/**
	 * Given to the banner adapter at construction. After a load it is replaced by indexImgList and
	 * passed again through notifyData.
	 */
	private List<IndexImgListBean> topAdvs = new ArrayList<IndexImgListBean>();

	/**
	 * Scratch reference set by the two catalog grid click handlers to the catalog's product list
	 * before indexing into it.
	 */
	private ArrayList<NewProductListListBean> list;

	/**
	 * 活体植物 线性布局
	 */
	@ViewInject(R.id.ll_live_home)
	private LinearLayout ll_live_home;

	/**
	 * Set in initViewTwo and used by every adapter and by the detail-screen intent.
	 */
	private Context context;

	protected static final int CHANGEVIEWPAGER = 0;
	private final int HOMEVIEWPAGER = 1;
	private Handler handler;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	protected void initView(View contentView) {
		ViewUtils.inject(this, contentView);
		// The adapter gets the dots layout and is also registered as the page change listener, so
		// one object serves the pages and follows page changes.
		autoTopAdvAdapter = new AutoTopAdvAdapter(topAdvs,
				getActivity(), topAdDotsLayout);
		topAdViewPager.setOnPageChangeListener(autoTopAdvAdapter);
		topAdViewPager.setAdapter(autoTopAdvAdapter);
		topAdViewPager.setInterval(2000);

		// 下拉刷新
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// Pull-to-refresh reloads without the progress dialog, since the pull header already shows
		// activity.
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Tests mScrollView instead of the passed content view, so a pull starts a refresh
				// only when the scroll view is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 从网络请求数据
				requestData(false);
			}
		});

		// initViewTwo assigns context, which the adapters built in the request callback use, so it
		// must run before requestData.
		initViewTwo();
		requestData(true);
	}

	/**
	 * Sets empty LiveHomeAdapters so both catalog grids have an adapter before data arrives, then
	 * sizes two views from the screen width and registers the listeners.
	 */
	private void initViewTwo() {
		context = getActivity();
		
		gv_live_home.setAdapter(new LiveHomeAdapter(context, null));
		gv_azts_home.setAdapter(new LiveHomeAdapter(context, null));
		//设置活体植物布局的宽度
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ll_live_home.getLayoutParams());
		// The LinearLayout params are copied into FrameLayout params before the width is set. On a
		// 1080-pixel-wide screen the width becomes 1080 * 3 / 4 = 810.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(linearParams);
		frameParams.width = getScreenWidth() * 3 / 4;
		ll_live_home.setLayoutParams(frameParams);

		android.view.ViewGroup.LayoutParams layoutParams = im_azts_home
				.getLayoutParams();
		//分类图片尺寸
		layoutParams.width = getScreenWidth() * 1 / 2;
		im_azts_home.setLayoutParams(layoutParams);
		setAllClick();

	}

	private void setAllClick() {
		// 添加所有点击事件
		ll_search_home.setOnClickListener(this);
		rl_sale_fragment_home.setOnClickListener(this);
		rl_select_fragment_home.setOnClickListener(this);
		rl_new_fragment_home.setOnClickListener(this);
		im_live_home.setOnClickListener(this);
		im_azts_home.setOnClickListener(this);
		
		// Positions map directly onto saleProductList. Past its end setProductId is skipped, so
		// productId keeps its earlier value, normally null after the previous launch, and nothing
		// opens.
		mygridview_limit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				if(homeResultObject.saleProductList.size()>position){
					setProductId(homeResultObject.saleProductList, position);
				}
				turnToComDetals(productId);
			}
		});
		
		mygridview_quality1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(homeResultObject.selectProductList!=null && homeResultObject.selectProductList.size()>position){
					setProductId(homeResultObject.selectProductList, position);
				}
				turnToComDetals(productId);
			}
		});
		
		mygridview_quality2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This grid shows the same selectProductList as mygridview_quality1, so its
				// positions are shifted by 2: position 0 opens index 2.
				if(homeResultObject.selectProductList!=null && homeResultObject.selectProductList.size()>position+2){
					setProductId(homeResultObject.selectProductList, position+2);
				}
				turnToComDetals(productId);
			}
		});
		
		mygridview_newgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(homeResultObject.newProductList.size()>position){
					setProductId(homeResultObject.newProductList, position);
				}
				turnToComDetals(productId);
			}
		});

		
		gv_live_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses catalog entry 4, the same list gv_live_home was filled with. Position 3
				// maps to index 0 and position 5 to index 2. Positions 0 to 2 give a negative
				// index, which setProductId turns into null.
				if(homeResultObject.catalogProductList!=null && homeResultObject.catalogProductList.size()>4){
					list = homeResultObject.catalogProductList.get(4).productList;
					if(list.size()>position-3){
						setProductId(list, position-3);
					}
				}
				turnToComDetals(productId);
			}
		});
		
		gv_azts_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses catalog entry 1. Positions 0 and 1 keep their index and positions from 4 up
				// lose 2, so position 4 opens index 2. Positions 2 and 3 set nothing.
				if(homeResultObject.catalogProductList!=null && homeResultObject.catalogProductList.size()>1){
					list = homeResultObject.catalogProductList.get(1).productList;
					if(list.size()>position-2){
						if(position<2){
							setProductId(list, position);
						}else if(position>3){
							setProductId(list, position-2);
						}
					}
				}
				turnToComDetals(productId);
			}
		});
	}

	/**
	 * Search opens the popular-search screen. The three "all" headers open the product list with a
	 * type string. The two images switch the main screen to its category fragment.
	 */
	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_search_home:
			Intent intent = new Intent(getActivity().getBaseContext(),
					PopularSearchActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rl_sale_fragment_home:
			// 限时抢购
			toComListActivity(homeResultObject,"issale");
			break;
		case R.id.rl_select_fragment_home:
			// 精品活动
			toComListActivity(homeResultObject,"isselect");
			break;
		case R.id.rl_new_fragment_home:
			//新品上市
			toComListActivity(homeResultObject,"isnew");
			break;
		case R.id.im_live_home:
			//转 种类 活体
			MainActivity.categoryType = 4;
			MainActivity.turnCategoryFragment(1);
			break;
		case R.id.im_azts_home:
			//转 种类 1
			MainActivity.categoryType = 1;
			MainActivity.turnCategoryFragment(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据Gridview第几位get对应productId ，赋值给 global productId
	 * @param position
	 */
	private String productId;
	/**
	 * A negative or too-large position clears productId instead of throwing, and turnToComDetals
	 * then does nothing.
	 */
	private void setProductId(List<NewProductListListBean> productList,int position){
		if(position<0 || productList.size()<=position){
			productId =null ;
		}else{
			productId = productList.get(position).productId;
		}
	}
	
	/**
	 * 转到ComListActivity
	 * @param homeResultObject
	 */
	private void toComListActivity(HomeObject homeResultObject,String comListType){
		// Only the type string is passed. ComListActivity can read the matching catalog ID from
		// ISNEW, ISSALE or ISSELECT.
		Bundle bundler = new Bundle();
		bundler.putSerializable("comListType", comListType);
		CommonUtil.skip(getActivity(), ComListActivity.class, bundler);
	}

	/**
	 * Without a network it only ends a pull. isShowProgress only decides whether the dialog is
	 * shown.
	 */
	private void requestData(final boolean isShowProgress) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			getNetWorkData(RequestMaker.getInstance().getHomeRequest(),
					new HttpRequestAsyncTask.OnCompleteListener<HomeResponse>() {
						@Override
						public void onComplete(HomeResponse result,
								String resultString) {
							dismissProgressDialog();
							// Runs on every response, including the first load where no pull is in
							// progress, so a refresh never stays open.
							mPtrFrame.refreshComplete();
							if (result != null) {
								// Assigned only when result.result holds, so click handlers see the
								// object whose lists the grids show.
								if (result.result) {
									homeResultObject = result.object;
									if (result.object != null) {
										
										// For each section, a list with items shows its title row
										// and line and gets a filled adapter. A missing or empty
										// list hides both and gets an empty adapter, so the
										// previous load's items do not remain.
										if (result.object.newProductList!=null && result.object.newProductList.size()>0) {
											//判断大标题是否显示
											rl_new_fragment_home.setVisibility(View.VISIBLE);
											tv_line_new.setVisibility(View.VISIBLE);
											//传值到commListActivity用到
											ISNEW = result.object.newProductList.get(0).catalogId;
											mygridview_newgoods.setAdapter(new NewProductAdapter(context,result.object.newProductList));
										}else{
											rl_new_fragment_home.setVisibility(View.GONE);
											tv_line_new.setVisibility(View.GONE);
											mygridview_newgoods.setAdapter(new NewProductAdapter(context,null));
										}
										
										if (result.object.selectProductList!=null && result.object.selectProductList.size()>0) {
											rl_select_fragment_home.setVisibility(View.VISIBLE);
											tv_line_select.setVisibility(View.VISIBLE);
											//传值到commListActivity用到
											ISSELECT = result.object.selectProductList.get(0).catalogId;
											// Both featured grids get the whole list and differ
											// only in the last argument; the click handlers assume
											// the second grid starts two items in.
											mygridview_quality1.setAdapter(new SelectProductAdapter(context, result.object.selectProductList,2));
											mygridview_quality2.setAdapter(new SelectProductAdapter(context, result.object.selectProductList,3));
										}else{
											rl_select_fragment_home.setVisibility(View.GONE);
											tv_line_select.setVisibility(View.GONE);
											mygridview_quality1.setAdapter(new SelectProductAdapter(context, new ArrayList<NewProductListListBean>(),2));
											mygridview_quality2.setAdapter(new SelectProductAdapter(context, new ArrayList<NewProductListListBean>(),3));
										}
										
										if (result.object.saleProductList!=null && result.object.saleProductList.size()>0) {
											rl_sale_fragment_home.setVisibility(View.VISIBLE);
											tv_line_sale.setVisibility(View.VISIBLE);
											//传值到commListActivity用到
											ISSALE = result.object.saleProductList.get(0).catalogId;
											mygridview_limit.setAdapter(new SaleProductAdapter(context, result.object.saleProductList));
										}else{
											rl_sale_fragment_home.setVisibility(View.GONE);
											tv_line_sale.setVisibility(View.GONE);
											mygridview_limit.setAdapter(new SaleProductAdapter(context, null));
										}
										
										if(result.object.catalogProductList!=null && result.object.catalogProductList.size()>1){
											// Entry 4 is used only when the list has more than
											// four entries. With two to four entries gv_live_home
											// is empty while gv_azts_home still shows entry 1.
											gv_live_home.setAdapter(new GVSomeEmptyAdapter(context, 1, 3, result.object.catalogProductList.size()>4 ? result.object.catalogProductList.get(4).productList : null));
											gv_azts_home.setAdapter(new GVSomeEmptyAdapter(context, 3, 4, result.object.catalogProductList.get(1).productList));
										}else{
											gv_live_home.setAdapter(new GVSomeEmptyAdapter(context, 1, 3, null));
											gv_azts_home.setAdapter(new GVSomeEmptyAdapter(context, 3, 4, null));
										}

										// The banner list is replaced by reference and the adapter
										// is told to redraw from it.
										topAdvs = homeResultObject.indexImgList;
										autoTopAdvAdapter.notifyData(topAdvs);

									} else {
										// A successful response without an object leaves
										// homeResultObject null and empties every grid. Section
										// titles and the banner keep their last state.
										mygridview_newgoods.setAdapter(new NewProductAdapter(context,null));
										mygridview_quality1.setAdapter(new SelectProductAdapter(context, null,2));
										mygridview_quality2.setAdapter(new SelectProductAdapter(context, null,3));
										mygridview_limit.setAdapter(new SaleProductAdapter(context, null));
										gv_live_home.setAdapter(new GVSomeEmptyAdapter(context, 1, 3, null));
										gv_azts_home.setAdapter(new GVSomeEmptyAdapter(context, 3, 4, null));
									}
								}
							} else {
								// Only a null response shows an error. A response whose result
								// flag is false changes nothing on screen.
								showToast(getString(R.string.server_error));
							}
						}
					});
		} else {
			// Without a network the request is not sent and nothing is shown, but a running pull
			// is still ended.
			mPtrFrame.refreshComplete();
		}
	}
	
	/**
	 * 根据传值productId 转到对应ComDetalsActivity
	 * 
	 * 注意清空productId
	 */
	private void turnToComDetals(String id){
		// An empty or null id does nothing. After a launch productId is cleared, so a later click
		// that sets no ID cannot reopen the previous product.
		if(!StringUtil.isEmpty(id)){
			Intent intent = new Intent(context,ComDetalsActivity.class);
			intent.putExtra("productId", id);
			startActivity(intent);
			productId = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only between onResume and onPause, so the banner does not page while
		// the fragment is not in the foreground.
		topAdViewPager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		topAdViewPager.stopAutoScroll();
	}

}
