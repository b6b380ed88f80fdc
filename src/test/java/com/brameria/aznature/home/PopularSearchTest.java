/*
 * Opens the hot-search screen from the search box of the home or category tab and waits for its
 * six hot keywords. It checks that tapping a keyword, or searching typed text, starts
 * ComListActivity with a keyWord extra. It also checks that with an empty box the button reads 取消
 * and closes the screen.
 */
package com.brameria.aznature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.main.activity.MainActivity;

import org.junit.Test;

/** Hot search, reached from the search boxes of the home and category tabs. */
public class PopularSearchTest extends BrowsingTestBase {

	/** Taps a tab's search box and opens the screen it starts, with its hot keywords loaded. */
	private PopularSearchActivity openFrom(int tab, int searchBox) {
		MainActivity main = open(MainActivity.class, new Intent());
		// Tab 0 is home and tab 1 is category; the tab is switched first because each search box
		// lives on its own tab.
		MainActivity.turnCategoryFragment(tab);
		main.findViewById(searchBox).performClick();
		Intent next = started(main, PopularSearchActivity.class);
		PopularSearchActivity search = open(PopularSearchActivity.class, next);
		GridView hot = view(search, R.id.gv_popsearch);
		// Six keywords arrive from the server before any cell is read.
		waitFor(() -> hot.getAdapter().getCount() == 6);
		return search;
	}

	@Test
	public void hotKeywordOpensTheListSearchedForIt() {
		PopularSearchActivity search = openFrom(0, R.id.ll_search_home);
		GridView hot = view(search, R.id.gv_popsearch);
		// Each cell is itself a TextView, and position 2 holds 大米.
		TextView cell = (TextView) hot.getAdapter().getView(2, null, hot);
		assertEquals("大米", cell.getText().toString());
		hot.performItemClick(cell, 2, 2);
		Intent next = started(search, ComListActivity.class);
		assertEquals("大米", next.getStringExtra("keyWord"));
	}

	@Test
	public void typedTextSearchesAndEmptyTextCancels() throws Exception {
		PopularSearchActivity search = openFrom(1, R.id.ll_search_category);
		TextView button = view(search, R.id.tv_search_popsearch);
		EditText box = view(search, R.id.edittext_popsearch);
		// The button's label follows the box: 取消 while it is empty and 搜索 once text is typed.
		assertEquals("取消", button.getText().toString());
		box.setText("蜂蜜");
		assertEquals("搜索", button.getText().toString());
		tap(button);
		assertEquals("蜂蜜", nextStarted(search).getStringExtra("keyWord"));
		// A search leaves the screen open.
		assertFalse(search.isFinishing());

		box.setText("");
		assertEquals("取消", button.getText().toString());
		button.performClick();
		assertTrue(search.isFinishing());
	}
}
