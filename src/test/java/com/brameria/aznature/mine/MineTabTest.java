/*
 * Checks MainActivity's Mine tab for a certified account, an uncertified non-agent, a logged-out
 * user and two agents. It also covers the customer-service chat and the double-back exit. Tests
 * wait on views filled from the stub server, then check entries either by the next started intent
 * or by opening the started activity. Expected agent deadlines are read back from a copy of the
 * server's account, and one test removes a field from the seeded account under the state lock
 * before loading. The exit test advances Robolectric's main-looper clock to land outside and then
 * inside the double-press window.
 */
package com.brameria.aznature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.login.activity.CertificationActivity;
import com.brameria.aznature.login.activity.LoginActivity;
import com.brameria.aznature.main.activity.AgentPermissionsActivity;
import com.brameria.aznature.main.activity.MainActivity;
import com.brameria.aznature.main.activity.MyAgentActivity;
import com.chat.ChatActivityMy;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Mine tab: its header and badges, the agent area, the customer-service chat; leaving the app. */
public class MineTabTest extends MineTestBase {

	/**
	 * The count badge is the second child of the remind button's parent; whatever view sits at
	 * index 1 is cast to TextView.
	 */
	private static TextView badge(MainActivity main, int remind) {
		return (TextView) ((ViewGroup) main.findViewById(remind).getParent()).getChildAt(1);
	}

	@Test
	public void loggedInHeaderShowsTheAccountAndItsOrderBadges() {
		MainActivity main = mineTab("13800000001");
		// Waits for both the receive badge and the 80-pixel avatar bitmap, so the asserts below
		// read loaded data.
		waitFor(() -> badge(main, R.id.bt_remind_receive).getVisibility() == View.VISIBLE
				&& bitmapWidth(main.findViewById(R.id.login_imageView_photo)) == 80);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_head_login).getVisibility());
		assertEquals("林小溪", text(main, R.id.tv_nickname_fragment_mine));
		// Badge counts follow account "1"'s seeded orders.
		assertEquals("1", badge(main, R.id.bt_remind_pay).getText().toString());
		assertEquals("5", badge(main, R.id.bt_remind_receive).getText().toString());
		assertEquals("1", badge(main, R.id.bt_remind_evaluate).getText().toString());
		assertEquals("已认证", text(main, R.id.tv_certification_mine));
		// A certified account gets a toast instead of the certification screen.
		tap(main, R.id.tv_certification_mine);
		assertEquals("您已认证，无需再次认证!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uncertifiedAccountWithoutUnpaidOrdersOrNotAnAgent() {
		MainActivity main = mineTab("13800000002");
		waitFor(() -> badge(main, R.id.bt_remind_receive).getVisibility() == View.VISIBLE);
		// Badges with nothing to count are GONE rather than showing zero.
		assertEquals(View.GONE, badge(main, R.id.bt_remind_pay).getVisibility());
		assertEquals(View.GONE, badge(main, R.id.bt_remind_evaluate).getVisibility());
		tap(main, R.id.tv_certification_mine);
		// An uncertified account opens certification with its telephone in the "usename" extra.
		assertEquals("13800000002", started(main, CertificationActivity.class).getStringExtra("usename"));
		tap(main, R.id.ll_my_agent);
		// The non-agent answer arrives after a request, so the test waits for the toast rather
		// than reading the latest one.
		waitForToast("您还不是代理，请联系您的上级或管理员!");
	}

	@Test
	public void loggedOutHeaderAndEveryEntryLeadToLogin() {
		// A null telephone opens the tab with an empty intent, so no one is logged in.
		MainActivity main = mineTab(null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_head_login_not).getVisibility());
		// Every listed entry must start LoginActivity while logged out.
		for (int id : new int[] {R.id.img_head_login, R.id.rl_my_order_form, R.id.ll_waitpayment, R.id.ll_wait_goods,
				R.id.ll_wait_evaluation, R.id.ll_my_collection, R.id.ll_my_message, R.id.ll_my_score, R.id.ll_my_agent,
				R.id.ll_online_customer_service}) {
			tap(main, id);
			started(main, LoginActivity.class);
		}
	}

	/**
	 * Opens MyAgentActivity from the started intent and waits until the settings hold a non-empty
	 * agentNum before any assert reads the screen.
	 */
	private static MyAgentActivity agent(String telephone) {
		MainActivity main = mineTab(telephone);
		tap(main, R.id.ll_my_agent);
		MyAgentActivity agent = open(MyAgentActivity.class, waitForStart(main, MyAgentActivity.class));
		waitFor(() -> !settings().getString("agentNum").isEmpty());
		return agent;
	}

	private static AgentPermissionsActivity levelOf(MyAgentActivity agent) {
		tapTopRight(agent);
		return opened(agent, AgentPermissionsActivity.class);
	}

	@Test
	public void agentSeesEarningsAndSubAgentsAndItsLevel() {
		MyAgentActivity agent = agent("13800000004");
		// Account "4" has two sub-agents.
		assertEquals(2, ((ListView) agent.findViewById(R.id.listview_agent)).getAdapter().getCount());
		assertEquals("1280.50元", text(agent, R.id.tv_month_earnings));
		// The deadline is read from the server copy, so the expected text follows the seed.
		assertEquals("截止到" + account("4").getString("deadline") + " 24:00:00", text(agent, R.id.tv_time_end_agent));
		AgentPermissionsActivity level = levelOf(agent);
		assertEquals("12", text(level, R.id.tv_invite_code));
		assertEquals("一级", text(level, R.id.tv_agent_level));
		assertEquals("二级代理数量:", text(level, R.id.tv_level_agent_num));
		assertEquals("2", text(level, R.id.tv_agent_num));
	}

	@Test
	public void secondLevelAgentWithoutEarningsCountsCustomers() {
		synchronized (server.state) {
			// With proportion removed from account "5" before the screen loads, earnings show as
			// "0.0元".
			server.state.account("5").remove("proportion");
		}
		MyAgentActivity agent = agent("13800000005");
		assertEquals("0.0元", text(agent, R.id.tv_month_earnings));
		assertEquals("截止到" + account("5").getString("deadline") + " 24:00:00", text(agent, R.id.tv_time_end_agent));
		AgentPermissionsActivity level = levelOf(agent);
		assertEquals("二级", text(level, R.id.tv_agent_level));
		// A second-level agent shows the customer-count label instead of the second-level agent
		// count.
		assertEquals("客户数量:", text(level, R.id.tv_level_agent_num));
		assertEquals("0", text(level, R.id.tv_agent_num));
	}

	@Test
	public void customerServiceOpensTheChatWithTheContactStoredAtLogin() {
		MainActivity main = mineTab("13800000001");
		ChatActivityMy chat = go(main, R.id.ll_online_customer_service, ChatActivityMy.class);
		// The chat title carries the customer-service contact saved when the user logged in.
		assertEquals("在线客服：kefu", text(chat, android.R.id.text1));
	}

	@Test
	public void backTwiceWithinTwoAndAHalfSecondsQuits() {
		MainActivity main = mineTab(null);
		// Keys other than back are not consumed, so dispatchKeyEvent returns false.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After 2.6 s the first press has expired, so the next press shows the toast again. The
		// reset clears the old toast so the assert sees a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// One press inside a fresh window only warns; the process is still alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// A second press 2.0 s later falls inside the 2.5 s window, so the activity finishes and
		// the process is killed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Only an ACTION_DOWN event is sent, which is what triggers the back handling here.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
