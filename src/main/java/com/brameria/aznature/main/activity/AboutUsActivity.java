/*
 * About screen with two tappable rows. One opens a centered confirm dialog that places a call to
 * customer service. The other starts an update check through the update agent. Views are bound by
 * annotation in setContentLayout, so the listeners wired in dealLogicBeforeInitView rely on that
 * binding having run first. Taps reach onClickEvent through the base class.
 */
package com.brameria.aznature.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.util.DisplayUtil;
import com.brameria.aznature.widget.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.mCommonTopBar_aboutus)
	private CommonTopBar mCommonTopBar;
	@ViewInject(R.id.rl_tele_customer_service)
	private RelativeLayout rlTele;
	@ViewInject(R.id.rl_check_update)
	private RelativeLayout rlCheckUpdate;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_about_us);
		// Injection must follow setContentView, because it looks up the annotated ids in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mCommonTopBar.setTitle("关于我们");
		mCommonTopBar.setRightVisibility(false, false);
		
		rlTele.setOnClickListener(this);
		rlCheckUpdate.setOnClickListener(this);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_tele_customer_service:
			showCallDialog();
			break;
		case R.id.rl_check_update:
			// Starts an update check as soon as the row is tapped.
			UmengUpdateAgent.forceUpdate(AboutUsActivity.this);
			break;
		default:
			break;
		}
	}
	 public void showCallDialog(){
			final Dialog dialog=new Dialog(this,R.style.Theme_dialog);
			dialog.setContentView(R.layout.general_dialog);
			TextView tvTitle=(TextView) dialog.findViewById(R.id.tv_title);
			TextView tvLeft=(TextView) dialog.findViewById(R.id.tv_left);
			TextView tvRight=(TextView) dialog.findViewById(R.id.tv_right);
			tvTitle.setText("拨打客服电话:55501234");
			tvLeft.setText("取消");
			tvRight.setText("拨打");
			tvLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			tvRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// ACTION_CALL dials at once without opening the dialer screen, and it needs
					// the call-phone permission.
					Intent intent= new Intent(Intent.ACTION_CALL,Uri.parse("tel:55501234"));
					startActivity(intent);
				}
			});
			Window window=dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp= window.getAttributes();
			// Stretches the dialog to the screen width. The changed attributes take effect only
			// when they are set back on the window.
			lp.width=DisplayUtil.getScreenWidth(this);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.centerdialogstyle);
			
			dialog.show();
			
		}
}
