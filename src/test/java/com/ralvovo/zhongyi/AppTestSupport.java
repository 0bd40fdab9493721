package com.ralvovo.zhongyi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.server.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Shared by the tests: one stand-in server for the test JVM, and idling until loopj's callbacks have run. */
public final class AppTestSupport {
	private static StubServer server;
	private static MyApplication testApp;
	private static volatile String failing;

	private AppTestSupport() {
	}

	public static synchronized StubServer server() throws Exception {
		if (testApp != MyApplication.getInstance()) { // the first call of a new test (each test has its own application)
			testApp = MyApplication.getInstance();
			// ButterKnife re-enables clicks with a posted runnable, which a previous test may have left unrun.
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
			// Requests a previous test left running must not answer into this one.
			JDHttpClient.getInstance().getHttpClient().cancelAllRequests(true);
			failRequests(null);
		}
		if (server == null) {
			server = StubServer.start();
		}
		return server;
	}

	/** From now on the app's requests whose URL contains the text answer HTTP 500, as a server fault would; null ends it. */
	public static synchronized void failRequests(String urlPart) {
		DefaultHttpClient http = (DefaultHttpClient) JDHttpClient.getInstance().getHttpClient().getHttpClient();
		http.removeResponseInterceptorByClass(Failing.class);
		failing = urlPart;
		if (urlPart != null) {
			http.addResponseInterceptor(new Failing());
		}
	}

	private static class Failing implements HttpResponseInterceptor {
		@Override
		public void process(HttpResponse response, HttpContext context) {
			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
			String part = failing;
			if (part != null && request.getRequestLine().getUri().contains(part)) {
				response.setStatusCode(500);
			}
		}
	}

	/** Makes the user on the server (password 123456) and signs the app in as that user, as a login would. */
	public static UserBean loginAs(String phone) throws Exception {
		JSONObject user = server().user(phone);
		if (user == null) {
			user = server().addUser(phone, "123456");
		}
		UserBean bean = JSON.parseObject(user.toJSONString(), UserBean.class);
		MyApplication.getInstance().userManager.resetUser(bean);
		return bean;
	}

	/**
	 * Idles the main looper for about 3 s, then on until no request of the app is running and its answers have been
	 * handled for a while (a slow machine; bounded to about 20 s more).
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		ThreadPoolExecutor requests = (ThreadPoolExecutor) JDHttpClient.getInstance().getHttpClient().getThreadPool();
		for (int i = 0, quiet = 0; i < 200 && quiet < 5; i++) {
			boolean running = requests.getActiveCount() > 0;
			shadowOf(Looper.getMainLooper()).idle();
			quiet = running || requests.getActiveCount() > 0 ? 0 : quiet + 1;
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, failing after about 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}
}
