/*
 * Shows score records in a grid, each cell with a name, a score followed by a points suffix, a
 * product picture and an exchange button. getView stores the row position as the button's tag.
 * onClick passes that position to MyScoreActivity, which must be the hosting context, to show the
 * exchange dialog.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.activity.MyScoreActivity;
import com.brameria.aznature.main.bean.ScoreRecordBean;
import com.brameria.aznature.util.UniversalHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyScoreAdapter extends MyBaseAdapter<ScoreRecordBean> implements
		View.OnClickListener {

	public MyScoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gridview_score,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreRecordBean scoreRecordBean = getItem(position);
		holder.tvName.setText(scoreRecordBean.name);
		// A score of 200 is shown as "200积分".
		holder.tvScore.setText(scoreRecordBean.score + "积分");

		// 设置监听
		holder.tvExchange.setOnClickListener(this);

		// 设置tag
		holder.tvExchange.setTag(position);

		// The small picture path is loaded on every bind, so a recycled cell shows this record's
		// image.
		UniversalHelper.loadImage(scoreRecordBean.smallPicturePath,
				holder.imgProduct);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = -1;
		if (v.getTag() != null) {
			position = (Integer) v.getTag();
		}
		// Only the exchange view is handled. The context is cast to MyScoreActivity, so this
		// adapter works only inside that activity.
		switch (v.getId()) {
		case R.id.tv_exchange_score:
			((MyScoreActivity) context).showExchangeDialog(position);
			break;

		default:
			break;
		}

	}

	/**
	 * Holds a cell's views, filled by the xUtils ViewUtils.inject call from the ids on each field.
	 */
	class ViewHolder {
		@ViewInject(R.id.tv_name_myscore)
		TextView tvName;
		@ViewInject(R.id.tv_score_myscore)
		TextView tvScore;
		@ViewInject(R.id.img_product_score)
		ImageView imgProduct;
		@ViewInject(R.id.tv_exchange_score)
		TextView tvExchange;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
