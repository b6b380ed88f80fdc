/*
 * Each row shows one MessageBean from the list given to setItemList. A recycled row keeps its
 * ViewHolder in its tag, and xUtils fills that holder's fields once, from the ids in their
 * ViewInject annotations.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.MessageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * My messages: title, date and content of each.
 */
public class MessageAdapter extends MyBaseAdapter<MessageBean> {

	public MessageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and injected. A recycled row gets its holder back from the
		// tag, so all three texts are set again below for the new item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean item = getItem(position);
		holder.title.setText(item.title);
		holder.date.setText(item.createDate);
		holder.content.setText(item.content);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_title_item_message)
		TextView title;
		@ViewInject(R.id.tv_date_item_message)
		TextView date;
		@ViewInject(R.id.tv_content_item_message)
		TextView content;

		public ViewHolder(View view) {
			// Finds each annotated field's view by its ViewInject id inside this row and assigns
			// it.
			ViewUtils.inject(this, view);
		}
	}
}
