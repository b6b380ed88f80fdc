/*
 * Loads the popular search entries from the server each time the screen resumes and shows them in
 * a grid. Tapping an entry, or pressing the search button once text is entered, opens
 * ComListActivity with the chosen text as the "keyWord" extra. The text watcher keeps keyWord and
 * blHasText in step with the box, and the button reads them to decide between searching and
 * closing the screen.
 */
package com.brameria.aznature.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.home.adapter.GVPopSearchAdapter;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.home.response.PopularResponse;
import com.brameria.aznature.util.CommonUtil;
import com.brameria.aznature.util.StringUtil;
import com.brameria.aznature.widget.ClearEditText;

import java.util.ArrayList;

public class PopularSearchActivity extends BaseActivity {

	private ClearEditText edittext_popsearch;
	private GridView gv_popsearch;
	private GVPopSearchAdapter adapter;

	private TextView tv_search_popsearch;
	/**
	 * Starts false, so the button closes the screen until text is typed.
	 */
	private boolean blHasText;
	private String keyWord;

	/**
	 * Set from each successful response and null until then.
	 */
	private ArrayList<NewProductListListBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_populor_search);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the result screen, so the grid shows the
		// latest list.
		requestPopular();
	}

	@Override
	public void dealLogicBeforeInitView() {
		findViewById(R.id.tv_back_popsearch).setOnClickListener(this);
		tv_search_popsearch = (TextView) findViewById(R.id.tv_search_popsearch);
		edittext_popsearch = (ClearEditText) findViewById(R.id.edittext_popsearch);
		gv_popsearch = (GridView) findViewById(R.id.gv_popsearch);
		// This first adapter gets the list as it stands before any fetch; requestPopular replaces
		// it on success.
		adapter = new GVPopSearchAdapter(this, list);
		gv_popsearch.setAdapter(adapter);

	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		tv_search_popsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// blHasText is true only while the box holds non-empty text. The button then searches;
				// otherwise it finishes the screen.
				if (blHasText) {
					Bundle b = new Bundle();
					b.putString("keyWord", keyWord);
					CommonUtil.skip(PopularSearchActivity.this,
							ComListActivity.class, b);
				} else {
					finish();
				}
			}
		});

		edittext_popsearch.addTextChangedListener(new TextWatcher() {

		
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button label and blHasText change together: non-empty text shows the search
				// label, empty text shows the cancel label.
				keyWord = edittext_popsearch.getText().toString();
				if (!StringUtil.isEmpty(keyWord)) {
					blHasText = true;
					tv_search_popsearch.setText("搜索");
				} else {
					blHasText = false;
					tv_search_popsearch.setText("取消");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		gv_popsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle b = new Bundle();
				if (list != null) {
					// Without a loaded list, the last typed keyword is sent instead.
					keyWord = list.get(position).name;
				}
				b.putString("keyWord", keyWord);
				CommonUtil.skip(PopularSearchActivity.this,
						ComListActivity.class, b);
			}
		});

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_back_popsearch:
			// The back arrow closes the screen.
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 热门搜索
	 */
	private void requestPopular() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getPopularRequest();
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnCompleteListener<PopularResponse>() {
					@Override
					public void onComplete(PopularResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.result) {
								// A new adapter is built and set for each successful response; a
								// response with result false leaves the grid as it was and shows
								// no message.
								list = result.object;
								adapter = new GVPopSearchAdapter(
										PopularSearchActivity.this, list);
								gv_popsearch.setAdapter(adapter);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}
}
