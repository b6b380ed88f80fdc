/*
 * Opens MainActivity on the category tab and checks the catalog list on the left and the product
 * grid on the right. Picking a catalog moves the red highlight, changes the grid title and loads
 * that catalog's products; a grid cell then starts the product detail. products() joins the grid
 * adapter's product ids into one space-separated string, such as "101 102 103", and
 * waitForProducts polls until that string matches.
 */
package com.brameria.aznature.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.home.bean.NewProductListListBean;
import com.brameria.aznature.main.activity.MainActivity;

import org.junit.Test;

/** The category tab: catalogs on the left, the chosen catalog's products on the right. */
public class CategoryTabTest extends BrowsingTestBase {

	private MainActivity main;

	private String products() {
		GridView grid = view(main, R.id.gridview_fragment_type);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((NewProductListListBean) grid.getAdapter().getItem(i)).productId).append(' ');
		}
		return names.toString().trim();
	}

	private void waitForProducts(String ids) {
		// The grid has no adapter until its first load, so that is checked before the ids are
		// read.
		waitFor(() -> ((GridView) view(main, R.id.gridview_fragment_type)).getAdapter() != null && ids.equals(products()));
	}

	private TextView row(int position) {
		ListView catalogs = view(main, R.id.listliew);
		// Builds a fresh row view with no view to reuse, so its text colour reflects the adapter's
		// current selection.
		return (TextView) catalogs.getAdapter().getView(position, null, catalogs);
	}

	private void assertRed(int position, boolean red) {
		assertEquals(main.getResources().getColor(red ? R.color.red_category : R.color.black_category),
				row(position).getCurrentTextColor());
	}

	@Test
	public void pickingACatalogRecoloursAndLoadsItsProductsWhichOpenTheirDetail() {
		// categoryType is static, so it is set before the activity opens.
		MainActivity.categoryType = 0;
		main = open(MainActivity.class, new Intent());
		MainActivity.turnCategoryFragment(1);
		waitForProducts("101 102 103");
		ListView catalogs = view(main, R.id.listliew);
		assertEquals(5, catalogs.getAdapter().getCount());
		assertEquals("新鲜水果", row(0).getText().toString());
		assertEquals("新鲜水果", text(main, R.id.tv_gvtittle_category));
		assertRed(0, true);
		assertRed(2, false);

		// Clicking catalog 2 turns row 0 black and row 2 red, sets the title to that catalog, and
		// loads products 110, 111 and 112.
		catalogs.performItemClick(row(2), 2, 2);
		assertRed(0, false);
		assertRed(2, true);
		assertEquals("有机蔬菜", text(main, R.id.tv_gvtittle_category));
		waitForProducts("110 111 112");

		GridView grid = view(main, R.id.gridview_fragment_type);
		// Grid position 1 is the second product, 111, which is the id the detail intent must
		// carry.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = started(main, ComDetalsActivity.class);
		assertEquals("111", next.getStringExtra("productId"));
	}
}
