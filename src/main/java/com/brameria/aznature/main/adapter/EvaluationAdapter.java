/*
 * Builds one review row per order item, with a rating bar, a comment box and a clear button, and
 * writes every edit straight back into that item, so the item list itself holds the review data.
 * Rows are inflated fresh on each call, with no recycling. The index field remembers the last row
 * whose comment box was tapped, so that row takes focus again after the list rebinds.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.main.bean.OrderItem;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.util.UniversalHelper;

public class EvaluationAdapter extends MyBaseAdapter<OrderItem> {
	/**
	 * -1 means no comment box has been tapped yet.
	 */
	private int index = -1;
	public EvaluationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view on each call keeps a reused EditText from collecting text watchers that would
		// write into another row's item.
		View view = View.inflate(context, R.layout.item_listview_evaluation, null);
		TextView name = (TextView) view.findViewById(R.id.tv_name_evaluation);
		TextView count = (TextView) view.findViewById(R.id.tv_count_evaluation);
		RatingBar rb = (RatingBar) view.findViewById(R.id.rb_score_evaluation);
		ImageView img_evaluation = (ImageView) view.findViewById(R.id.img_evaluation);
		final EditText editEvaluation = (EditText) view.findViewById(R.id.edittext_evaluation);
		final ImageView etClear = (ImageView) view.findViewById(R.id.img_edittext_clear);
		etClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtil.isNotEmpty(editEvaluation.getText().toString())){
					editEvaluation.setText("");
				}
			}
		});
		final OrderItem item = getItem(position);
		UniversalHelper.loadImage(item.imgUrl, img_evaluation);
		name.setText(item.productName);
		count.setText("X"+item.count);
		// The text is set before the watcher is added, so filling the box does not write back into
		// the item.
		editEvaluation.setText(item.evaluateContent);
		// A row the user has not rated counts 5 stars; the bar shows the item's stars, also after a rebind.
		if (StringUtil.isEmpty(item.evaluatScore)) {
			item.evaluatScore = "5";
		}
		rb.setRating(Float.parseFloat(item.evaluatScore));
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Stars are stored as a whole-number string: a rating of 3.5 is stored as "3".
				item.evaluatScore = (int) rating+"";
			}
		});
		editEvaluation.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Recording the row on touch-up lets the next getView call give focus back to it.
				if(event.getAction() == MotionEvent.ACTION_UP){
					index = position;
				}
				// Returning false lets the EditText handle the touch itself, so the cursor and
				// keyboard still work.
				return false;
			}
		});
		editEvaluation.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				item.evaluateContent = s.toString();
				// The clear button is visible only while the box has text.
				if(StringUtil.isNotEmpty(s.toString())){
					etClear.setVisibility(View.VISIBLE);
				}else{
					etClear.setVisibility(View.GONE);
				}
			}
		});
		// Focus is cleared first, then given back only to the remembered row.
		editEvaluation.clearFocus();
		if(index!=-1){
			if(index==position){
				editEvaluation.requestFocus();
			}
		}
		return view;
	}
}
