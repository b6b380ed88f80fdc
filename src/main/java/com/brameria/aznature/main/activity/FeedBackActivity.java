/*
 * Sends a phone number and free-text feedback to the server. onClickEvent routes the commit button
 * to commitFeedBack, which checks both fields locally, posts them through RequestMaker's
 * feedbackRequest, and closes the screen when the server reports success.
 */
package com.brameria.aznature.main.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity{
	
	@ViewInject(R.id.mCommonTopBar_feedback)private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.edittext_phoneNum_feedback)private ClearEditText etTele;
	@ViewInject(R.id.edittext_content_feedback)private ClearEditText etContent;
	@ViewInject(R.id.btn_commit_feedback)private Button btnCommit;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void initView() {
		mCommonTopBar.setTitle("意见反馈");
		mCommonTopBar.setRightVisibility(false,false);
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_feedback:
			commitFeedBack();
			break;

		default:
			break;
		}	
	}

	/**
	 * 提交反馈内容
	 */
	private void commitFeedBack() {
		String telephone = etTele.getText().toString();
		String content = etContent.getText().toString();
		// Checks run in order: empty phone, then phone format through StringUtil.isPhoneNum, then
		// empty content; the first failure shows a toast and no request is sent.
		if(StringUtil.isEmpty(telephone)){
			showToast("请输入手机号!");
		}else if(!StringUtil.isPhoneNum(telephone)){
			showToast("请输入正确手机号码!");
		}else if(StringUtil.isEmpty(content)){
			showToast("提交内容不能为空!");
		}else{
			Request request = RequestMaker.getInstance().feedbackRequest(telephone,content);
			// No progress dialog is shown while this request runs.
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>(){
				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					if(result != null){
						// The server's message is shown on both success and failure; only success
						// finishes the activity, so after a failed submission the typed text is
						// still there to send again.
						if(result.result){
							showToast(result.message);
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
