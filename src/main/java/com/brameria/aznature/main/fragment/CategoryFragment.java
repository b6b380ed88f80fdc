/*
 * Shows a two-pane category browser: a list of top-level catalogs on the left and a grid of
 * products for the selected catalog on the right. requestData fetches both for one catalogId, and
 * setItemShowCategory rebuilds the adapters from the response. The selected index, categorytype,
 * is mirrored in MainActivity.categoryType so the selection survives a resume. The first resume
 * requests with an empty catalogId; that response clears requestRightBl and calls requestNow to
 * fetch the selected catalog, and later resumes call requestNow directly. viewOld and viewNew hold
 * the highlighted and newly tapped rows of the left list.
 */
package com.brameria.aznature.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.fragment.BaseFragment;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.home.PopularSearchActivity;
import com.brameria.aznature.home.adapter.GVCategoryAdapter;
import com.brameria.aznature.home.adapter.LVCategoryAdapter;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.bean.CategoryObject;
import com.brameria.aznature.main.response.CategoryResponse;
import com.brameria.aznature.util.CommonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 分类
 */
public class CategoryFragment extends BaseFragment {

@ViewInject(R.id.gridview_fragment_type)
	private GridView gridview;
@ViewInject(R.id.ll_search_category)
	private LinearLayout llSearch;

@ViewInject(R.id.listliew)//左侧分类名称列表
	public ListView listliew;
	// 一级分类列表
	private ArrayList<NewProductListListBean> catalogList;

	// 记录每个分类下的具体的数据信息
	private ArrayList<NewProductListListBean> recordList;

	/**
	 * The last successful response body, holding both catalogList and recordList.
	 */
	private CategoryObject categoryObject;

	private TextView viewOld;
	private TextView viewNew;

@ViewInject(R.id.tv_gvtittle_category) //当前分类的标题
	public TextView tv_gvtittle_category;

	private LVCategoryAdapter lvCategoryAdapter;
	private GVCategoryAdapter gvCategoryAdapter;

	private String catalogId;
	private boolean bl;

	/**
	 * Index into catalogList, used for the title, the grid's catalogId and the highlighted row.
	 */
	private int categorytype;// 当前选中的分类在左侧列表中的位置
@ViewInject(R.id.indicater_color_category)
	private TextView tvTitle;
	@ViewInject(R.id.tv_muchmore_categoryfragment)
	private TextView tv_muchmore_categoryfragment;

/**
 * 功能描述：初始化该页面布局
 * 
 * @param inflater
 * @param container
 * @param savedInstanceState
 * @return
 */

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category, container, false);
	}

	/**
	 * 功能描述：处理页面逻辑
	 * 
	 * @param view
	 */
	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		
		llSearch.setOnClickListener(this);
		setItemClickListeners();

	}

/**
 * 功能描述：事件的处理
 * @param v
 */
	
	@Override
	protected void onclickEvent(View v) {

		switch (v.getId()) {

		case R.id.ll_search_category:
			CommonUtil.skip(getActivity(), PopularSearchActivity.class);
			break;
		}
	}

	//设置当前分类的标题
	private void setCategoryTitle(int i) {
		tv_gvtittle_category.setText(catalogList.get(i).catalogName);

	}
	
	/**
	 * 功能描述：控件的监听事件的处理
	 */
		private void setItemClickListeners() {
			
			//获取展示分类信息的gridview的格子点击的position，并为该格子根据改catalogId传递商品讯息
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The product id comes from the grid adapter, looked up by the selected
					// catalog's id and the cell position.
					Intent intent = new Intent(getActivity().getBaseContext(), ComDetalsActivity.class);
					//根据当前选中分类的catalogId和格子位置取得商品id
					intent.putExtra("productId", gvCategoryAdapter.getProductId(catalogList.get(categorytype).catalogId, position));
					startActivity(intent);
				}
			});
			//获取左边菜单项的listview，并设置点击监听事件
			listliew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Written both here and into MainActivity so onResume restores the same
					// catalog.
					MainActivity.categoryType = position;
					categorytype = position;
					// viewOld is normally set by setItemShowCategory; it is only taken from the
					// adapter here if no response has set it yet.
					if (viewOld == null) {
						viewOld = lvCategoryAdapter.getView(position);
					}
					viewNew = (TextView) view.findViewById(R.id.tv_item_categorglist);

					// Tapping the already highlighted row skips recolouring; the catalog is still
					// fetched again.
					if (viewOld != viewNew) {
						setListTextColor(viewOld, viewNew);
					}
					// 设置当前分类的标题
					setCategoryTitle(position);
					
					//向服务器发出请求，获取当前catalogid下的数据信息
					requestData("", catalogList.get(categorytype).catalogId);

				}
			});
		}
	
	/**
	 * 功能描述：实现点击之后从红色到黑色，黑色到红色的转化
	 * 
	 * @param viewOld
	 * @param viewNew
	 */
	private void setListTextColor(TextView viewOld, TextView viewNew) {
		// The old row turns black and the new row red with its own background; afterwards the
		// field viewNew becomes the highlighted row for the next tap.
		viewOld.setTextColor(context.getResources().getColor(R.color.black_category));
		viewNew.setTextColor(context.getResources().getColor(R.color.red_category));
		viewNew.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.keep_left_red_line));
		viewOld.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.keep_tight_black_line));

		this.viewOld = this.viewNew;

	}


	/**
	 * 功能描述：获取数据
	 * 
	 * @param keyWord 该值目前为""或null
	 * @param catalogId 分类id，由左边的listview点击获取
	 */
	private void requestData(String keyWord, String catalogId) {
		showProgressDialog();
		getNetWorkData(RequestMaker.getInstance().getCategoryRequest(keyWord, catalogId), new HttpRequestAsyncTask.OnCompleteListener<CategoryResponse>() {

			@Override
			public void onComplete(CategoryResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// A failed result or a missing object changes nothing and shows no message;
					// only a null result shows the server error.
					if (result.result && result.object != null) {
						categoryObject = result.object;
						setItemShowCategory();
						// True only for the first response after the fragment starts, which turns
						// the initial catalog-less request into a request for the selected
						// catalog.
						if (requestRightBl) {
							requestRightBl = false;
							requestNow();
						}
					}
				} else {
					showToast(getString(R.string.server_error));
				}

			}
		});

	}

	// 给item填充分类列表
	private void setItemShowCategory() {

		// bl is never set true here, so catalogList and the left-list adapter are rebuilt from
		// each response, keeping categorytype as the selected row.
		if (!bl) {
			bl = false;
			catalogList = categoryObject.catalogList;
			lvCategoryAdapter = new LVCategoryAdapter(context, catalogList, categorytype);
			listliew.setAdapter(lvCategoryAdapter);
		}

		recordList = categoryObject.recordList;
		gvCategoryAdapter = new GVCategoryAdapter(context, recordList, catalogList.get(categorytype).catalogId);
		setCategoryTitle(categorytype);// 设置当前分类标题
		gridview.setAdapter(gvCategoryAdapter);

		// Reset after each rebuild so the next tap recolours the row that is highlighted now.
		viewOld = lvCategoryAdapter.getView(categorytype);
	}

	/**
	 * True until the first category response arrives.
	 */
	private boolean requestRightBl = true;

	@Override
	public void onResume() {
		super.onResume();
		categorytype=MainActivity.categoryType;
		if (requestRightBl) {
			requestData(null, "");
		} else {
			requestNow();
		}
	}

	public void requestNow() {
		// Needs catalogList from an earlier response. It is only called after requestRightBl has
		// been cleared.
		requestData(null, catalogList.get(categorytype).catalogId);
	}

	public void showBuyerInterface() {
		// Shows the "more" label and hides the activity's bottom radio group; tapping the label
		// only shows a toast.
		tv_muchmore_categoryfragment.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).findViewById(R.id.ll_show_radiogroup).setVisibility(View.GONE);
		tv_muchmore_categoryfragment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showToast("加载更多数据");
			}
		});
	}
	

}
