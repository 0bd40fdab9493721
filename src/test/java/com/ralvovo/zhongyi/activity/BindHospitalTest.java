/*
 * Binds the signed-in user to a hospital from the Me tab. The ID number and real name rows get
 * their InforInputActivity result handed back directly, then bind is pressed. The test checks the
 * server's user, the app's user bean and the return to MainActivity. It also covers unbinding, the
 * booking entry after binding in the same session, the ID check and the skip warning.
 */
package com.ralvovo.zhongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindHospitalTest {
	/**
	 * The app accepts this number. The ID test uses the same number with a different last
	 * character, which the app rejects.
	 */
	static final String ID_NO = "110105199003071239";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** Starts the app, opens the Me tab and taps the current hospital: the bind screen, once the server answered. */
	private BindHospitalActivity openFromMe() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settling after start and again after the tab switch lets the server's answers reach the
		// Me fragment before its current-hospital row is tapped.
		AppTestSupport.settle();
		main.findViewById(R.id.tab_settings).performClick();
		AppTestSupport.settle();
		main.getCurFragment().getView().findViewById(R.id.tv_current_hospital).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BindHospitalActivity.class.getName(), intent.getComponent().getClassName());
		BindHospitalActivity bind = Robolectric.buildActivity(BindHospitalActivity.class, intent).setup().get();
		// Text in cur_version is taken as the sign that the bind screen's server answer has been
		// handled.
		AppTestSupport.waitFor(() -> ((TextView) bind.findViewById(R.id.cur_version)).length() > 0);
		return bind;
	}

	/** Taps a row and returns what InforInputActivity would: the row's request code and the typed text. */
	private static void input(Activity a, int row, int request, String text) {
		a.findViewById(row).performClick();
		// The row must start InforInputActivity for a result with the given request code. The
		// result is then handed back as RESULT_OK with the text under "content", without running
		// that activity.
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(InforInputActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(request, next.requestCode);
		shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("content", text));
	}

	static void tap(Activity a, int id) {
		// Looper time is advanced 600 ms before each click so that a guard set by the previous
		// click has expired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		a.findViewById(id).performClick();
	}

	@Test
	public void bindFromMeThenUnbind() throws Exception {
		AppTestSupport.loginAs("13900101001");
		BindHospitalActivity bind = openFromMe();
		// The hospital it binds to is named as the server names hospital 17 (as the card screen shows it).
		String hospital17 = server.hospitals().stream().filter(h -> h.getLongValue("id") == 17).findFirst().get().getString("name");
		assertEquals(hospital17, ((PreferenceRightDetailView) bind.findViewById(R.id.user_hos)).getContent());
		input(bind, R.id.id_card, 1002, ID_NO);
		input(bind, R.id.realname_tv, 1004, "王芳");
		tap(bind, R.id.tv_bind_btn);
		AppTestSupport.waitFor(bind::isFinishing);
		assertEquals(17L, (long) server.user("13900101001").getLong("hospitalId"));
		assertEquals(ID_NO, server.user("13900101001").getString("idNo"));
		assertEquals("王芳", server.user("13900101001").getString("realName"));
		// The app's own user bean is updated as well, not only the server's user.
		assertEquals(17L, (long) MyApplication.getInstance().userManager.getUserBean().getHospitalId());
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		// Bound now: the screen shows the ID from the server and only the unbind action.
		BindHospitalActivity again = openFromMe();
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_releaseBind).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.tv_bind_btn).getVisibility());
		assertEquals(ID_NO, ((PreferenceRightDetailView) again.findViewById(R.id.id_card)).getContent());
		tap(again, R.id.tv_releaseBind);
		AppTestSupport.waitFor(again::isFinishing);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// Unbinding clears hospitalId both on the server and in the app's bean; each is null
		// afterwards, not 0.
		assertNull(server.user("13900101001").getLong("hospitalId"));
		assertNull(MyApplication.getInstance().userManager.getUserBean().getHospitalId());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Bound during the session, the Me tab's 预约 opens the booking page instead of the binding again. */
	@Test
	public void bookingFromMeAfterBindingInTheSession() throws Exception {
		// A new user with no hospital, so the first tap on 预约 leads to BindHospitalActivity.
		AppTestSupport.loginAs("13900002501");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View me = MeTabTest.openMeTab(main);
		Intent intent = MeTabTest.click(main, me, R.id.my_yuyue);
		assertEquals(BindHospitalActivity.class.getName(), intent.getComponent().getClassName());
		BindHospitalActivity bind = Robolectric.buildActivity(BindHospitalActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> ((TextView) bind.findViewById(R.id.cur_version)).length() > 0);
		input(bind, R.id.id_card, 1002, ID_NO);
		input(bind, R.id.realname_tv, 1004, "王芳");
		tap(bind, R.id.tv_bind_btn);
		AppTestSupport.waitFor(bind::isFinishing);
		while (shadowOf(main).getNextStartedActivity() != null) ; // the screens started so far
		MeTabTest.click(main, me, R.id.my_yuyue);
		// The second tap's target comes after the session's bind, so the test waits until an
		// activity is started.
		AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent booking = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("我的预约", booking.getStringExtra("name"));
	}

	@Test
	public void bindChecksTheIdNumberAndSkipWarns() throws Exception {
		AppTestSupport.loginAs("13900101002");
		BindHospitalActivity bind = openFromMe();
		tap(bind, R.id.tv_bind_btn);
		// With no ID entered, the bind is refused before any request.
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// A number that fails the app's format check leaves the server's user unbound.
		input(bind, R.id.id_card, 1002, "110105199003071238");
		tap(bind, R.id.tv_bind_btn);
		assertEquals("身份证号格式出错", ShadowToast.getTextOfLatestToast());
		assertNull(server.user("13900101002").getLong("hospitalId"));

		tap(bind, R.id.tv_unbind_btn);
		// Settling lets the dialog fragment attach before it is looked up by its tag.
		AppTestSupport.settle();
		DialogFragment dialog = (DialogFragment) bind.getSupportFragmentManager().findFragmentByTag("FanrAlertDialog");
		assertEquals("如不绑定将无法使用预约挂号,检验报告,就诊流程等核心功能",
				((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
		dialog.getDialog().findViewById(android.R.id.button1).performClick();
		// Confirming the warning skips binding: the activity finishes, MainActivity is started,
		// and the server's hospitalId stays null.
		assertTrue(bind.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertNull(server.user("13900101002").getLong("hospitalId"));
	}
}
