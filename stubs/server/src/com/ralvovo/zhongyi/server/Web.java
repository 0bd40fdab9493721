package com.ralvovo.zhongyi.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The web pages and images of the stand-in server: the WebViews' pages, forum pages, placeholder PNGs. */
class Web {
	private final StubServer s;

	Web(StubServer s) { this.s = s; }

	StubServer.Out page(String path, Map<String, String> q) {
		String low = path.toLowerCase();
		if (low.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) return new StubServer.Out(200, "image/png", png(64, 64, path.hashCode() & 0x7f7f7f | 0x404040));
		if (low.endsWith(".apk")) return new StubServer.Out(200, "application/vnd.android.package-archive", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		StringBuilder b = new StringBuilder();
		String title;
		if (path.equals("/h5/notice.html")) {
			JSONObject n = find(s.list("notices"), "id", q.get("noticeId"));
			if (n == null) return html(404, "公告详情", "<p>公告不存在</p>");
			title = n.getString("title");
			b.append("<p>").append(esc(n.getString("content"))).append("</p>");
		} else if (path.equals("/h5/goodnews.html")) {
			title = "好孕捷报";
			for (JSONObject g : s.list("goodNews"))
				b.append("<p>恭喜 ").append(esc(g.getString("name"))).append(" 在").append(esc(s.hospital(g.getLongValue("hospitalId")).getString("abbreviation")))
						.append("pregnat".equals(g.getString("type")) ? " 成功怀孕" : " 顺利分娩").append("，主治医生：").append(esc(g.getString("deliver"))).append("</p>");
		} else if (path.equals("/h5/class.html") || path.equals("/h5/knowledge.html")) {
			title = "在线课堂";
			for (JSONObject t : s.list("knowledge")) {
				if (q.get("id") == null) b.append("<h4>").append(esc(t.getString("name"))).append("</h4>");
				for (Object o : t.getJSONArray("detailList")) {
					JSONObject d = (JSONObject) o;
					if (q.get("id") == null) b.append("<p><a href=\"").append(d.getString("PAGE_URL")).append("\">").append(esc(d.getString("TITLE"))).append("</a></p>");
					else if (d.getString("ID").equals(q.get("id"))) { title = d.getString("TITLE"); b.append("<p>").append(esc(d.getString("CONTENT"))).append("</p>"); }
				}
			}
			if (b.length() == 0) return html(404, "在线课堂", "<p>文章不存在</p>");
		} else if (path.startsWith("/app-forum/") && path.endsWith("/postTopicDetails.html")) {
			JSONObject p = find(s.posts(), "id", q.get("id"));
			if (p == null) return html(404, "帖子详情", "<p>帖子不存在</p>");
			p.put("viewCount", p.getIntValue("viewCount") + 1);
			title = p.getString("title");
			b.append("<p><img src=\"").append(p.getString("headPhoto")).append("\" width=\"32\"> ").append(esc(p.getString("nickName")))
					.append(" · ").append(esc(p.getString("createTime"))).append(" · 浏览 ").append(p.getIntValue("viewCount")).append("</p><p>")
					.append(esc(p.getString("content"))).append("</p>");
			for (Object img : p.getJSONArray("imgUrls")) b.append("<img src=\"").append(img).append("\" width=\"120\">");
		} else if (path.startsWith("/app-forum/")) {
			title = "好孕论坛";
			JSONObject me = null;
			for (JSONObject u : s.users.values()) if (q.get("bbsToken") != null && q.get("bbsToken").equals(u.getString("bbsToken"))) me = u;
			if (me != null) b.append("<p>当前用户：").append(esc(me.getString("nickName"))).append("</p>");
			String hid = q.get("hospitalId");
			// The "my" pages hold only what belongs to the token's user: of the posts, those they wrote
			// (userId); the server keeps no follows, replies or collections.
			boolean mine = path.startsWith("/app-forum/view/my");
			String myId = me == null ? null : me.getString("id");
			int start = b.length();
			for (JSONObject p : s.posts()) {
				if (hid != null && !hid.isEmpty() && !hid.equals(p.getString("hospitalId"))) continue;
				if (mine && !(path.endsWith("/myTopics.html") && myId != null && myId.equals(p.getString("userId")))) continue;
				String url = s.base + "app-forum/view/postTopicDetails.html?id=" + p.getString("id");
				b.append("<div class=\"post\"><a href=\"javascript:void(0)\" onclick=\"window.nativeMethod.nativeOpenURL('").append(url)
						.append("','帖子详情')\">").append(esc(p.getString("title"))).append("</a><p>").append(esc(p.getString("brief")))
						.append("</p><small>").append(esc(p.getString("nickName"))).append(" · 浏览 ").append(p.getIntValue("viewCount"))
						.append(" · 回复 ").append(p.getIntValue("replayCount")).append("</small></div>");
			}
			if (b.length() == start) b.append("<p>暂无帖子</p>");
		} else {
			JSONObject pg = s.seed.getJSONObject("pages").getJSONObject(path);
			if (pg == null) return html(404, "页面不存在", "<p>页面不存在: " + esc(path) + "</p>");
			title = pg.getString("title");
			b.append("<p>").append(esc(pg.getString("body"))).append("</p>");
		}
		return html(200, title, b.toString());
	}

	private static JSONObject find(Iterable<JSONObject> l, String key, String value) {
		for (JSONObject o : l) if (o.getString(key).equals(value)) return o;
		return null;
	}

	private static StubServer.Out html(int status, String title, String body) {
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new StubServer.Out(status, "text/html;charset=UTF-8", h.getBytes(Req.UTF8));
	}

	static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

	static String yuan(long cents) { return String.format("%d.%02d", cents / 100, cents % 100); }

	static String mime(String path) {
		String l = path.toLowerCase();
		if (l.endsWith(".png")) return "image/png";
		if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
		if (l.endsWith(".amr")) return "audio/amr";
		return "application/octet-stream";
	}

	/** A plain one-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(Req.LATIN1));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(type.getBytes(Req.LATIN1), 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
