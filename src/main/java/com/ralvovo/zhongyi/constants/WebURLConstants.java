/*
 * Forum page addresses, each built once from a shared base path plus a page name and then passed
 * through MyApplication.host.
 */
package com.ralvovo.zhongyi.constants;

import com.ralvovo.zhongyi.MyApplication;

/** Forum pages; each ends in the query parameter that the caller appends the forum token to. */
public final class WebURLConstants {
	private static final String FORUM = "http://203.0.113.10:8086/app-forum/view/";
	/**
	 * These are static final, so their values are fixed when the class is initialized and host()
	 * is not consulted again afterwards.
	 */
	public static final String RECOMMEND_URL = MyApplication.host(FORUM + "recommend.html?bbsToken=");
	public static final String CICLE_URL = MyApplication.host(FORUM + "circle.html?bbsToken=");
	public static final String MY_TOPIC_URL = MyApplication.host(FORUM + "myTopics.html?bbsToken=");
	public static final String MY_FOCUS_URL = MyApplication.host(FORUM + "myFocus.html?bbsToken=");
	public static final String MY_REPLY_URL = MyApplication.host(FORUM + "myReply.html?bbsToken=");
	public static final String COLLECT_URL = MyApplication.host(FORUM + "myCollect.html?bbsToken=");

	private WebURLConstants() {
	}
}
