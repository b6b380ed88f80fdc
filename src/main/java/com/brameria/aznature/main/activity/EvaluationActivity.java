/*
 * Lets the user rate each product of one order and submit the ratings. initView reads the
 * OrderBean from the extras, and dealLogicAfterInitView hands its orderItemList to
 * EvaluationAdapter; commitEvaContent later reads evaluatScore and evaluateContent from the items
 * of that same list. The commit button opens a confirmation dialog, and confirming builds a JSON
 * array of ratings, which EvaluateProduct posts. Only when that post succeeds does
 * changeOrderStatus set the order status to "5" and finish the activity.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.R;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.adapter.EvaluationAdapter;
import com.brameria.aznature.main.bean.OrderBean;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.util.NetUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商品评价
 */
public class EvaluationActivity extends BaseActivity{
	
	@ViewInject(R.id.mCommonTopBar_evaluation)private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.listview_evaluation)private ListView listView;
	@ViewInject(R.id.btn_commit_evaluation)private Button btnCommit;
	private OrderBean orderBean;
	private EvaluationAdapter mAdapter;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_evaluation);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("商品评价");
		mCommonTopBar.setRightVisibility(false,false);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void initView() {
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			orderBean = (OrderBean) mBundle.getSerializable("orderBean");
		} 
	}

	@Override
	public void dealLogicAfterInitView() {
		mAdapter = new EvaluationAdapter(this);
		mAdapter.setItemList(orderBean.orderItemList);
		listView.setAdapter(mAdapter);
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_evaluation:
			showDialogCommitEvaContent();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交评价内容
	 */
	private void showDialogCommitEvaContent() {
		// Cancel only dismisses the dialog; confirm dismisses it first and then starts the
		// submission chain.
		final Dialog dialog = new Dialog(this,R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		TextView left = (TextView) dialog.findViewById(R.id.tv_left);
		TextView right = (TextView) dialog.findViewById(R.id.tv_right);
		
		title.setText("确认提交评价内容?");
		left.setText("取消");
		right.setText("确定");
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		right.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				dialog.dismiss();
				commitEvaContent();
			}
		});
		
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog window is stretched to the full screen width and centered, with its own
		// animation style for showing and hiding.
		lp.width = DisplayUtil.getScreenWidth(this);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.centerdialogstyle);
		dialog.show();
	}
	/**
	 * 提交评价
	 */
	private void commitEvaContent() {
		// Each item becomes one object with productId, content and level, where level is the score
		// string itself.
		JSONArray jsArray = new JSONArray();
		for(int i = 0;i<orderBean.orderItemList.size();i++){
			OrderItem orderItem = orderBean.orderItemList.get(i);
			// Any item without a score aborts the whole submission before a request is made, so
			// the items already processed in this loop are dropped.
			if(StringUtil.isEmpty(orderItem.evaluatScore)){
				showToast("请选择评价星级！");
				return;
			}
			try {
				JSONObject jsObj = new JSONObject();
				jsObj.put("productId", orderItem.productId);
				// Empty or null text is replaced by a label chosen from the score: below 3 gives
				// 差评 (bad), exactly 3 gives 中评 (neutral), above 3 gives 好评 (good). For example,
				// score "4" with no text gives {productId, content: "好评！", level: "4"}.
				if("".equals(orderItem.evaluateContent)||orderItem.evaluateContent==null){
					if(Integer.parseInt(orderItem.evaluatScore)<3){
						jsObj.put("content", "差评！");
					}else if(Integer.parseInt(orderItem.evaluatScore)==3){
						jsObj.put("content", "中评！");
					}else if(Integer.parseInt(orderItem.evaluatScore)>3){
						jsObj.put("content", "好评！");
					}
				}else{
					jsObj.put("content", orderItem.evaluateContent);
				}
				jsObj.put("level", orderItem.evaluatScore);
				jsArray.add(jsObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String paramString = jsArray.toJSONString();
		EvaluateProduct(true,paramString);
	}
	/**
	 * 提交商品评价
	 * 
	 */
	private void EvaluateProduct(boolean isShowProgress,String evaContent){
		// With no network device available the method does nothing: no toast, no progress dialog
		// and no request.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) 
		{
			if (isShowProgress)
				showProgressDialog();
		Request request = RequestMaker.getInstance().evaluateProductRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,orderBean.orderId,evaContent);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>(){
			@Override
			public void onComplete(SubBaseResponse result,String resultString) {
				dismissProgressDialog();
				if(result != null){
					if(result.result){
						// Status "5" is set only after the evaluation is accepted; passing false
						// keeps a second progress dialog from opening, since the first one was
						// just dismissed.
						changeOrderStatus(false,orderBean.orderId,"5");
					}else{
						showToast("请求错误！");
					}
				}else{
					showToast(getString(R.string.server_error));
				}			
			}
		});
	}
	}
	
	/**
	 * 改变订单状态
	 * @param isShowProgress 是否显示进度条
	 */
	private void changeOrderStatus(boolean isShowProgress,String orderId,String orderStatus){
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) 
		{
			if (isShowProgress)
				showProgressDialog();
		Request request = RequestMaker.getInstance().changeOrderStatusRequest(UserInfoDao.getInstance(getApplicationContext()).getUserInfo().accountId,orderId,orderStatus,"");
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>(){
			@Override
			public void onComplete(SubBaseResponse result,String resultString) {
				dismissProgressDialog();
				if(result != null){
					if(result.result){
						// The activity closes only after both requests succeed; a failure leaves
						// the user on this screen with the server message.
						finish();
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

}
