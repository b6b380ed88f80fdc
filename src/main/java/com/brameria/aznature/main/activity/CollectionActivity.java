/*
 * Lists the logged-in user's favourites in a pull-to-refresh list, shows a count label, and opens
 * a product's detail page on tap. loadData requests one page for accountId and appends its records
 * to listItems, the list given to the adapter. A pull-down clears the list and asks for page 0,
 * and a pull-up asks for the next page. accountId is read once in initView and reused by every
 * request.
 */
package com.brameria.aznature.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.MainCollectionAdapter;
import com.brameria.aznature.main.bean.RecordMainCollection;
import com.brameria.aznature.main.response.MainCollectionResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {


	/**
	 * Records of every loaded page in load order; item clicks index into this list.
	 */
	private List<RecordMainCollection> listItems = new ArrayList<RecordMainCollection>();

	@ViewInject(R.id.listview_collection)
	private PullToRefreshListView listView;

	private MainCollectionAdapter collectionAdapter;

	@ViewInject(R.id.mCommonTopBar_collection)
	private CommonTopBar mCommonTopBar;

	@ViewInject(R.id.tv_count_coll)
	private TextView tvCount;

	/**
	 * Zero-based index of the last requested page.
	 */
	private int pageNum = 0;
	private String accountId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_collection);
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("我的收藏");
		mCommonTopBar.setRightVisibility(false, false);
	}

	@Override
	public void initView() {

		// Read before the first loadData call because every request sends it.
		accountId = UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId;
		loadData(true, pageNum);
		collectionAdapter = new MainCollectionAdapter(this, this);
		collectionAdapter.setItemList(listItems);
		listView.setAdapter(collectionAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(CollectionActivity.this);
		listView.setRefreshing();
		listView.setOnItemClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 加载数据
	 */
	public void loadData(boolean isShowProgress, int page) {


		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			Request request = RequestMaker.getInstance()
					.getMainRequestCollection(accountId,page);
			getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<MainCollectionResponse>() {

						@Override
						public void onComplete(MainCollectionResponse result,
								String resultString) {
							dismissProgressDialog();
							if (result != null && result.favoritePageBean != null) {
								// The label shows recordCount from the response, not the number of
								// rows in listItems.
								tvCount.setText(result.favoritePageBean.recordCount+"");
								listItems.addAll(result.favoritePageBean.recordList);
								collectionAdapter.notifyDataSetChanged();
								// The header is ended in both branches so the pull gesture never
								// stays spinning.
								listView.onRefreshComplete();
							} else {
								listView.onRefreshComplete();
								showToast(getString(R.string.server_error));
							}
						}

					});

		} else {
			// Offline, only the header is ended: no request and no toast.
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 列表带有下拉刷新头部，位置需减一
		Bundle bundle = new Bundle();
		// E.g. tapping the first record arrives as position 1 and reads listItems index 0.
		bundle.putString("productId", listItems.get(position-1).productId);
		CommonUtil.skip(CollectionActivity.this, ComDetalsActivity.class,bundle);
		
	}

	/**
	 * Public reload of page 0 without the blocking dialog, through the same path as a pull-down.
	 */
	public void refresh() {
		onPullDownToRefresh(listView);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 0;
		// Clearing before the request keeps page 0 from being appended after the old rows.
		listItems.clear();
		collectionAdapter.notifyDataSetChanged();
		loadData(false, pageNum);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// E.g. after page 0, a pull-up requests page 1 and appends its records.
		pageNum++;
		loadData(false, pageNum);

	}

}
