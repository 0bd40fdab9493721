package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvovo.zhongyi.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8: the forced re-login dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	@Test
	public void theReloginDialogCannotBeCancelledAndItsButtonOpensLogin() throws Exception {
		AppTestSupport.server();
		// Declared in the manifest (throws NameNotFoundException otherwise).
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), ExitDialogActivity.class), 0);
		ExitDialogActivity exit = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) exit.getSupportFragmentManager().findFragmentByTag("FanrTipsDialog");
		assertFalse(dialog.isCancelable());
		assertEquals("网络异常，请重新登录", ((TextView) dialog.getView().findViewById(android.R.id.message)).getText().toString());
		dialog.getView().findViewById(android.R.id.button1).performClick();
		LoginTest.buildLogin(startedBy(exit, LoginActivity.class));
	}
}
