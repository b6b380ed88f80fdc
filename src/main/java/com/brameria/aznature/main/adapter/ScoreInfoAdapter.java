/*
 * Binds score-history entries to rows, showing a label with the order id, a signed amount and the
 * creation time; for example, a "pay" entry of 50 shows "+50" and an "exchange" entry of 50 shows
 * "-50".
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.ScoreItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ScoreInfoAdapter extends MyBaseAdapter<ScoreItemBean> {

	public ScoreInfoAdapter(Context context) {
		super(context);
	}

	/**
	 * The row view is recycled through the holder stored in its tag.
	 */
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_listview_scoreinfo, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ScoreItemBean scoreItemBean = getItem(position);
		// Only the types "pay" and "exchange" set the label and amount; any other type leaves both
		// as they were.
		if ("pay".equals(scoreItemBean.scoreType)) {
			holder.tvScoreOrder.setText("奖励积分(订单号:" + scoreItemBean.orderId + ")");
			holder.tvMargin.setText("+" + scoreItemBean.scoreValue);
		} else if ("exchange".equals(scoreItemBean.scoreType)) {
			holder.tvScoreOrder.setText("消费积分(订单号:" + scoreItemBean.orderId + ")");
			holder.tvMargin.setText("-" + scoreItemBean.scoreValue);
		}
		holder.tvTime.setText(scoreItemBean.createTime);
		return view;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_scoreinfo)
		TextView tvScoreOrder;

		@ViewInject(R.id.tv_time_scoreinfo)
		TextView tvTime;

		@ViewInject(R.id.tv_score_margin)
		TextView tvMargin;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
