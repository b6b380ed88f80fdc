/*
 * Binds each agent record to a recycled row showing a rank number, nickname, sales total,
 * commission and deadline.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.SecondAgentBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyAgentAdapter extends MyBaseAdapter<SecondAgentBean> {

	public MyAgentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listview_agent, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SecondAgentBean agent = getItem(position);
		// The number comes from the row position, counted from 1, not from the record: position 0
		// shows NO.1.
		holder.no.setText("NO."+(position+1));
		holder.name.setText(agent.nickName);
		// The sales total and commission are shown as received with a currency suffix. The
		// commission also gets a leading plus sign, so 12.5 shows as +12.5元.
		holder.sale.setText(agent.total+"元");
		holder.commission.setText("+"+agent.commision+"元");
		holder.timeEnd.setText(agent.deadline);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_num_agent)
		TextView no;
		@ViewInject(R.id.tv_name_agent)
		TextView name;
		@ViewInject(R.id.tv_sale_agent)
		TextView sale;
		@ViewInject(R.id.tv_commission_agent)
		TextView commission;
		@ViewInject(R.id.tv_time_agent)
		TextView timeEnd;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
