/*
 * Drives the health-card flow through Robolectric against the stub server. Each test logs a user
 * in, edits that user's record on the server, then taps the home screen's first tile to see which
 * screen it starts. A user with a bound hospital gets HealthCardActivity, whose fields fill in
 * asynchronously. Its unbind clears the binding on both the server and the app, then returns to
 * MainActivity. An unbound user is sent to BindHospitalActivity instead. The started Intent is
 * read from the shadow and the target activity is then built by hand, because Robolectric does not
 * launch it.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HealthCardTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server's user records are JSON objects edited in place, so each change shows up in
		// the server's later answers.
		server = AppTestSupport.server();
	}

	/** Starts the app and taps the home screen's 就诊卡 tile (BOUND_HORPITAL, the first function). */
	private Intent tapCardTile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the feed loads 500 ms after its view
		AppTestSupport.settle();
		RecyclerView grid = main.findViewById(R.id.rv_main_func);
		// Position 0 must already have a view holder, which the idle and settle above provide; a
		// null holder here would throw.
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Returns null when the tap started nothing, in which case the callers' getComponent would
		// throw.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void cardShowsTheBoundHospitalAndUnbinds() throws Exception {
		AppTestSupport.loginAs("13900101101");
		// These fields are set after login. The main screen built in tapCardTile refreshes the
		// user from the server on start, which is how the tile sees the binding.
		JSONObject u = server.user("13900101101");
		u.put("hospitalId", 17L);
		u.put("hospital", JSONObject.parseObject("{\"id\":17,\"abbreviation\":\"仁和中医院\"}"));
		u.put("realName", "李娜");
		u.put("idNo", BindHospitalTest.ID_NO);
		u.put("visitCard", "1700009999");
		Intent intent = tapCardTile();
		assertEquals(HealthCardActivity.class.getName(), intent.getComponent().getClassName());
		HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class, intent).setup().get();
		TextView hos = card.findViewById(R.id.tv_card_hos);
		// The card loads its data after setup, so the test waits until the hospital line has text
		// before reading any field.
		AppTestSupport.waitFor(() -> hos.length() > 0);
		// This name is not the abbreviation stored on the user's nested hospital object above, so
		// the card's hospital line comes from another source than that object.
		assertEquals("中山一院生殖医学中心", hos.getText().toString());
		assertEquals("1700009999", ((TextView) card.findViewById(R.id.tv_card_med)).getText().toString());
		assertEquals("李娜", ((TextView) card.findViewById(R.id.tv_card_name)).getText().toString());
		assertEquals(BindHospitalTest.ID_NO, ((TextView) card.findViewById(R.id.tv_card_idcard)).getText().toString());

		// From the card: unbind clears the server's hospital and the app's, then the main screen.
		BindHospitalTest.tap(card, R.id.tv_card_unbind);
		// The card finishes only once unbind has been answered, so the checks below wait for
		// isFinishing first.
		AppTestSupport.waitFor(card::isFinishing);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.user("13900101101").get("hospitalId"));
		assertNull(MyApplication.getInstance().userManager.getUserBean().getHospitalId());
		assertEquals(MainActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unboundUserIsSentToBinding() throws Exception {
		AppTestSupport.loginAs("13900101102");
		assertEquals(BindHospitalActivity.class.getName(), tapCardTile().getComponent().getClassName());

		// The card opened without a bound card (the server says so): unbind has nothing to do.
		HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class).setup().get();
		AppTestSupport.waitFor(() -> "您还未绑定医院".equals(ShadowToast.getTextOfLatestToast()));
		BindHospitalTest.tap(card, R.id.tv_card_unbind);
		// The settle lets any request the tap made complete; the card still being open then shows
		// that unbind did nothing.
		AppTestSupport.settle();
		assertFalse(card.isFinishing());
	}
}
