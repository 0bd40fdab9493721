/*
 * Answers the appointment, HIS schedule, archive and case requests that StubServer.api passes on,
 * and returns null for an unknown key so the caller falls through to its 404. Its lists and maps
 * share StubServer's monitor: the accessors lock on it, and api and his are called from request
 * handling that already holds it. Slot capacity is never stored. arranges recomputes each slot's
 * remaining count as the seed count minus the reservations with status 0. An arrangeId is a
 * doctorId-date-timeId string, so addOrder accepts only an id that arranges can rebuild. Bad or
 * missing input throws StubServer.Fail with a code and a message.
 */
package com.ralvovo.zhongyi.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's appointments (patient/order*.do), the HIS registration sources, cancelling and history,
 * the health archive with its send log, and the case record. Choices come from seed.json "reservation" and "his".
 */
public class Records {
	private final StubServer s;
	private final List<JSONObject> reservations = new ArrayList<>();
	private final Map<String, JSONObject> archives = new LinkedHashMap<>();  // by user id
	private final List<JSONObject> archiveLogs = new ArrayList<>();
	private final Map<String, JSONObject> cases = new LinkedHashMap<>();     // by user id
	private int seq = 5000;

	Records(StubServer s) { this.s = s; }

	// ---- state, for tests ----
	public List<JSONObject> reservations() { synchronized (s) { return reservations; } }
	public Map<String, JSONObject> archives() { synchronized (s) { return archives; } }
	public List<JSONObject> archiveLogs() { synchronized (s) { return archiveLogs; } }
	public Map<String, JSONObject> cases() { synchronized (s) { return cases; } }

	/** Answers the router key k with params p for the user me (null when not logged in); null when k is not one of these. */
	StubServer.Out api(String k, Map<String, String> p, JSONObject me) {
		switch (k) {
			case "A/patient/order.do": {
				JSONObject h = s.hospital(Long.parseLong(need(p, "hospitalId", "请选择医院")));
				if (h == null) throw new StubServer.Fail(404, "医院不存在");
				return ok(StubServer.obj("hospitalId", h.getLong("id"), "hospitalName", h.getString("name"), "unitList", choices("units"),
						"clincList", conf().getJSONArray("clinics"), "typeList", choices("types"), "itemList", choices("items")), "获取成功");
			}
			case "A/patient/orderDoctor.do": {
				String date = date(p.get("time"));
				JSONObject item = find(conf().getJSONArray("items"), need(p, "itemId", "请选择预约项目"), "预约项目不存在");
				find(conf().getJSONArray("types"), need(p, "typeId", "请选择预约类型"), "预约类型不存在");
				JSONArray l = new JSONArray();
				for (Object id : item.getJSONArray("doctors")) {
					JSONObject d = s.doctor(id.toString());
					if (me != null && me.getLong("hospitalId") != null && !me.getString("hospitalId").equals(d.getString("hospitalId"))) continue;
					l.add(StubServer.obj("doctorId", d.getString("doctorId"), "realName", d.getString("realName"),
							"doctorRole", s.seed.getJSONObject("roles").getString(d.getString("role"))));
				}
				return ok(StubServer.obj("date", date, "doctorList", l), "获取成功");
			}
			case "A/patient/orderDoctorArrange.do": {
				String doctorId = need(p, "doctorId", "请选择医生");
				if (s.doctor(doctorId) == null) throw new StubServer.Fail(404, "医生不存在");
				return ok(arranges(doctorId, date(p.get("time"))), "获取成功");
			}
			case "A/patient/addOrder.do": {
				String doctorId = need(p, "doctorId", "请选择医生"), date = date(p.get("date")), arrangeId = need(p, "arrangeId", "请选择就诊时间");
				JSONObject u = me(me), d = s.doctor(doctorId);
				JSONObject item = find(conf().getJSONArray("items"), need(p, "itemId", "请选择预约项目"), "预约项目不存在");
				JSONObject type = find(conf().getJSONArray("types"), need(p, "typeId", "请选择预约类型"), "预约类型不存在");
				if (d == null || !item.getJSONArray("doctors").contains(doctorId)) throw new StubServer.Fail(400, "该医生不接诊此项目");
				JSONObject a = null;
				for (Object o : arranges(doctorId, date).getJSONArray("arrangeList"))
					if (((JSONObject) o).getString("arrangeId").equals(arrangeId)) a = (JSONObject) o;
				if (a == null) throw new StubServer.Fail(404, "排班不存在");
				for (JSONObject r : reservations)
					if (r.getString("arrangeId").equals(arrangeId) && r.getString("patientId").equals(u.getString("id")) && r.getIntValue("status") == 0)
						throw new StubServer.Fail(400, "您已预约该时段");
				if (a.getIntValue("remain") <= 0) throw new StubServer.Fail(400, "该时段已约满");
				reservations.add(StubServer.obj("id", String.valueOf(++seq), "patientId", u.getString("id"), "hospitalId", d.getLong("hospitalId"),
						"doctorId", doctorId, "doctorName", d.getString("realName"), "itemId", item.getString("id"), "itemName", item.getString("name"),
						"typeId", type.getString("id"), "typeName", type.getString("name"), "date", date, "arrangeId", arrangeId,
						"timeName", a.getString("timeName"), "status", 0, "createTime", Web.time(System.currentTimeMillis())));
				return ok(arranges(doctorId, date), "预约成功");
			}
			case "A/patient/getHISDoctor.do": {
				JSONObject q = JSON.parseObject(need(p, "params", "缺少params"));
				Map<String, JSONObject> l = new LinkedHashMap<>();
				for (JSONObject x : schedules(q))
					if (!x.getString("doctor_sn").isEmpty()) l.put(x.getString("doctor_sn"), StubServer.obj("doctor_sn", x.getString("doctor_sn"), "doctor_name", x.getString("doctor_name")));
				return ok(new ArrayList<>(l.values()), "获取成功");
			}
			case "A/patient/reqOutReservationHistory.do": {
				JSONObject u = me(me);
				String card = p.get("card_no"), query = p.get("query");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject r : s.registrations)
					if (u.getString("id").equals(r.getString("patientId")) && (empty(card) || empty(r.getString("card_no")) || card.equals(r.getString("card_no")))
							&& (empty(query) || r.getString("request_date").startsWith(query) || String.valueOf(r.getString("doctor_name")).contains(query)))
						l.add(0, r);
				return ok(l, "获取成功");
			}
			case "A/patient/getArchive.do":
			case "A/patient/getCase.do": {
				JSONObject r = (k.endsWith("getArchive.do") ? archives : cases).get(me(me).getString("id"));
				return ok(r != null ? r : StubServer.obj("husband", new JSONObject(), "wife", new JSONObject()), "获取成功");
			}
			case "A/patient/addArchive.do":
			case "A/patient/addCase.do": {
				JSONObject u = me(me), j = JSON.parseObject(need(p, "params", "缺少params")), r = new JSONObject(true);
				for (String who : new String[]{"husband", "wife"}) {
					JSONObject x = j.getJSONObject(who) == null ? new JSONObject() : j.getJSONObject(who);
					if (!empty(x.getString("idCard")) && !x.getString("idCard").matches("\\d{17}[\\dXx]|\\d{15}")) throw new StubServer.Fail(400, "身份证号格式不正确");
					if (!empty(x.getString("phone")) && !x.getString("phone").matches("1\\d{10}")) throw new StubServer.Fail(400, "手机号格式不正确");
					r.put(who, x);
				}
				r.put("updateTime", Web.time(System.currentTimeMillis()));
				(k.endsWith("addArchive.do") ? archives : cases).put(u.getString("id"), r);
				return ok(null, "保存成功");
			}
			case "A/patient/addArchiveLog.do": {
				JSONObject u = me(me), a = archives.get(u.getString("id"));
				JSONObject h = s.hospital(Long.parseLong(need(p, "hospitalId", "请选择医院")));
				if (a == null) throw new StubServer.Fail(400, "请先保存档案");
				if (h == null) throw new StubServer.Fail(404, "医院不存在");
				archiveLogs.add(StubServer.obj("id", String.valueOf(++seq), "patientId", u.getString("id"), "hospitalId", h.getLong("id"),
						"hospitalName", h.getString("name"), "createTime", Web.time(System.currentTimeMillis()), "archive", JSON.parseObject(a.toJSONString())));
				return ok(null, "发送成功");
			}
			case "A/patient/getArchiveLog.do": {
				String id = me(me).getString("id");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject x : archiveLogs)
					if (x.getString("patientId").equals(id)) l.add(0, StubServer.obj("hospitalId", x.getLong("hospitalId"), "hospitalName", x.getString("hospitalName"), "createTime", x.getString("createTime")));
				return ok(l, "获取成功");
			}
			default:
				return null;
		}
	}

	/** The HIS calls other than payment: the sources of a day (getHISRequest) and cancelling (cancleHISGh). */
	StubServer.Out his(String url, JSONObject q, JSONObject me) {
		if (url.equals("HospitalWebService/HISAPI/getHISRequest.do")) {
			String date = date(q.getString("req_begin_date"));
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject x : schedules(q)) {
				if (!empty(q.getString("doctor_sn")) && !q.getString("doctor_sn").equals(x.getString("doctor_sn"))) continue;
				for (Object t : conf().getJSONArray("times")) {
					JSONObject a = new JSONObject(true);
					a.putAll(x);
					a.put("charge_price", Web.yuan(x.getLongValue("charge_price")));
					a.putAll(StubServer.obj("request_date", date, "time_code", ((JSONObject) t).getString("id"), "time_name", ((JSONObject) t).getString("name"), "visit_flag", -1));
					l.add(a);
				}
			}
			return ok(l, "获取成功");
		}
		if (!url.equals("HospitalWebService/HISAPI/cancleHISGh.do")) throw new StubServer.Fail(404, "不支持的HIS接口: " + url);
		JSONObject r = null;
		for (JSONObject x : s.registrations)
			if (me.getString("id").equals(x.getString("patientId")) && x.getString("gh_sequence").equals(q.getString("gh_sequence"))
					&& x.getString("record_sn").equals(q.getString("record_sn"))) r = x;
		if (r == null) throw new StubServer.Fail(404, "挂号记录不存在");
		if (r.getIntValue("visit_flag") != 0) throw new StubServer.Fail(400, "该挂号已取消或已就诊，不能取消");
		long balance = me.getLongValue("hisBalance") + new BigDecimal(r.getString("charge_price")).movePointRight(2).longValue();
		me.put("hisBalance", balance);
		r.putAll(StubServer.obj("visit_flag", 2, "remark", "已取消", "balance", Web.yuan(balance)));
		return ok(r, "取消成功");
	}

	/** The slots of a doctor's day with what is left of each. */
	private JSONObject arranges(String doctorId, String date) {
		JSONArray l = new JSONArray();
		for (Object o : conf().getJSONArray("times")) {
			JSONObject t = (JSONObject) o;
			String id = doctorId + "-" + date + "-" + t.getString("id");
			int remain = t.getIntValue("count");
			for (JSONObject r : reservations) if (r.getString("arrangeId").equals(id) && r.getIntValue("status") == 0) remain--;
			l.add(StubServer.obj("arrangeId", id, "timeName", t.getString("name"), "remain", remain));
		}
		return StubServer.obj("doctorId", doctorId, "date", date, "arrangeList", l);
	}

	private List<JSONObject> schedules(JSONObject q) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : s.seed.getJSONObject("his").getJSONArray("schedules")) {
			JSONObject x = (JSONObject) o;
			if (x.getString("unit_type").equals(q.getString("unit_type")) && x.getString("clinic_flag").equals(q.getString("clinic_flag"))) l.add(x);
		}
		return l;
	}

	private JSONObject conf() { return s.seed.getJSONObject("reservation"); }

	/** The id/name pairs of a seed list. */
	private JSONArray choices(String key) {
		JSONArray l = new JSONArray();
		for (Object o : conf().getJSONArray(key)) l.add(StubServer.obj("id", ((JSONObject) o).getString("id"), "name", ((JSONObject) o).getString("name")));
		return l;
	}

	private static JSONObject find(JSONArray a, String id, String missing) {
		for (Object o : a) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
		throw new StubServer.Fail(404, missing);
	}

	private static String date(String d) {
		try {
			return LocalDate.parse(d).toString();
		} catch (RuntimeException e) {
			throw new StubServer.Fail(400, "请选择就诊日期");
		}
	}

	private static JSONObject me(JSONObject me) {
		if (me == null) throw new StubServer.Fail(401, "请先登录");
		return me;
	}

	private static boolean empty(String v) { return v == null || v.trim().isEmpty(); }

	private static String need(Map<String, String> p, String k, String msg) {
		if (empty(p.get(k))) throw new StubServer.Fail(400, msg);
		return p.get(k);
	}

	private static StubServer.Out ok(Object data, String message) {
		return StubServer.Out.json(StubServer.obj("infoCode", 200, "success", true, "message", message, "data", data));
	}
}
