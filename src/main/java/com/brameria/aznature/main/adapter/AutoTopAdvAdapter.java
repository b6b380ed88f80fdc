/*
 * Endless home-page banner. The pager is given a huge item count, and each pager position is
 * mapped onto the banner list by modulo, so swiping never reaches an end. The same object listens
 * for page changes and lights the dot in dotLayout that matches the current banner. notifyData
 * swaps in a new list and rebuilds the dots. Tapping a banner stores its index in MainActivity and
 * switches to the category fragment.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.aznature.R;
import com.brameria.aznature.home.bean.IndexImgListBean;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.util.UniversalHelper;
import com.brameria.aznature.widget.autoViewPager.RecyclingPagerAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * description : 首页顶部广告栏
 */
public class AutoTopAdvAdapter extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {

	private List<IndexImgListBean> topadvBeans;
	private LayoutInflater inflater;
	private LinearLayout dotLayout;
	private BitmapUtils bitmapUtils;
	private Context context;

	public AutoTopAdvAdapter(List<IndexImgListBean> topadvBeans, Context context, LinearLayout dotLayout) {
		this.topadvBeans = topadvBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dotLayout = dotLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topadv_viewpager, container, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Banners are looked up by wrapped index: with three banners, pager position 7 maps to
		// banner 7 % 3 = 1.
		UniversalHelper.loadImage(topadvBeans.get(getCurrentPosition(position)).picturePath, R.drawable.banner, R.drawable.banner, vh.imageViewImage);

		vh.imageViewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the wrapped index, not the raw pager position.
				MainActivity.categoryType = getCurrentPosition(position);
				MainActivity.turnCategoryFragment(1);
			}
		});
		System.out.println(topadvBeans.get(getCurrentPosition(position)).picturePath);
		return convertView;
	}

	private int getCurrentPosition(int position) {
		return position % topadvBeans.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Walks one dot per banner: the dot at the wrapped index turns white and the rest turn
		// grey.
		for (int i = 0; i < topadvBeans.size(); i++) {
			ImageView img = (ImageView) dotLayout.getChildAt(i);
			if (getCurrentPosition(position) == i) {
				img.setImageResource(R.drawable.ico_dot_white);
			} else {
				img.setImageResource(R.drawable.ico_dot_grey);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the pager effectively endless. A null or empty list gives zero
		// pages, which also keeps getCurrentPosition from dividing by zero.
		return (null != topadvBeans && !topadvBeans.isEmpty()) ? Integer.MAX_VALUE : 0;
	}

	private class ViewHolder {
		@ViewInject(R.id.item_topadv_viewpager_image)
		ImageView imageViewImage;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}

	}

	public void notifyData(List<IndexImgListBean> topadvBeans) {
		// The list and its dots are replaced unless the adapter's own list is passed back, which
		// clear() would empty.
		if (this.topadvBeans != topadvBeans) {
			this.topadvBeans.clear();
			this.topadvBeans.addAll(topadvBeans);
			dotLayout.removeAllViews();
			addDot();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 增加点
	 */
	private void addDot() {
		// Adds one dot per banner with a 10 px right margin; the first dot starts white to match
		// the first page.
		for (int i = 0; i < topadvBeans.size(); i++) {
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			if (i == 0) {
				img.setImageResource(R.drawable.ico_dot_white);
			} else {
				img.setImageResource(R.drawable.ico_dot_grey);
			}
			img.setLayoutParams(params);
			dotLayout.addView(img);
		}
	}

}
