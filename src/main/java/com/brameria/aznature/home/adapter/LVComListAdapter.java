/*
 * Binds a list of product beans to rows built from item_lv_comlist, showing image, name, current
 * price, an own-managed label and, in one display mode, a struck-through original price. Rows are
 * recycled through a ViewHolder stored in the view tag, so each getView call rebinds what it
 * shows. Tapping a row's tv_collection_comlist view sends a collection request for that product
 * with the stored account id when the settings report a logged-in state, and opens the login
 * screen otherwise. The request runs through the hosting BaseActivity, which shows and dismisses a
 * progress dialog and toasts the reply.
 */
package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.ComListActivity;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.home.response.ComDetalsResponse;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.fragment.HomeFragment;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.SettingUtil;
import com.brameria.aznature.util.UniversalHelper;

import java.util.ArrayList;

public class LVComListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * The constructor casts the Context to BaseActivity; requestCollection needs its progress
	 * dialog, network and toast methods.
	 */
	private BaseActivity context;
	/**
	 * Copied from HomeFragment.ISSALE at construction and compared with
	 * ComListActivity.intComListType in getView; later reassignment of ISSALE does not affect an
	 * existing adapter.
	 */
	private String showType;

	public LVComListAdapter(Context context, ArrayList<NewProductListListBean> list)
	{
		this.list = list;
		this.context = (BaseActivity) context;
		this.showType = HomeFragment.ISSALE;
		inflater = LayoutInflater.from(context);
	}

	private ArrayList<NewProductListListBean> list;

	@Override
	public int getCount()
	{
		// A null list still reports one row, which getView returns inflated but unbound because
		// binding is guarded by list != null.
		return list != null ? list.size() : 1;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private int itemPosition;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		itemPosition = position;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lv_comlist, null);
			holder.im = (ImageView) convertView.findViewById(R.id.im_lv_comlist);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_lv_comlist);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_item_lv_comlist);
			holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_oldprice_item_lv_comlist);
			holder.collection = (TextView) convertView.findViewById(R.id.tv_collection_comlist);
			holder.tvIsOwn = (TextView) convertView.findViewById(R.id.tv_isown_lv);
			// The strike-through flag is set once, when the row is inflated, so recycled rows keep
			// it without setting it again.
			holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null)
		{
			NewProductListListBean listBean = null;
			if (list.size() >= position)
			{
				listBean = list.get(position);
			}
			if (listBean != null)
			{
				// The image, label, name and price are bound only when a bean was fetched for this
				// position.
				UniversalHelper.loadImage(listBean.maxPicturePath, holder.im);
				// Only the exact string "y" selects the first label; null or any other value
				// selects the second.
				if("y".equals(listBean.ownManageStatus)){
					holder.tvIsOwn.setText("自营");
				}else{
					holder.tvIsOwn.setText("非自营");
				}
				holder.tvName.setText(listBean.name);
				holder.tvPrice.setText("￥" + listBean.nowprice);
			}
			// The old price is visible only in the intComListType mode; otherwise GONE removes it
			// from the row's layout.
			if (showType.equals(ComListActivity.intComListType))
			{
				holder.tvOldPrice.setVisibility(View.VISIBLE);
				holder.tvOldPrice.setText("￥" + listBean.price);
			}
			else
			{
				holder.tvOldPrice.setVisibility(View.GONE);
			}
			holder.collection.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			// This id is the same view held in holder.collection, so this call replaces the
			// listener set just above. It captures this call's position, and the product id is
			// read from the list when the tap happens.
			convertView.findViewById(R.id.tv_collection_comlist).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Logged-in users send the request with the accountId stored in settings;
					// others are sent to LoginActivity.
					if (SettingUtil.getInstance(context).getLoginState())
					{
						requestCollection(
								list.get(position).productId,
								SettingUtil.getInstance(context).getString("accountId"));
					}
					else
					{
						CommonUtil.skip(context, LoginActivity.class);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Shows the progress dialog before sending; every completion path dismisses it first, then
	 * toasts the server message for either result value, or the server_error string when the
	 * response is null.
	 */
	private void requestCollection(String productId, String accountId)
	{
		context.showProgressDialog();
		context.getNetWorkData(RequestMaker.getInstance().getRequestCollection(productId, accountId),
				new HttpRequestAsyncTask.OnCompleteListener<ComDetalsResponse>()
				{
					@Override
					public void onComplete(ComDetalsResponse result, String resultString)
					{
						context.dismissProgressDialog();
						if (result != null)
						{
							if (result.result)
							{
								context.showToast(result.message);
							}
							else
							{
								context.showToast(result.message);
							}
						}
						else
						{
							context.showToast(context.getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * Holds the views found once per inflated row.
	 */
	private class ViewHolder
	{
		TextView tvName;
		TextView tvPrice;
		TextView tvOldPrice;
		ImageView im;
		TextView collection;
		TextView tvIsOwn;
	}
}
