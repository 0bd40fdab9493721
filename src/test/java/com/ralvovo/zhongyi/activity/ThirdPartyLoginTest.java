/*
 * Drives WeChat and QQ sign-in through Robolectric against the shared StubServer, reusing
 * LoginTest's openLogin, click and startedBy helpers. A WeChat answer is faked by building
 * WXEntryActivity with the intent the SDK would deliver. signInWithWechat waits for that activity
 * to finish and returns whatever it started, and the tests read that intent's target and extras.
 * The server's user map and the app's userManager show whether a sign-in created, linked or stored
 * an account.
 */
package com.ralvovo.zhongyi.activity;

import static com.ralvovo.zhongyi.activity.LoginTest.click;
import static com.ralvovo.zhongyi.activity.LoginTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.AppTestSupport;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.server.StubServer;
import com.ralvovo.zhongyi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** QQ/WeChat login, and binding a phone to a first third-party login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	/**
	 * Taken from AppTestSupport.server() before each test, and read for its users and for the SMS
	 * codes the app requested.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.server();
	}

	/** The intent WeChat sends to the app's WXEntryActivity when the user agrees to sign in (checksum as the SDK checks it). */
	private static Intent wechatAnswer(String code) throws Exception {
		SendAuth.Resp resp = new SendAuth.Resp();
		// The code is the only input that varies between calls. The server's WeChat token endpoint
		// folds it, with the appid the app sends, into the openid, so the same code gives the same
		// openid.
		resp.code = code;
		resp.state = "zhongyi_wx_login";
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String content = "weixin://sendresp", pkg = "com.tencent.mm";
		int sdk = 0x27000D00;
		// Called by reflection with the same content, sdk value and package the intent carries.
		// Its result, cast to byte[], becomes the _mmessage_checksum extra.
		Object checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class)
				.invoke(null, content, sdk, pkg);
		// The response fields that toBundle wrote go in next to the message extras, and the target
		// is WXEntryActivity in the test application.
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", (byte[]) checksum);
	}

	private static Intent signInWithWechat(String code) throws Exception {
		// setup() runs create, start and resume with the faked answer as the intent. The sign-in
		// then goes through the server and ends with the activity finishing, so the helper polls
		// isFinishing before it asks for the next started activity, which is null if none was
		// started.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(code)).setup().get();
		AppTestSupport.waitFor(entry::isFinishing);
		return shadowOf(entry).getNextStartedActivity();
	}

	@Test
	public void withNeitherAppTheButtonsSaySoAndANewWechatAccountIsAskedForAPhone() throws Exception {
		LoginActivity login = LoginTest.openLogin();
		click(login.findViewById(R.id.qq_login));
		// The QQ toast shows up after the click, so the test waits for it instead of reading it at
		// once.
		AppTestSupport.waitFor(() -> "您还未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
		// Without this second of main-looper time, the WeChat click would fall inside that guard
		// and be ignored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons' double-click guard
		click(login.findViewById(R.id.wechat_login));
		assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
		// With neither app installed, neither button started an activity.
		assertNull(shadowOf(login).getNextStartedActivity());

		// WeChat's answer for an account the server has not seen: infoCode 201 -> BindPhoneActivity.
		int users = server.users().size();
		Intent bind = signInWithWechat("wx0401");
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		// The server's token endpoint builds the openid as "o" followed by a hex hash, hence the
		// prefix check.
		assertTrue(bind.getStringExtra("openid").startsWith("o"));
		assertNotNull(bind.getStringExtra("accesstoken"));
		// The user count taken before the sign-in is unchanged, so an unknown account creates no
		// user on the server.
		assertEquals(users, server.users().size());
		// Nothing is stored locally until a phone is bound.
		assertNull(MyApplication.getInstance().userManager.getUserBean());
	}

	@Test
	public void bindPhoneLinksTheWechatAccountAndOpensMain() throws Exception {
		String phone = "13900040501";
		Intent intent = signInWithWechat("wx0501");
		// Built from the intent that the WeChat sign-in started, so it carries the openid and
		// access token the bind needs.
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
		click(bind.findViewById(R.id.tv_bind_btn));
		// Input is checked before any request is sent. A bind with no phone is refused first, then
		// one with a phone but no code.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.et_register_phone)).setText(phone);
		click(bind.findViewById(R.id.tv_bind_btn));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(bind.findViewById(R.id.tv_request_code));
		// The code request goes through the server, so the test waits until the server has stored
		// a code for this phone, then types that code in.
		AppTestSupport.waitFor(() -> server.lastCode(phone) != null);
		((EditText) bind.findViewById(R.id.et_verify_code)).setText(server.lastCode(phone));
		click(bind.findViewById(R.id.tv_bind_btn));
		startedBy(bind, MainActivity.class);
		// The first oauth entry is the link the bind added. It must name WeChat and the openid
		// that was handed to BindPhoneActivity.
		JSONObject oauth = server.user(phone).getJSONArray("oauth").getJSONObject(0);
		assertEquals("weixin", oauth.getString("type"));
		assertEquals(intent.getStringExtra("openid"), oauth.getString("openId"));
		// Matching tokens show that the app stored the session the bind returned.
		assertEquals(server.user(phone).getString("token"), MyApplication.getInstance().userManager.getUserBean().getToken());

		// The same WeChat account now signs straight in.
		MyApplication.getInstance().userManager.resetUser(null);
		// The same code gives the same openid, so the server finds the linked user and answers
		// with a session. WXEntryActivity therefore opens MainActivity, not BindPhoneActivity.
		assertEquals(MainActivity.class.getName(), signInWithWechat("wx0501").getComponent().getClassName());
		assertEquals(phone, MyApplication.getInstance().userManager.getUserBean().getPhone());
	}
}
