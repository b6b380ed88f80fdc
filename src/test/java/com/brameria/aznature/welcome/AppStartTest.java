/*
 * Runs the launch path under Robolectric: it opens GuideActivity, moves to its last page and taps
 * its button, then starts MainActivity with the captured intent and waits until the new-goods grid
 * shows a product whose name is also in the server's product list. The helpers tap, started,
 * waitFor and server come from ShopTestBase, and screenshot saves each screen as a PNG under
 * target.
 */
package com.brameria.aznature.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.brameria.aznature.R;
import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.home.bean.NewProductListListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher's guide, its button, then MainActivity's home tab filled from the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ShopTestBase {

	@Test
	public void guideOpensMainActivityWhoseHomeTabShowsTheServersProducts() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the third and last page without animation, so the screenshot shows the final
		// guide page.
		pager.setCurrentItem(2, false);
		screenshot(guide, "start-guide.png");

		tap(guide, R.id.guide_view_button);
		Intent next = started(guide, MainActivity.class);
		assertTrue(guide.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		GridView newGoods = main.findViewById(R.id.mygridview_newgoods);
		// The home tab's products are filled in after setup, so the test polls until the grid has
		// an adapter with at least one row.
		waitFor(() -> newGoods.getAdapter() != null && newGoods.getAdapter().getCount() > 0);
		String firstNew = ((NewProductListListBean) newGoods.getAdapter().getItem(0)).name;
		// Holds the state object's lock while it reads the product list, so the read cannot
		// overlap other code that synchronizes on it.
		synchronized (server.state) {
			assertTrue(server.state.products.stream().anyMatch(p -> firstNew.equals(p.getString("name"))));
		}
		screenshot(main, "start-home.png");
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measures and lays out the decor view again at its current size so that the bitmap
		// matches it. A root of zero width or height would make createBitmap throw.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
