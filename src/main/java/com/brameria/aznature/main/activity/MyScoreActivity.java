/*
 * Shows the user's current points, a deadline and a grid of point items loaded from the server.
 * Tapping a grid item opens that product's details. The grid adapter and the exchange dialog both
 * read the same recordlist. The dialog's plus and minus buttons pass their position through view
 * tags to onClickEvent, which changes buyCount on the shared bean and recomputes the cost. The
 * dialog's confirm button checks that cost against the displayed score before opening
 * ConfirmOrderActivity.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComDetalsActivity;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.MyScoreAdapter;
import com.brameria.aznature.main.bean.ScoreRecordBean;
import com.brameria.aznature.main.response.MyScoreResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener,AdapterView.OnItemClickListener{
	@ViewInject(R.id.mCommonTopBar_my_score)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.tv_end_time)
	private TextView endTime;
	@ViewInject(R.id.tv_current_score)
	private TextView currentScore;
	@ViewInject(R.id.gridview_my_score)
	private GridView gridView;
	/**
	 * The adapter holds this same list, so the grid shows any change to it after
	 * notifyDataSetChanged. onItemClick and the exchange dialog index straight into it.
	 */
	private List<ScoreRecordBean> recordlist=new ArrayList<ScoreRecordBean>();
	private MyScoreAdapter myScoreAdapter;
	
	/**
	 * These dialog views are reassigned on every showExchangeDialog call, so onClickEvent always
	 * updates the most recently built dialog.
	 */
	private ImageButton btnSub;
	private ImageButton btnAdd;
	private TextView ownScore;
	private TextView needScore;
	private TextView numExchange;
	private ImageView imgScore;
	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_my_score);
		// Injection has to follow setContentView because it looks views up in the inflated layout.
		ViewUtils.inject(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is reloaded on every resume, so returning from a detail or order screen shows fresh
		// points and records.
		initData(true);
	}
	@Override
	public void dealLogicBeforeInitView(){
		mCommonTopBar.setTitle("我的积分");
		mCommonTopBar.setRightVisibility(false, true);
		mCommonTopBar.setRightText("积分明细");
		// A tap on the right-hand text goes to onClickRightTxt, which opens ScoreInfoActivity.
		mCommonTopBar.setOnClickRightTxtListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	public void initView(){
		myScoreAdapter=new MyScoreAdapter(this);
		myScoreAdapter.setItemList(recordlist);
		gridView.setAdapter(myScoreAdapter);
	}
	
	public void dealLogicAfterInitView(){
		
	}
	
	@Override
 	public void onClickRightTxt() {
		CommonUtil.skip(this, ScoreInfoActivity.class);
	}
	
	/**
	 * Without a network it returns silently, with no dialog and no toast. Otherwise it requests
	 * records for the stored user's accountId and fills the views in the callback.
	 */
	public void initData(boolean isShowProgress){
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			if (isShowProgress) {
				showProgressDialog();
			}
			Request request=RequestMaker.getInstance().myScoreRequest(UserInfoDao.getInstance(
					this.getApplicationContext()).getUserInfo().accountId);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<MyScoreResponse>() {
				
				@Override
				public void onComplete(MyScoreResponse result, String resultString) {
					dismissProgressDialog();
					if (result!=null) {
						// A missing or empty score is shown as "0", so the later Integer.parseInt
						// of this text gets a number.
						if (StringUtil.isNotEmpty(result.myScore)) {
							currentScore.setText(result.myScore);
						}else {
							currentScore.setText("0");
						}
						endTime.setText("截止到"+result.deadLineDate);
						// The list is cleared before adding so that repeated resumes replace the
						// records instead of stacking duplicates.
						recordlist.clear();
						recordlist.addAll(result.productBean.recordList);
						myScoreAdapter.notifyDataSetChanged();
					}else {
						showToast(getString(R.string.server_error));
					}
					
				}
			});
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		// The grid has no header row, so position indexes recordlist directly, unlike the order
		// lists, which subtract 1.
		bundle.putString("productId", recordlist.get(position).productId);
		CommonUtil.skip(this, ComDetalsActivity.class, bundle);
	}
	
	/**
	 * position must be a valid index into recordlist. It is stored as a tag on both buttons so
	 * that onClickEvent can find the record again.
	 */
	public void showExchangeDialog(final int position){
		final Dialog dialog=new Dialog(this,R.style.Theme_dialog);
		dialog.setContentView(R.layout.score_exchange_dialog);
		
		btnSub=(ImageButton) dialog.findViewById(R.id.btn_sub_score);
		btnSub.setOnClickListener(this);
		btnSub.setTag(position);
		btnAdd=(ImageButton) dialog.findViewById(R.id.btn_add_score);
		btnAdd.setOnClickListener(this);
		btnAdd.setTag(position);
		ownScore=(TextView) dialog.findViewById(R.id.tv_own_score);
		needScore=(TextView) dialog.findViewById(R.id.tv_need_score);
		numExchange=(TextView) dialog.findViewById(R.id.tv_num_score);
		imgScore=(ImageView) dialog.findViewById(R.id.img_scoproduct_exchange);
		// The owned score is copied from the text on screen, not fetched again.
		ownScore.setText(currentScore.getText().toString());
		// The needed points are buyCount × score: for example, 3 × 50 shows 150.
		needScore.setText(""+getNeedScore(recordlist.get(position).buyCount,recordlist.get(position).score));
		numExchange.setText(new StringBuilder().append(recordlist.get(position).buyCount).toString());
		UniversalHelper.loadImage(recordlist.get(position).smallPicturePath, imgScore);
		
		dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// ConfirmOrderActivity receives the "score" order tag and the selected record
				// bean.
				bundle.putString("orderTag", "score");
				bundle.putSerializable("scoreProduct", recordlist.get(position));
				// With buyCount 2, score 100 and 150 owned, the cost is 200 > 150, so the
				// "insufficient points" toast appears. With 250 owned the order screen opens and
				// the dialog closes. If buyCount is 0 the toast asks the user to add items. If the
				// score text is empty, nothing happens.
				int costScore=getNeedScore(recordlist.get(position).buyCount,recordlist.get(position).score);
				String scoreText=currentScore.getText().toString();
				if (StringUtil.isNotEmpty(scoreText)) {
					int ownScore=Integer.parseInt(scoreText);
					if (recordlist.get(position).buyCount>0 && costScore<=ownScore) {
						CommonUtil.skip(MyScoreActivity.this, ConfirmOrderActivity.class, bundle);
						dialog.dismiss();
					}else if (recordlist.get(position).buyCount>0 && costScore>ownScore) {
						showToast("积分不足!");
					}else {
						showToast("请添加积分商品!");
					}
				}
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is stretched to the full screen width.
		lp.width = DisplayUtil.getScreenWidth(this);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle);
		
		dialog.show();
	}
	/**
	 * position stays -1 when the view has no tag. Both handled buttons are tagged in
	 * showExchangeDialog. Minus stops at 0 because it only decrements a positive count. Plus has
	 * no upper limit. Changes persist on the bean in recordlist until initData replaces the list.
	 */
	@Override
	public void onClickEvent(View view) {
		int position = -1;
        if(view.getTag() != null){
            position = (Integer) view.getTag();
        }
        int sumScore;
		switch (view.getId()) {
		case R.id.btn_sub_score:
			if (recordlist.get(position).buyCount>0) {
				recordlist.get(position).buyCount--;
				numExchange.setText(new StringBuilder().append(recordlist.get(position).buyCount).toString());
				sumScore=getNeedScore(recordlist.get(position).buyCount,recordlist.get(position).score);
				needScore.setText(new StringBuilder().append(sumScore).toString());
			}
			break;
		case R.id.btn_add_score:
			recordlist.get(position).buyCount++;
			numExchange.setText(new StringBuilder().append(recordlist.get(position).buyCount).toString());
			sumScore=getNeedScore(recordlist.get(position).buyCount,recordlist.get(position).score);
			needScore.setText(new StringBuilder().append(sumScore).toString());
			
			break;

		default:
			break;
		}
	}
	/**
	 * Total points for count units: 4 × 25 = 100.
	 */
	private int getNeedScore(int count,int score) {
		return count*score;
	}
}
