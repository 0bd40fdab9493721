/*
 * Parses each request into a Req, then routes and answers it while holding this object's monitor.
 * Handlers and the synchronized accessors therefore see one state, and the req field read by p,
 * need and me is valid only inside that lock. A Fail becomes a JSON envelope whose infoCode is the
 * Fail's code, while the HTTP status stays 200; any other throwable becomes infoCode 500. Users
 * are keyed by phone, and each token maps back to a phone. session replaces a user's token, so a
 * user holds at most one live token. One counter, seq, numbers users, consults, messages, uploads
 * and registrations. Keys the switch does not know go to Records and then to 404.
 */
package com.ralvovo.zhongyi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one can't be had): an in-memory HTTP server on loopback that does the
 * work of the endpoints JDHttpClient calls, seeded from data/seed.json. Routes by path; see {@link #route}.
 */
public class StubServer {
	public static final String PROPERTY = "zhongyi.server";

	final String base;
	final JSONObject seed;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Random random = new Random();
	private int seq = 1000;
	private JSONObject version;
	private Req req;

	final Map<String, JSONObject> users = new LinkedHashMap<>();      // by phone
	private final Map<String, String> tokens = new HashMap<>();      // token -> phone
	private final Map<String, String> codes = new HashMap<>();       // phone -> SMS code
	final Map<String, JSONObject> consults = new LinkedHashMap<>();  // by Id
	final List<JSONObject> messages = new ArrayList<>();
	final Map<String, JSONObject> payments = new LinkedHashMap<>();  // by tradeNo
	final List<JSONObject> reviews = new ArrayList<>();
	final List<JSONObject> registrations = new ArrayList<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();         // uploads by URL path
	final Records records = new Records(this);                       // appointments, HIS, archives, cases

	/** Starts on a free loopback port and points the app at it (system property zhongyi.server). */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer(0, null);
		System.setProperty(PROPERTY, s.url());
		return s;
	}

	/** Runs on its own: args [port (default 8080)] [base URL the app reaches it by]. */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
		System.out.println("[stub-server] listening on " + s.url() + " (run the app with -D" + PROPERTY + "=" + s.url() + ")");
		Thread.currentThread().join();
	}

	private StubServer(int port, String publicBase) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String b = publicBase != null ? publicBase : "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		base = b.endsWith("/") ? b : b + "/";
		seed = JSON.parseObject(readSeed().replace("\"~/", "\"" + base), Feature.OrderedField);
		version = seed.getJSONObject("version");
		for (JSONObject u : list("users")) {
			JSONObject n = newUser(u.getString("phone"), u.getString("pwd"));
			for (String k : u.keySet()) if (!k.equals("follows")) n.put(k, u.get(k));
			n.getJSONArray("follows").addAll(u.getJSONArray("follows") == null ? new JSONArray() : u.getJSONArray("follows"));
		}
		reviews.addAll(list("reviews"));
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	private static String readSeed() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) in = new FileInputStream("stubs/server/data/seed.json");
		try (InputStream i = in) { return new String(i.readAllBytes(), Req.UTF8); }
	}

	public String url() { return base; }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	// ---- state, for tests and the start ----
	public synchronized Map<String, JSONObject> users() { return users; }
	public synchronized JSONObject user(String phone) { return users.get(phone); }
	public synchronized String lastCode(String phone) { return codes.get(phone); }
	public synchronized Map<String, JSONObject> consults() { return consults; }
	public synchronized List<JSONObject> messages() { return messages; }
	public synchronized Map<String, JSONObject> payments() { return payments; }
	public synchronized List<JSONObject> reviews() { return reviews; }
	public synchronized List<JSONObject> registrations() { return registrations; }
	public synchronized Map<String, byte[]> files() { return files; }
	public Records records() { return records; }
	public List<JSONObject> doctors() { return list("doctors"); }
	public List<JSONObject> hospitals() { return list("hospitals"); }
	public List<JSONObject> posts() { return list("posts"); }
	public JSONObject seed() { return seed; }

	public synchronized void seedVersion(int versionCode, String versionName) {
		version = new JSONObject(true);
		version.putAll(seed.getJSONObject("version"));
		version.put("versionCode", versionCode);
		version.put("versionName", versionName);
	}

	/** Creates a user with a fresh login token (what register does, without the SMS code); returns the user JSON. */
	public synchronized JSONObject addUser(String phone, String pwd) {
		if (users.containsKey(phone)) return session(users.get(phone));
		return session(newUser(phone, pwd));
	}

	/** The doctor answers a consultation: adds the reply, marks it replied (2, open to a review) and tells the patient. */
	public synchronized JSONObject reply(String consultId, String content) {
		JSONObject c = consults.get(consultId);
		c.getJSONArray("replyList").add(obj("content", content, "createTime", Web.time(System.currentTimeMillis()), "imageList", ""));
		c.put("currentStatus", 2);
		message(c.getString("patientId"), 22, c.getString("doctorName") + "医生回复了您的咨询", content);
		return c;
	}

	public synchronized JSONObject addMessage(String userId, int type, String title, String content) {
		return message(userId, type, title, content);
	}

	public synchronized void follow(String phone, String doctorId) { users.get(phone).getJSONArray("follows").add(doctorId); }

	// ---- HTTP ----
	private void handle(HttpExchange ex) {
		Out out;
		try {
			Req r = new Req(ex);
			synchronized (this) { req = r; out = route(r.path); }
		} catch (Throwable t) {
			t.printStackTrace();
			out = Out.json(env(500, "服务器错误: " + t, null));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", out.type);
			ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
		} catch (IOException e) {
			ex.close();
		}
	}

	/** Path prefixes: /patient-api/api/patient/ (app GETs), /app/ (POST senders, payment, uploads),
	 * /common-file/ (avatar upload), /app-bbs/ (forum API), /sns/oauth2/ (WeChat), then files, images and pages. */
	private Out route(String path) {
		if (files.containsKey(path)) return new Out(200, Web.mime(path), files.get(path));
		try {
			if (path.startsWith("/patient-api/api/patient/")) return api("P/" + path.substring(25));
			if (path.startsWith("/app/")) return api("A/" + path.substring(5));
			if (path.equals("/attach/upload.do")) return api("A/attach/upload.do");
			if (path.startsWith("/app-bbs/")) return api("B/" + path.substring(9));
			if (path.equals("/common-file/api/fileUpload/singleImg")) return api("F/singleImg");
			if (path.equals("/sns/oauth2/access_token")) return wechat();
		} catch (Fail f) {
			return Out.json(env(f.code, f.getMessage(), null));
		}
		return new Web(this).page(path, req.params);
	}

	private Out api(String k) {
		JSONObject u, c, d;
		switch (k) {
			// ---- account ----
			case "A/patient/validateCode.do":
			case "P/validateCode": {
				String phone = need("phone", "请输入手机号");
				if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phone, code);
				System.out.println("[stub-server] SMS code for " + phone + ": " + code);
				return ok(null, "验证码已发送");
			}
			case "P/register": {
				String phone = need("uname", "请输入手机号"), pwd = need("pwd", "请输入密码");
				if (users.containsKey(phone)) throw new Fail(400, "该手机号已注册");
				checkCode(phone);
				if (!pwd.equals(p("pwd2"))) throw new Fail(400, "两次输入的密码不一致");
				return ok(session(newUser(phone, pwd)), "注册成功");
			}
			case "P/login":
				u = users.get(need("uname", "请输入手机号").trim());
				if (u == null) throw new Fail(400, "该手机号未注册");
				if (u.getString("pwd") == null || !u.getString("pwd").equals(p("pwd"))) throw new Fail(400, "密码错误");
				return ok(session(u), "登录成功");
			case "P/findPwd": {
				u = users.get(need("phone", "请输入手机号"));
				if (u == null) throw new Fail(400, "该手机号未注册");
				String pwd = need("pwd", "请输入新密码");
				checkCode(u.getString("phone"));
				u.put("pwd", pwd);
				tokens.remove(u.getString("token"));
				u.remove("token");
				return ok(null, "密码修改成功");
			}
			case "A/patient/updatepwdNew.do": {
				u = me();
				if (!u.getString("phone").equals(p("phone"))) throw new Fail(400, "手机号与当前账号不一致");
				String pwd = need("pwd", "请输入新密码");
				checkCode(u.getString("phone"));
				u.put("pwd", pwd);
				return ok(userJson(u), "密码修改成功");
			}
			case "P/oauthLogin":
				u = byOauth(need("loginType", "缺少登录类型"), need("openId", "缺少openId"));
				if (u == null) throw new Fail(201, "该账号尚未绑定手机号");
				return ok(session(u), "登录成功");
			case "P/oauthBind": {
				String phone = need("phone", "请输入手机号"), type = need("loginType", "缺少登录类型"), openId = need("openId", "缺少openId");
				checkCode(phone);
				u = users.get(phone);
				JSONObject other = byOauth(type, openId);
				if (other != null && other != u) throw new Fail(400, "该账号已绑定其他手机号");
				if (u == null) u = newUser(phone, null);
				if (other == null) u.getJSONArray("oauth").add(obj("type", type, "openId", openId, "accessToken", p("accessToken")));
				return ok(session(u), "绑定成功");
			}
			case "P/loginOut":
				u = me();
				tokens.remove(u.getString("token"));
				u.remove("token");
				return ok(null, "退出成功");
			case "P/findInfo":
				return ok(userJson(me()), "获取成功");
			case "P/updateInfo":
				u = me();
				for (String f : new String[]{"nickName", "imgUrl", "userSign", "birthDay"}) if (p(f) != null) u.put(f, p(f));
				if (p("sex") != null) u.put("sex", Integer.parseInt(p("sex")));
				return ok(userJson(u), "修改成功");
			case "P/groupPatientOauth": {
				JSONArray a = new JSONArray();
				for (Object o : me().getJSONArray("oauth")) a.add(obj("type", ((JSONObject) o).getString("type")));
				return ok(a, "获取成功");
			}
			case "F/singleImg": {
				List<Req.Part> parts = req.files.get("file");
				if (parts == null || parts.isEmpty()) throw new Fail(400, "请选择文件");
				return ok(obj("filePath", base + store(parts.get(0)).substring(1)), "uploadSuccess!");
			}
			// ---- hospital card ----
			case "P/hospital/hospitalBind": {
				u = me();
				if (u.getLong("hospitalId") == null) throw new Fail(404, "您还未绑定医院");
				JSONObject h = hospital(u.getLong("hospitalId"));
				return ok(obj("hospitalId", h.getString("id"), "hospitalName", h.getString("name"), "visitCard", u.getString("visitCard"),
						"realName", u.getString("realName"), "idNo", u.getString("idNo")), "获取成功");
			}
			case "P/hospital/bindCard": {
				u = me();
				JSONObject h = hospital(Long.parseLong(need("hospitalId", "请选择医院")));
				if (h == null) throw new Fail(404, "医院不存在");
				String idNo = need("idNo", "请输入身份证号"), name = need("userName", "请输入姓名");
				if (u.getLong("hospitalId") != null) throw new Fail(400, "您已绑定医院，请先解绑");
				String card = p("medCard");
				if (card == null || card.equals("NONE")) card = h.getString("id") + String.format("%08d", Long.parseLong(u.getString("id")));
				u.put("hospitalId", h.getLong("id"));
				u.put("hospital", obj("id", h.getLong("id"), "abbreviation", h.getString("abbreviation")));
				u.put("realName", name);
				u.put("idNo", idNo);
				u.put("visitCard", card);
				return ok(obj("hospitalId", h.getLong("id"), "visitCard", card), "绑定成功");
			}
			case "P/hospital/unBindCard":
				u = me();
				if (u.getLong("hospitalId") == null) throw new Fail(400, "您还未绑定医院");
				if (p("hospitalId") != null && !p("hospitalId").equals(u.getString("hospitalId"))) throw new Fail(400, "未绑定该医院");
				if (p("idNo") != null && !p("idNo").equals(u.getString("idNo"))) throw new Fail(400, "身份证号与绑定信息不一致");
				u.remove("hospitalId");
				u.remove("hospital");
				u.remove("visitCard");
				return ok(null, "解绑成功");
			case "A/patient/getHospital.do": {
				JSONObject h = hospital(Long.parseLong(need("id", "缺少医院")));
				if (h == null) throw new Fail(404, "医院不存在");
				return ok(h, "获取成功");
			}
			// ---- home screen ----
			case "P/index/bannerList":
				return ok(list("banners"), "获取成功");
			case "P/index/functionList":
				return ok(list("functions"), "获取成功");
			case "P/index/noticeCom":
				return ok(page(list("notices"), intp("pageNum", 1), intp("pageSize", 10)), "获取成功");
			case "P/index/prosperity": {
				JSONObject m = meOrNull();
				long hid = m != null && m.getLong("hospitalId") != null ? m.getLong("hospitalId") : hospitals().get(0).getLongValue("id");
				List<JSONObject> news = new ArrayList<>();
				for (JSONObject g : list("goodNews")) if (g.getLongValue("hospitalId") == hid) news.add(g);
				return ok(obj("hospitalName", hospital(hid).getString("name"), "prosperityList", news), "获取成功");
			}
			case "P/index/hrefH5": {
				JSONObject e = seed.getJSONObject("hrefH5").getJSONObject(need("keyCode", "缺少keyCode"));
				if (e == null) throw new Fail(404, "没有该配置: " + p("keyCode"));
				Object v = e.get("value");
				return ok(obj("value", v instanceof JSONObject ? ((JSONObject) v).toJSONString() : v, "comment", e.getString("comment"),
						"公告详情", e.getString("comment")), "获取成功");
			}
			case "P/wechat/KnowledgeTypeList":
				return ok(list("knowledge"), "获取成功");
			case "P/wechat/KnowledgeType": {
				JSONArray a = new JSONArray();
				for (JSONObject t : list("knowledge")) a.add(obj("id", a.size() + 1, "name", t.getString("name")));
				return ok(a, "获取成功");
			}
			case "P/wechat/findKnowledgeList":
				return ok(obj("list", list("knowledge")), "获取成功");
			// ---- messages ----
			case "P/me/getUnReadNum": {
				int n = 0;
				for (JSONObject m : myMessages(me(), null)) if ("0".equals(m.getString("readstatus"))) n++;
				return ok(obj("unread", n), "获取成功");
			}
			case "P/me/appMessageList": {
				Map<Integer, JSONObject> groups = new LinkedHashMap<>();
				for (JSONObject m : myMessages(me(), null)) {
					JSONObject g = groups.get(m.getInteger("type"));
					if (g == null) groups.put(m.getInteger("type"), g = obj("type", m.getInteger("type"),
							"title", seed.getJSONObject("messageTypes").getString(m.getString("type")), "content", m.getString("content"),
							"pushTime", m.getLongValue("pushtime"), "notifyGroupCount", 0));
					if ("0".equals(m.getString("readstatus"))) g.put("notifyGroupCount", g.getIntValue("notifyGroupCount") + 1);
				}
				return ok(new ArrayList<>(groups.values()), "获取成功");
			}
			case "P/me/MessageDetailList": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject m : myMessages(me(), need("type", "缺少消息类型")))
					if (p("readStatus") == null || p("readStatus").equals(m.getString("readstatus")))
						l.add(obj("id", m.getString("id"), "title", m.getString("title"), "content", m.getString("content"),
								"pushtime", m.getString("pushtime"), "readstatus", m.getString("readstatus")));
				return ok(page(l, intp("pageNum", 1), intp("pageSize", 10)), "获取成功");
			}
			case "P/me/readMessageByType":
				for (JSONObject m : myMessages(me(), need("type", "缺少消息类型"))) m.put("readstatus", "1");
				return ok(null, "操作成功");
			case "P/me/readMessage":
			case "P/me/delMessage": {
				u = me();
				List<String> ids = new ArrayList<>();
				for (String id : need("notifiIds", "请选择消息").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
				int n = 0;
				for (JSONObject m : new ArrayList<>(myMessages(u, null))) {
					if (!ids.contains(m.getString("id"))) continue;
					n++;
					if (k.endsWith("delMessage")) messages.remove(m); else m.put("readstatus", "1");
				}
				if (n == 0) throw new Fail(404, "消息不存在");
				return ok(n, k.endsWith("delMessage") ? "删除成功" : "操作成功");
			}
			// ---- doctors and consultations ----
			case "P/attentionDoctorList": {
				List<JSONObject> l = new ArrayList<>();
				for (Object id : me().getJSONArray("follows")) {
					d = doctor(String.valueOf(id));
					if (d != null) l.add(obj("doctorId", d.getString("doctorId"), "doctorName", d.getString("realName"),
							"doctorRoleName", role(d), "imgUrl", d.getString("imgUrl")));
				}
				return ok(page(l, intp("pageNum", 1), intp("pageSize", 20)), "获取成功");
			}
			case "P/consult/doctorList": {
				List<JSONObject> l = new ArrayList<>();
				JSONObject m = meOrNull();
				for (JSONObject x : doctors()) {
					if (p("hospitalId") != null && !p("hospitalId").equals(x.getString("hospitalId"))) continue;
					if (p("docName") != null && !x.getString("realName").contains(p("docName").trim())) continue;
					if (p("doctorId") != null && !p("doctorId").equals(x.getString("doctorId"))) continue;
					l.add(doctorEntity(x, m));
				}
				return ok(page(l, intp("pageNum", 1), intp("pageSize", 10)), "获取成功");
			}
			case "P/consult/doctorReviewList": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject r : reviews) if (r.getString("doctorId").equals(p("doctorId"))) l.add(0, r);
				return ok(page(l, intp("pageNum", 1), intp("pageSize", 20)), "获取成功");
			}
			case "A/patient/consult/getReview.do": {
				d = doctor(need("doctorId", "缺少医生编号"));
				if (d == null) throw new Fail(404, "医生不存在");
				StringBuilder b = new StringBuilder("<h3>" + Web.esc(d.getString("realName")) + " " + role(d) + "</h3><p>" + Web.esc(d.getString("brif")) + "</p>");
				for (JSONObject r : reviews)
					if (r.getString("doctorId").equals(d.getString("doctorId")))
						b.append("<p>").append(r.getString("patientAccount")).append("：").append(Web.esc(r.getString("reviewContent"))).append("</p>");
				return ok(b.toString(), "获取成功");
			}
			case "P/consult/patientConsultList": {
				u = me();
				String st = p("status");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : consults.values())
					if (x.getString("patientId").equals(u.getString("id")) && (st == null || st.isEmpty() || st.equals("all")
							|| Arrays.asList(st.split(",")).contains(x.getString("currentStatus")))) l.add(0, x);
				if (l.isEmpty()) throw new Fail(412, "暂无数据");
				return ok(page(l, intp("pageNum", 1), intp("pageSize", 5)), "获取成功");
			}
			case "P/consult/patientConsultAdd":
				c = newConsult(me(), need("doctorId", "请选择医生"), need("content", "请输入咨询内容"), p("imageList"));
				return ok(obj("id", c.getString("Id")), "提交成功");
			case "A/patient/consult/consult.do": {
				u = me();
				c = p("consultId") == null ? null : consults.get(p("consultId"));
				StringBuilder imgs = new StringBuilder();
				for (Req.Part f : req.files.getOrDefault("files", Collections.emptyList())) imgs.append(store(f)).append(',');
				if (c != null && c.getString("patientId").equals(u.getString("id"))) {
					if (c.getIntValue("currentStatus") > 0) throw new Fail(400, "该咨询已回复，不能修改");
					c.put("content", need("content", "请输入咨询内容"));
					c.put("imageList", c.getString("imageList") + imgs);
				} else {
					c = newConsult(u, need("doctorId", "请选择医生"), need("content", "请输入咨询内容"), imgs.toString());
				}
				return ok(obj("consultId", c.getString("Id")), "提交成功");
			}
			case "P/consult/patientConsultEdit":
				c = myConsult(need("consultId", "缺少咨询编号"));
				if (c.getIntValue("currentStatus") > 0) throw new Fail(400, "该咨询已回复，不能修改");
				c.put("content", need("content", "请输入咨询内容"));
				if (p("imageList") != null) c.put("imageList", p("imageList"));
				return ok(c.getString("Id"), "修改成功");
			case "P/consult/patientConsultDel":
				c = myConsult(need("consultId", "缺少咨询编号"));
				consults.remove(c.getString("Id"));
				return ok(c.getString("Id"), "删除成功");
			case "P/consult/patientReviewAdd":
				return review(need("consultId", "缺少咨询编号"));
			case "A/patient/setReview.do":
				return review(need("consultationId", "缺少咨询编号"));
			case "A/attach/upload.do": {
				JSONArray a = new JSONArray();
				for (Req.Part f : req.files.getOrDefault("file", Collections.emptyList())) a.add(obj("path", store(f)));
				if (a.isEmpty()) throw new Fail(400, "请选择文件");
				return ok(a, "上传成功");
			}
			// ---- old doctor list ----
			case "A/patient/doctorlist.do": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : doctors())
					if ((p("hospitalId") == null || p("hospitalId").equals(x.getString("hospitalId")))
							&& (p("name") == null || x.getString("realName").contains(p("name")))) l.add(doctorBean(x));
				JSONObject pg = page(l, intp("pageNo", 1), 10);
				return ok(obj("result", pg.get("list"), "hasNext", pg.get("hasNextPage")), "获取成功");
			}
			case "A/patient/hospitallist.do": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject h : hospitals()) if (p("name") == null || h.getString("name").contains(p("name"))) l.add(h);
				return ok(obj("result", l, "hasNext", false), "获取成功");
			}
			case "A/patient/getCodeMap.do": {
				JSONObject m = seed.getJSONObject("codes").getJSONObject(need("codeType", "缺少codeType"));
				if (m == null) throw new Fail(404, "没有该字典");
				return ok(m, "获取成功");
			}
			case "A/patient/findDocByCondition.do": {
				if (!"goodProject".equals(p("condition"))) throw new Fail(400, "不支持的查询条件");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : doctors())
					if (("," + join(x.getJSONArray("goodProject"), ",") + ",").contains(need("value", "缺少查询值"))) l.add(doctorBean(x));
				return ok(l, "获取成功");
			}
			// ---- app and payment ----
			case "A/patient/updateDeviceToken.do":
				u = me();
				if (p("umengDeviceToken") != null) u.put("umengDeviceToken", p("umengDeviceToken"));
				return ok(null, "更新成功");
			case "A/common/validateVersionInfo.do": {
				JSONObject v = new JSONObject(true);
				v.putAll(version);
				v.put("apkUrl", base + "download/zhongyi-" + v.getString("versionName") + ".apk");
				return ok(v, "获取成功");
			}
			case "A/patient/index/dynamics.do": {
				JSONObject pg = page(list("dynamics"), intp("pageNo", 1), 10);
				return ok(obj("result", pg.get("list"), "hasNext", pg.get("hasNextPage")), "获取成功");
			}
			case "A/aliPay/getAlyCharge.do": {
				u = me();
				String obj = need("objectId", "缺少订单"), trade = need("tradeNo", "缺少交易号");
				long amount;
				JSONObject order = order(obj);
				if (order != null) amount = order.getLongValue("orderPrice");
				else {
					c = myConsult(obj);
					if (c.getIntValue("currentStatus") != -1) throw new Fail(400, "该咨询无需支付");
					amount = c.getLongValue("price");
				}
				payments.put(trade, obj("tradeNo", trade, "objectId", obj, "userId", u.getString("id"), "amount", amount, "status", "WAIT", "channel", "alipay"));
				return ok("app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + trade + "&total_amount=" + Web.yuan(amount)
						+ "&subject=" + obj, "获取成功");
			}
			case "A/aliPay/getPayResult.do":
			case "A/pingPay/getPayResult.do": {
				JSONObject pay = payments.get(need("tradeNo", "缺少交易号"));
				if (pay == null) throw new Fail(404, "交易不存在");
				// Only the payment service's notice marks a trade paid; this query reports what is stored.
				if (!"PAID".equals(pay.getString("status"))) throw new Fail(400, "交易未支付");
				return ok(pay.getString("objectId"), "支付成功");
			}
			case "A/pingPay/getOrderInfo.do": {
				String id = need("orderId", "缺少订单号");
				JSONObject order = order(id);
				if (order == null && consults.containsKey(id)) order = obj("orderId", id, "orderPrice", consults.get(id).getLongValue("price"));
				if (order == null) throw new Fail(404, "订单不存在");
				return ok(obj("orderId", order.getString("orderId"), "orderPrice", order.getLong("orderPrice")), "获取成功");
			}
			case "A/patient/reqAllHis.do":
				return his(need("url", "缺少url"), JSON.parseObject(need("params", "缺少params")));
			// ---- forum ----
			case "B/api/user/token":
				u = me();
				if (u.getString("bbsToken") == null) u.put("bbsToken", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
				return ok(u.getString("bbsToken"), "新增成功！");
			case "B/api/topic/latest": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : posts()) if (p("hospitalId") == null || p("hospitalId").equals(x.getString("hospitalId"))) l.add(x);
				l.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
				return ok(l.subList(0, Math.min(10, l.size())), "获取成功");
			}
			default:
				if (k.startsWith("P/hospital/hospitalNavigation/")) {
					if (hospital(Long.parseLong(k.substring(30))) == null) throw new Fail(404, "医院不存在");
					return ok(base + "h5/navigation.html?hospitalId=" + k.substring(30), "获取成功");
				}
				Out o = records.api(k, req.params, meOrNull());
				if (o != null) return o;
				throw new Fail(404, "接口不存在: " + req.path);
		}
	}

	private Out review(String consultId) {
		JSONObject c = myConsult(consultId);
		int count = intp("count", 0);
		String content = need("content", "请填写评价内容");
		if (count < 1 || count > 5) throw new Fail(400, "请选择星级");
		if (c.getIntValue("currentStatus") < 1 || c.getIntValue("currentStatus") > 2) throw new Fail(400, "医生回复后才能评价");
		if (c.getIntValue("reviewStatus") == 1) throw new Fail(400, "您已评价过");
		String phone = me().getString("phone");
		reviews.add(obj("doctorId", c.getString("doctorId"), "consultId", consultId, "patientAccount",
				phone.substring(0, 3) + "****" + phone.substring(7), "reviewContent", content, "reviewCount", count,
				"createTime", System.currentTimeMillis()));
		c.put("reviewStatus", 1);
		return ok(null, "评价成功");
	}

	private Out his(String url, JSONObject q) {
		if (!url.equals("HospitalWebService/HISAPI/payHISReg.do")) return records.his(url, q, me());
		JSONObject u = me(), s = null;
		for (Object o : seed.getJSONObject("his").getJSONArray("schedules"))
			if (((JSONObject) o).getString("record_sn").equals(q.getString("record_sn"))) s = (JSONObject) o;
		if (s == null) throw new Fail(404, "号源不存在");
		long price = s.getLongValue("charge_price"), balance = u.getLongValue("hisBalance");
		if (balance < price) throw new Fail(400, "余额不足");
		u.put("hisBalance", balance - price);
		JSONObject r = new JSONObject(true);
		r.putAll(q);
		r.putAll(s);
		r.put("charge_price", Web.yuan(price));
		r.put("gh_sequence", String.valueOf(++seq));
		r.put("visit_flag", 0);
		r.put("remark", "挂号成功");
		r.put("balance", Web.yuan(balance - price));
		r.put("patientId", u.getString("id"));
		registrations.add(r);
		return ok(r, "挂号成功");
	}

	private Out wechat() {
		String code = need("code", "缺少code");
		return Out.json(obj("access_token", Long.toHexString(random.nextLong() & Long.MAX_VALUE), "expires_in", 7200,
				"openid", "o" + Integer.toHexString((p("appid") + code).hashCode()), "scope", "snsapi_userinfo"));
	}

	// ---- helpers ----
	private JSONObject newUser(String phone, String pwd) {
		String id = String.valueOf(++seq);
		JSONObject u = obj("id", id, "phone", phone, "pwd", pwd, "nickName", "用户" + phone.substring(phone.length() - 4), "sex", 2,
				"imgUrl", base + "images/avatar/default.png", "follows", new JSONArray(), "oauth", new JSONArray(),
				"hisBalance", seed.getJSONObject("his").getLongValue("balance"));
		users.put(phone, u);
		message(id, 0, "欢迎注册", "欢迎使用，您可以在线咨询医生、绑定就诊卡。");
		return u;
	}

	private JSONObject session(JSONObject u) {
		tokens.remove(u.getString("token"));
		String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		tokens.put(t, u.getString("phone"));
		u.put("token", t);
		return userJson(u);
	}

	private JSONObject userJson(JSONObject u) {
		JSONObject j = new JSONObject(true);
		j.putAll(u);
		for (String k : new String[]{"pwd", "follows", "oauth", "hisBalance"}) j.remove(k);
		return j;
	}

	private JSONObject meOrNull() {
		String phone = p("token") == null ? null : tokens.get(p("token"));
		return phone == null ? null : users.get(phone);
	}

	private JSONObject me() {
		JSONObject u = meOrNull();
		if (u == null) throw new Fail(401, "请先登录");
		return u;
	}

	private void checkCode(String phone) {
		String code = p("code");
		if (code == null || code.isEmpty()) throw new Fail(400, "请输入验证码");
		if (!code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
		codes.remove(phone);
	}

	private JSONObject byOauth(String type, String openId) {
		for (JSONObject u : users.values())
			for (Object o : u.getJSONArray("oauth"))
				if (type.equals(((JSONObject) o).getString("type")) && openId.equals(((JSONObject) o).getString("openId"))) return u;
		return null;
	}

	private JSONObject newConsult(JSONObject u, String doctorId, String content, String images) {
		JSONObject d = doctor(doctorId);
		if (d == null) throw new Fail(404, "医生不存在");
		long price = d.getLongValue("price");
		String id = String.valueOf(++seq);
		JSONObject c = obj("Id", id, "patientId", u.getString("id"), "doctorId", doctorId, "doctorName", d.getString("realName"),
				"content", content, "imageList", images == null ? "" : images, "realName", p("realName"), "age", p("age"),
				"createTime", System.currentTimeMillis(), "price", price, "docPrice", docPrice(d), "fee", docPrice(d),
				"feeStatus", price > 0 ? "0" : "1", "currentStatus", price > 0 ? -1 : 0, "reviewStatus", 0, "replyList", new JSONArray());
		consults.put(id, c);
		if (price == 0) message(u.getString("id"), 22, "咨询已提交", "您向" + d.getString("realName") + "医生的咨询已提交，请等待医生回复。");
		return c;
	}

	private JSONObject myConsult(String id) {
		JSONObject c = consults.get(id);
		if (c == null || !c.getString("patientId").equals(me().getString("id"))) throw new Fail(404, "咨询不存在");
		return c;
	}

	private JSONObject message(String userId, int type, String title, String content) {
		JSONObject m = obj("id", String.valueOf(++seq), "to", userId, "type", type, "title", title, "content", content,
				"pushtime", String.valueOf(System.currentTimeMillis()), "readstatus", "0");
		messages.add(m);
		return m;
	}

	private List<JSONObject> myMessages(JSONObject u, String type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : messages)
			if (m.getString("to").equals(u.getString("id")) && (type == null || type.equals(m.getString("type")))) l.add(0, m);
		return l;
	}

	private String store(Req.Part f) {
		String name = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/upload/" + (++seq) + "/" + (name.isEmpty() ? "file" : name);
		files.put(path, f.bytes);
		return path;
	}

	JSONObject doctor(String id) {
		for (JSONObject d : doctors()) if (d.getString("doctorId").equals(id)) return d;
		return null;
	}

	JSONObject hospital(long id) {
		for (JSONObject h : hospitals()) if (h.getLongValue("id") == id) return h;
		return null;
	}

	private JSONObject order(String id) {
		for (JSONObject o : list("orders")) if (o.getString("orderId").equals(id)) return o;
		return null;
	}

	private String role(JSONObject d) { return seed.getJSONObject("roles").getString(d.getString("role")); }

	private static String docPrice(JSONObject d) { return d.getLongValue("price") == 0 ? "免费" : Web.yuan(d.getLongValue("price")); }

	private JSONObject doctorEntity(JSONObject d, JSONObject me) {
		int n = 0, stars = 0, asked = 0, replied = d.getIntValue("replyCount");
		for (JSONObject r : reviews) if (r.getString("doctorId").equals(d.getString("doctorId"))) { n++; stars += r.getIntValue("reviewCount"); }
		for (JSONObject c : consults.values()) {
			if (!c.getString("doctorId").equals(d.getString("doctorId"))) continue;
			if (c.getIntValue("currentStatus") > 0) replied++;
			if (me != null && c.getString("patientId").equals(me.getString("id"))) asked = 1;
		}
		StringBuilder good = new StringBuilder();
		for (Object k : d.getJSONArray("goodProject"))
			good.append(seed.getJSONObject("codes").getJSONObject("doctor_good_project").getString(k.toString())).append(',');
		return obj("doctorId", d.getString("doctorId"), "realName", d.getString("realName"), "doctorRole", role(d),
				"hospitalId", d.getLong("hospitalId"), "hospitalName", hospital(d.getLongValue("hospitalId")).getString("name"),
				"imgUrl", d.getString("imgUrl"), "docPrice", docPrice(d), "goodProject", good.toString(), "reviewNum", String.valueOf(n),
				"reviewStar", n == 0 ? 0 : Math.round((float) stars / n), "consultation", asked, "replyCount", replied, "brif", d.getString("brif"));
	}

	private JSONObject doctorBean(JSONObject d) {
		return obj("id", d.getString("doctorId"), "headImg", d.getString("imgUrl"), "realName", d.getString("realName"),
				"docRole", d.getString("role"), "hospitalName", hospital(d.getLongValue("hospitalId")).getString("name"),
				"price", d.getString("price"), "goodProject", "," + join(d.getJSONArray("goodProject"), ",") + ",");
	}

	List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	static JSONObject page(List<?> all, int num, int size) {
		if (num < 1) num = 1;
		if (size < 1) size = 10;
		int total = all.size(), pages = (total + size - 1) / size;
		List<?> sub = new ArrayList<>(all.subList(Math.min(total, (num - 1) * size), Math.min(total, num * size)));
		return obj("list", sub, "pages", pages, "total", total, "pageNum", num, "pageSize", size, "hasNextPage", num < pages);
	}

	static String join(JSONArray a, String sep) {
		StringBuilder b = new StringBuilder();
		for (Object o : a) b.append(b.length() == 0 ? "" : sep).append(o);
		return b.toString();
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private String p(String k) { return req.params.get(k); }

	private int intp(String k, int def) {
		try { return Integer.parseInt(p(k).trim()); } catch (RuntimeException e) { return def; }
	}

	private String need(String k, String msg) {
		String v = p(k);
		if (v == null || v.trim().isEmpty()) throw new Fail(400, msg);
		return v;
	}

	private static JSONObject env(int code, String message, Object data) {
		return obj("infoCode", code, "success", code == 200, "message", message, "data", data);
	}

	private static Out ok(Object data, String message) { return Out.json(env(200, message, data)); }

	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String message) { super(message); this.code = code; }
	}

	static class Out {
		final int status;
		final String type;
		final byte[] body;
		Out(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
		static Out json(JSONObject o) {
			return new Out(200, "application/json;charset=UTF-8", JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue).getBytes(Req.UTF8));
		}
	}
}
