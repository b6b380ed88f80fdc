/*
 * Adapter for the address list. Each row shows the receiver, phone and full address, with a
 * checkbox marking the default address and actions to edit and delete. The adapter is the single
 * click listener for all three controls and finds the row from the position stored in each view's
 * tag. Edit opens EditAddressActivity with the row's fields. Delete first asks for confirmation.
 * Delete and default toggling call the server and then ask the owning AddressActivity to reload.
 * Those paths and the dialog width use addressActivity, which only the two-argument constructor
 * sets.
 */
package com.brameria.aznature.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.activity.AddressActivity;
import com.brameria.aznature.main.activity.EditAddressActivity;
import com.brameria.aznature.main.bean.AddressBean;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.DisplayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * description : 地址列表adapter
 */
public class AddressAdapter extends MyBaseAdapter<AddressBean> implements View.OnClickListener {

	private AddressActivity addressActivity;

	public AddressAdapter(Context context) {
		super(context);

	}

	public AddressAdapter(Context context, AddressActivity addressActivity) {
		super(context);
		this.addressActivity = addressActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view gets a holder stored as its tag, and a reused view gives
		// its holder back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AddressBean addressBean = getItem(position);
		holder.name.setText(addressBean.receiveName);
		holder.tele.setText(addressBean.telephone);
		// The full address is addressName followed directly by pcadetail, with no separator.
		holder.address.setText(addressBean.addressName + addressBean.pcadetail);
		String isdefault = addressBean.isdefault;
		// Tags are reset on every bind so a recycled row reports its new position when clicked.
		holder.addressCheck.setTag(position);
		// Only "y" marks the default; any other value leaves the box unchecked.
		if ("y".equals(isdefault)) {
			holder.addressCheck.setChecked(true);
		} else {
			holder.addressCheck.setChecked(false);
		}
		holder.addressCheck.setOnClickListener(this);
		holder.llEdit.setOnClickListener(this);
		holder.llDelete.setOnClickListener(this);

		holder.llEdit.setTag(position);
		holder.llDelete.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// One handler serves all three controls, told apart by view id. The row position comes
		// from the tag written in getView.
		int position = -1;
		if (v.getTag() != null) {
			position = (Integer) v.getTag();
		}
		switch (v.getId()) {
		case R.id.ll_edit_address:
			// Each field is passed under its own key so the edit screen can show the current
			// values.
			Bundle bundle = new Bundle();
			bundle.putString("addressId", getItem(position).addressId);
			bundle.putString("receiveName", getItem(position).receiveName);
			bundle.putString("telephone", getItem(position).telephone);
			bundle.putString("pcadetail", getItem(position).pcadetail);
			bundle.putString("addressName", getItem(position).addressName);
			bundle.putString("isdefault", getItem(position).isdefault);
			CommonUtil.skip(context, EditAddressActivity.class, bundle);
			break;
		case R.id.ll_delete_address:
			showDialogIsDel(position);
			break;
		case R.id.address_check:
			// The click sends the opposite of the stored flag. A value other than "y" or "n" sends
			// nothing.
			if ("y".equals(getItem(position).isdefault)) {
				setDefaultAddress(position, "n");
			} else if ("n".equals(getItem(position).isdefault)) {
				setDefaultAddress(position, "y");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The confirmation uses the shared general_dialog layout; only the right-hand button runs the
	 * delete.
	 */
	private void showDialogIsDel(final int position) {
		Dialog dialog = null;
		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(R.layout.general_dialog);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
		tvTitle.setText("是否删除该地址?");
		tvLeft.setText("否");
		tvRight.setText("是");
		// A final copy lets the anonymous listeners dismiss the dialog.
		final Dialog finalDialog = dialog;
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
				delAddress(position);
			}
		});

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width comes from the owning activity, so the dialog spans the screen.
		lp.width = DisplayUtil.getScreenWidth(addressActivity);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.centerdialogstyle); // 添加动画
		dialog.show();
	}

	/**
	 * 删除地址
	 * 
	 * @param position
	 */
	private void delAddress(final int position) {
		((BaseActivity) context).showProgressDialog();
		// The request names only the address id. Any non-null response, whether or not it reports
		// success, reloads the list; a null response shows the server error.
		Request request = RequestMaker.getInstance().delAddressRequest(getItem(position).addressId);
		((BaseActivity) context).getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (result != null) {
					addressActivity.initData(false);
				} else {
					((BaseActivity) context).showToast(((BaseActivity) context).getString(R.string.server_error));
				}
			}

		});
	}

	private void setDefaultAddress(int position, String isdefault) {
		((BaseActivity) context).showProgressDialog();
		// Sends the account id, the address id and the new flag.
		Request request = RequestMaker.getInstance().setDefaultAddressRequest(
				UserInfoDao.getInstance(context).getUserInfo().accountId, getItem(position).addressId, isdefault);
		((BaseActivity) context).getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (result != null) {
					addressActivity.initData(false);
				} else {
					((BaseActivity) context).showToast(((BaseActivity) context).getString(R.string.server_error));
				}
			}

		});
	}

	/**
	 * Holds the injected row views so recycled rows skip the view lookups.
	 */
	class ViewHolder {

		@ViewInject(R.id.address_check)
		CheckBox addressCheck;
		@ViewInject(R.id.name_activity_address)
		TextView name;
		@ViewInject(R.id.tele_activity_address)
		TextView tele;
		@ViewInject(R.id.address_activity_address)
		TextView address;
		@ViewInject(R.id.ll_edit_address)
		LinearLayout llEdit;
		@ViewInject(R.id.ll_delete_address)
		LinearLayout llDelete;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}

	}

}
