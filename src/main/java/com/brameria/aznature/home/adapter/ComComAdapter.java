package com.brameria.aznature.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.home.bean.ComComReplayListBean;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;

import java.util.List;

/**
 * Product replies: the author's avatar and nickname, the stars, the text and the date. It keeps
 * the caller's list, which the caller refills before notifyDataSetChanged.
 */
public class ComComAdapter extends MyBaseAdapter<ComComReplayListBean>
{
	public ComComAdapter(Context context, List<ComComReplayListBean> list)
	{
		super(context);
		setItemList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_com_com, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.im_head_item_com_com);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_com_com);
			holder.level = (RatingBar) convertView.findViewById(R.id.rb_item_com_com);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content_item_com_com);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date_item_com_com);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ComComReplayListBean item = getItem(position);
		// An account without a nickname shows its user name.
		holder.name.setText(StringUtil.isEmpty(item.account.nickName) ? item.account.userName : item.account.nickName);
		holder.level.setRating(item.level);
		holder.content.setText(item.content);
		holder.date.setText(item.createDate);
		// Reset first: a recycled row must not keep another author's avatar when this one has none.
		holder.head.setImageResource(R.drawable.head_defaule);
		UniversalHelper.loadImage(item.account.indexImg, R.drawable.head_defaule, R.drawable.head_defaule, holder.head);
		return convertView;
	}

	private class ViewHolder
	{
		ImageView head;
		TextView name;
		RatingBar level;
		TextView content;
		TextView date;
	}
}
