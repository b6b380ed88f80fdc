/*
 * Lists the user's score records page by page in a pull-to-refresh XListView. scoreItemList is the
 * single list the adapter reads: initData appends each page's recordList to it and notifies the
 * adapter, while onRefresh clears it and reloads page 0. Loading more is switched off in initView,
 * so onLoadMore runs only if that setting changes.
 */
package com.brameria.aznature.main.activity;

import android.view.View;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.ScoreInfoAdapter;
import com.brameria.aznature.main.bean.ScoreItemBean;
import com.brameria.aznature.main.response.ScoreInfoResponse;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.brameria.aznature.widget.xlistview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class ScoreInfoActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.mCommonTopBar_scoreinfo)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_scoreinfo)
	private XListView listView;
	private ScoreInfoAdapter scoreInfoAdapter;
	/**
	 * The adapter is handed this same list object, so appends in initData reach the screen after
	 * notifyDataSetChanged.
	 */
	private List<ScoreItemBean> scoreItemList = new ArrayList<ScoreItemBean>();
	private int pageNum=0;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_scoreinfo);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("积分明细");
		mCommonTopBar.setRightVisibility(false, false);
	}

	@Override
	public void initView() {
		scoreInfoAdapter = new ScoreInfoAdapter(getApplicationContext());
		// The request completes asynchronously, so the adapter attached below is in place before
		// any page arrives.
		initData(true, pageNum);
		scoreInfoAdapter.setItemList(scoreItemList);
		listView.setAdapter(scoreInfoAdapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	public void initData(boolean isShowProgress,int pageNum){
		// Without an available network device, nothing is requested and no message is shown.
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			if(isShowProgress){
				showProgressDialog();
			}
			Request request = RequestMaker.getInstance().scoreInfoRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,pageNum);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<ScoreInfoResponse>() {

				@Override
				public void onComplete(ScoreInfoResponse result, String resultString) {
					dismissProgressDialog();
					// A reply without scoreDetailBean counts as a server error, and the list keeps
					// what it already had.
					if(result!=null && result.scoreDetailBean!=null){
						scoreItemList.addAll(result.scoreDetailBean.recordList);
						scoreInfoAdapter.notifyDataSetChanged();
					}else{
						showToast(getString(R.string.server_error));
					}
				}
			});
		}
	}
	
	@Override
	public void onRefresh() {
		scoreItemList.clear();
		scoreInfoAdapter.notifyDataSetChanged();
		initData(false, 0);
		// stopRefresh runs right after the request is sent, not when it completes.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// pageNum advances before the request, so the first load-more asks for page 1 after the
		// initial page 0.
		pageNum++;
		initData(false, pageNum);
		listView.stopLoadMore();
	}

}
