/*
 * Binds a list of product beans to grid cells built from item_gv_comlist, showing name, current
 * price, an own-managed label, an image and, in one display mode, a struck-through original price.
 * Cells are recycled through a ViewHolder kept in the view tag, so each getView call rebinds every
 * field it touches. Tapping a cell's tv_gv_item_comlist view sends a collection request for that
 * product with the stored account id when the settings report a logged-in state, and opens the
 * login screen otherwise. The request runs through the hosting BaseActivity, which shows and
 * dismisses a progress dialog and toasts the reply.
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

public class GVComListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * The constructor casts the given Context to BaseActivity, so the adapter can only be built
	 * from such an activity; requestCollection relies on its dialog, network and toast methods.
	 */
	private BaseActivity context;
	/**
	 * Copied from HomeFragment.ISSALE once at construction, so later reassignment of that field
	 * does not reach an existing adapter; getView compares it with ComListActivity.intComListType.
	 */
	private String showType;

	public GVComListAdapter(Context context, ArrayList<NewProductListListBean> list)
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
		// With a null list one cell is reported; getView then returns that inflated cell unbound,
		// since all binding sits inside the list != null check.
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
		this.itemPosition = position;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gv_comlist, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_item_gv_comlist);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_item_gv_comlist);
			holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_oldprice_item_gv_comlist);
			holder.im_item_gv_comlist = (ImageView) convertView.findViewById(R.id.im_item_gv_comlist);
			holder.tvIsOwn = (TextView)convertView.findViewById(R.id.tv_isown_gv);
			// Storing the holder in the tag lets a recycled convertView skip the findViewById
			// lookups.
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
			// In the intComListType mode the old price is shown and the strike-through flag is
			// OR-ed into the existing paint flags, keeping the others; in any other mode it is
			// GONE, so it takes no space in the cell.
			if (showType.equals(ComListActivity.intComListType))
			{
				holder.tvOldPrice.setText("￥" + listBean.price);
				holder.tvOldPrice.setVisibility(View.VISIBLE);
				holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else
			{
				holder.tvOldPrice.setVisibility(View.GONE);
			}
			UniversalHelper.loadImage(listBean.maxPicturePath, holder.im_item_gv_comlist);
			// The listener is replaced on every bind and captures this call's position, so a
			// recycled cell always acts for its current row; the product id is read from the list
			// at tap time, not at bind time.
			convertView.findViewById(R.id.tv_gv_item_comlist).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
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
	 * The progress dialog is shown before the request, and the listener dismisses it first on
	 * every completion path. The server message is toasted whether result is true or false; a null
	 * response toasts the server_error string instead.
	 */
	private void requestCollection(String productId,String accountId)
	{
		context.showProgressDialog();
		context.getNetWorkData(RequestMaker.getInstance().getRequestCollection(productId,accountId),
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
	 * Holds the views found once per inflated cell.
	 */
	private class ViewHolder
	{
		TextView tvName;
		TextView tvPrice;
		TextView tvOldPrice;
		ImageView im_item_gv_comlist;
		TextView tvIsOwn;
	}
}
