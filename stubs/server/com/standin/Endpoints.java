/*
 * Stand-in for the game's account and payment server: its endpoints (paths as in
 * com.unionconfig.constant.TalsaRenURLMessage, also served under "/test").
 * Each answer is decided from what the request sent and from the in-memory store in
 * StandInServer: accounts, sessions, captchas, SMS codes and the test-visible records.
 *
 * Codes: 0 ok; 101 sign error; 102 user name taken; 103 no such account; 104 field missing or
 * not accepted; 105 wrong password; 106 not a live session; 107 already bound; 110/111/112 ticket
 * errors (StandInServer); 120 wrong captcha; 121 wrong SMS code; 122 mobile does not match; 300 busy (send again).
 */
package com.standin;

import static com.standin.StandInServer.*;

import com.standin.StandInServer.Account;
import com.standin.StandInServer.Reply;
import com.standin.StandInServer.Req;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Endpoints {
	private Endpoints() {
	}

	static void install() {
		api("/ad/track", Endpoints::adTrack);
		api("/apimob/fplay", Endpoints::fplay);
		api("/apimob/regist", Endpoints::regist);
		api("/apimob/login", Endpoints::login);
		api("/apimob/bind", Endpoints::bind);
		api("/apimob/deluser", Endpoints::delUser);
		api("/apimob/eventlog", Endpoints::eventLog);
		api("/api/validn", Endpoints::captcha);
		api("/user/sendSMSAjax", Endpoints::sendSms);
		api("/user/twoLogin", Endpoints::twoLogin);
		api("/user/bindMobile", Endpoints::bindMobile);
		api("/pay/googleplayv3", Endpoints::googlePlayV3);
		api("/pay/mark", Endpoints::payMark);
		api("/pay/verify", Endpoints::payVerify);
		api("/pay/logfile", Endpoints::logFile);
		api("/user/agree", Endpoints::userAgree);
		api("/user/center", Endpoints::webCenter);
		api("/user/sdkindex", Endpoints::personCenter);
		api("/download", Endpoints::download);
	}

	// ---------- accounts ----------

	private static Account newAccount(String kind, String mobId) {
		Account a = new Account(String.valueOf(nextId++), kind, mobId);
		accounts.put(a.id, a);
		if (mobId != null) {
			byMob.put(kind + ":" + mobId, a);
		}
		return a;
	}

	private static String newSession(Account a) {
		String token = md5(a.id + ":" + System.nanoTime() + ":" + randomDigits(12));
		sessions.put(token, a.id);
		return token;
	}

	/** The account of a live session, when that session belongs to userId (any user if userId is null). */
	private static Account session(String token, String userId) {
		String id = sessions.get(token);
		return id == null || (userId != null && !id.equals(userId)) ? null : accounts.get(id);
	}

	private static Map<String, Object> userData(Account a, boolean isNew) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("user_id", a.id);
		d.put("sign", newSession(a));
		d.put("user_name", a.userName == null ? "" : a.userName);
		d.put("need_bind", a.userName == null ? 1 : 0);
		d.put("expand_user_name", a.kind.equals("facebook") || a.kind.equals("googleplus") ? a.kind + ":" + a.mobId : "");
		d.put("mobile", a.mobile);
		d.put("twoConfirm", a.twoConfirm ? "1" : "0");
		d.put("is_regster", isNew ? 1 : 0);
		return d;
	}

	private static Reply adTrack(Req q) {
		String action = q.get("action");
		if (q.get("product_id").isEmpty()) {
			return fail(104, "product_id missing");
		}
		if (!action.equals("1") && !action.equals("2") && !action.equals("3")) {
			return fail(104, "unknown action: " + action);
		}
		adReports.add(q.fields());
		if (!action.equals("1")) {
			return ok("report recorded", null);
		}
		synchronized (config) {
			return ok("config", new LinkedHashMap<>(config));
		}
	}

	/** Guest quick login (mob_id) and Facebook/Google login (expand_mark, mob_id, access_token). */
	private static Reply fplay(Req q) {
		String mob = q.get("mob_id"), mark = q.get("expand_mark");
		if (mob.isEmpty()) {
			return fail(104, "mob_id missing");
		}
		if (!q.get("sign").equals(md5(mob + q.get("game_code") + q.salt()))) {
			return fail(101, "sign error");
		}
		String kind = mark.isEmpty() ? "guest" : mark;
		if (!kind.equals("guest") && !kind.equals("facebook") && !kind.equals("googleplus")) {
			return fail(104, "unknown expand_mark: " + mark);
		}
		Account a = byMob.get(kind + ":" + mob);
		boolean isNew = a == null;
		if (isNew) {
			if (!kind.equals("guest") && q.get("access_token").isEmpty()) {
				return fail(104, "access_token missing");
			}
			a = newAccount(kind, mob);
		}
		return ok(isNew ? "account created" : "login ok", userData(a, isNew));
	}

	private static Reply regist(Req q) {
		String name = q.get("username").trim(), pwd = q.get("password");
		if (name.isEmpty() || pwd.isEmpty()) {
			return fail(104, "username or password missing");
		}
		if (byName.containsKey(name.toLowerCase())) {
			return fail(102, "this account name is already taken");
		}
		Account a = newAccount("lemon", null);
		a.userName = name;
		a.password = pwd;
		byName.put(name.toLowerCase(), a);
		return ok("registered", userData(a, true));
	}

	private static Reply login(Req q) {
		Account a = byName.get(q.get("username").trim().toLowerCase());
		if (a == null) {
			return fail(103, "account does not exist");
		}
		String pwd = q.get("password");
		// a stored sign (kept by the client for quick-login accounts) also proves the account
		if (pwd.isEmpty() || !(pwd.equals(a.password) || session(pwd, a.id) != null)) {
			return fail(105, "wrong password");
		}
		return ok("login ok", userData(a, false));
	}

	/** Gives the guest/third-party account of (expand_mark, mob_id), logged in as sign, an e-mail name. */
	private static Reply bind(Req q) {
		String name = q.get("username").trim(), pwd = q.get("password"), mark = q.get("expand_mark");
		if (name.isEmpty() || pwd.isEmpty() || q.get("mob_id").isEmpty()) {
			return fail(104, "username, password or mob_id missing");
		}
		Account a = byMob.get((mark.isEmpty() ? "guest" : mark) + ":" + q.get("mob_id"));
		if (a == null) {
			return fail(103, "no account for this mob_id");
		}
		if (session(q.get("sign"), a.id) == null) {
			return fail(106, "login expired, please log in again");
		}
		if (a.userName != null) {
			return fail(107, "this account is already bound");
		}
		if (byName.containsKey(name.toLowerCase())) {
			return fail(102, "this account name is already taken");
		}
		a.userName = name;
		a.password = pwd;
		byName.put(name.toLowerCase(), a);
		return ok("bound", userData(a, false));
	}

	private static Reply delUser(Req q) {
		Account a = session(q.get("token"), q.get("userId"));
		if (q.get("userId").isEmpty() || a == null) {
			return fail(106, "login expired, account not deleted");
		}
		accounts.remove(a.id);
		byMob.values().remove(a);
		byName.values().remove(a);
		sessions.values().removeIf(a.id::equals);
		return ok("account deleted", null);
	}

	private static Reply eventLog(Req q) {
		if (q.get("event_id").isEmpty()) {
			return fail(104, "event_id missing");
		}
		events.add(q.fields());
		return ok("event " + q.get("event_id") + " recorded", null);
	}

	// ---------- captcha, SMS, two-step check, phone binding ----------

	private static Reply captcha(Req q) throws Exception {
		String text = randomDigits(4);
		captchas.put(q.get("code"), text);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(235, 240, 250));
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(150, 160, 190));
		for (int k = 0; k < 5; k++) {
			g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
		}
		g.setColor(new Color(20, 40, 120));
		try {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
			g.drawString(text, 14, 30);
		} catch (Throwable noFonts) {
			// no fonts on this machine: draw the digits as seven-segment strokes
			g.setStroke(new BasicStroke(3));
			String seg = "abcdef|bc|abged|abgcd|fgbc|afgcd|afgedc|abc|abcdefg|abcdfg";
			for (int k = 0; k < 4; k++) {
				int x = 12 + k * 22, y = 6;
				for (char s : seg.split("\\|")[text.charAt(k) - '0'].toCharArray()) {
					int[] l = { 0, 0, 14, 0, 14, 0, 14, 14, 14, 14, 14, 28, 0, 28, 14, 28, 0, 14, 0, 28, 0, 0, 0, 14, 0, 14, 14, 14 };
					int o = (s - 'a') * 4;
					g.drawLine(x + l[o], y + l[o + 1], x + l[o + 2], y + l[o + 3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return raw(200, "image/png", png.toByteArray());
	}

	private static boolean captchaOk(Req q) {
		String want = captchas.get(q.get("code"));
		return want != null && want.equalsIgnoreCase(q.get("img_code").trim());
	}

	private static Reply sendSms(Req q) {
		if (!captchaOk(q)) {
			return fail(120, "wrong image code");
		}
		String mobile = q.get("mobile").trim();
		if (!mobile.matches("\\+?[0-9]{6,15}")) {
			return fail(104, "invalid mobile number");
		}
		lastSms = randomDigits(6);
		smsCodes.put(mobile, lastSms);
		return ok("SMS code sent", null);
	}

	private static boolean smsOk(Req q) {
		String want = smsCodes.get(q.get("mobile").trim());
		return want != null && want.equals(q.get("m_code").trim());
	}

	private static Reply twoLogin(Req q) {
		if (!captchaOk(q)) {
			return fail(120, "wrong image code");
		}
		if (!smsOk(q)) {
			return fail(121, "wrong SMS code");
		}
		Account a = accounts.get(q.get("user_id"));
		if (a == null) {
			return fail(103, "account does not exist");
		}
		if (!a.mobile.equals(q.get("mobile").trim())) {
			return fail(122, "this mobile is not the account's");
		}
		smsCodes.remove(a.mobile);
		captchas.remove(q.get("code"));
		return ok("verified", null);
	}

	private static Reply bindMobile(Req q) {
		Account a = accounts.get(q.get("user_id"));
		if (a == null) {
			return fail(103, "account does not exist");
		}
		String token = !q.get("sign").isEmpty() ? q.get("sign") : q.get("token");
		if (!token.isEmpty() && session(token, a.id) == null) {
			return fail(106, "login expired, please log in again");
		}
		if (!smsOk(q)) {
			return fail(121, "wrong SMS code");
		}
		a.mobile = q.get("mobile").trim();
		a.twoConfirm = true;
		smsCodes.remove(a.mobile);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("user_id", a.id);
		d.put("mobile", a.mobile);
		d.put("twoConfirm", "1");
		return ok("mobile bound", d);
	}

	// ---------- purchases ----------

	private static Reply googlePlayV3(Req q) {
		if (session(q.get("sign"), q.get("uid")) == null) {
			return fail(106, "login expired, purchase not credited");
		}
		if (q.get("item").isEmpty() || q.get("token").isEmpty()) {
			return fail(104, "purchase item or token missing");
		}
		if (busyPurchases > 0) {
			busyPurchases--;
			return fail(300, "busy, send the purchase again");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("item", q.get("item"));
		d.put("orderId", q.get("orderId"));
		d.put("pay_ext", q.get("pay_ext"));
		for (Map<String, String> p : purchases) {
			if (p.get("token").equals(q.get("token"))) {
				return ok("already delivered", d);
			}
		}
		purchases.add(q.fields());
		return ok("delivered", d);
	}

	private static Reply payMark(Req q) {
		if (session(q.get("sign"), q.get("uid")) == null) {
			return fail(106, "login expired, pay mark refused");
		}
		if (q.get("item").isEmpty()) {
			return fail(104, "item missing");
		}
		payMarks.add(q.fields());
		return ok("pay mark recorded", null);
	}

	private static Reply payVerify(Req q) {
		String gameId = q.path.startsWith("/pay/verify/") ? q.path.substring("/pay/verify/".length()) : "";
		if (gameId.isEmpty() || q.get("item").isEmpty() || q.get("package_name").isEmpty() || q.get("token").isEmpty()) {
			return fail(104, "game id, item, package_name or token missing");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("game_id", gameId);
		d.put("item", q.get("item"));
		d.put("package_name", q.get("package_name"));
		boolean known = false;
		for (Map<String, String> p : purchases) {
			known |= p.get("token").equals(q.get("token"));
		}
		d.put("delivered", known ? 1 : 0);
		return ok("purchase token accepted", d);
	}

	private static Reply logFile(Req q) {
		String ct = String.valueOf(q.ex.getRequestHeaders().getFirst("Content-Type"));
		int b = ct.indexOf("boundary=");
		if (b >= 0) {
			String boundary = "--" + ct.substring(b + 9).replace("\"", "").trim();
			String body = new String(q.body, StandardCharsets.ISO_8859_1); // 1 char per byte
			for (int at = body.indexOf(boundary); at >= 0; at = body.indexOf(boundary, at + boundary.length())) {
				int head = body.indexOf("\r\n\r\n", at);
				int end = body.indexOf("\r\n" + boundary, at + boundary.length());
				if (head < 0 || end < 0 || head > end) {
					break;
				}
				String headers = body.substring(at, head);
				if (headers.contains("name=\"purchase_log_file\"")) {
					int f = headers.indexOf("filename=\"");
					logName = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
					logBytes = body.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
					Map<String, Object> d = new LinkedHashMap<>();
					d.put("file", logName);
					d.put("bytes", logBytes.length);
					Map<String, Object> r = new LinkedHashMap<>();
					r.put("code", 0);
					r.put("message", "log received");
					r.put("data", d);
					return rawJson(r);
				}
			}
		}
		return raw(400, "application/json; charset=UTF-8",
				"{\"code\":104,\"message\":\"part purchase_log_file missing\"}".getBytes(StandardCharsets.UTF_8));
	}

	// ---------- terms and web pages ----------

	private static Reply userAgree(Req q) {
		boolean zh = q.get("user_lang").startsWith("zh");
		Map<String, Object> a1 = new LinkedHashMap<>(), a2 = new LinkedHashMap<>(), r = new LinkedHashMap<>();
		a1.put("title", zh ? "使用者條款" : "Terms of Service");
		a1.put("content", zh ? "使用本遊戲即表示您同意遵守本條款。" : "By playing this game you agree to these terms.");
		a2.put("title", zh ? "隱私權政策" : "Privacy Policy");
		a2.put("content", zh ? "我們只為提供遊戲服務而使用您的資料。" : "We use your data only to provide the game service.");
		r.put("a1", toJson(a1));
		r.put("a2", toJson(a2));
		return rawJson(r);
	}

	private static String h(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + h(title) + "</title></head><body><h2>" + h(title) + "</h2>" + body + "</body></html>";
	}

	/** Web purchase page (WEB_USERCENTER_URL?uid&token&jumpto=/pay/mpay&item...): shows the order, with buttons calling the _script_2_java_ bridge. */
	private static Reply webCenter(Req q) {
		StringBuilder b = new StringBuilder();
		boolean live = session(q.get("token"), q.get("uid")) != null;
		b.append("<p id=\"session\">").append(live ? "Logged in as user " + h(q.get("uid")) : "Not logged in or login expired")
				.append("</p><table id=\"order\">");
		for (Map.Entry<String, String> e : q.p.entrySet()) {
			if (!e.getKey().equals("token")) {
				b.append("<tr><th>").append(h(e.getKey())).append("</th><td>").append(h(e.getValue())).append("</td></tr>");
			}
		}
		b.append("</table>");
		if (q.get("jumpto").equals("/pay/mpay")) {
			b.append("<button id=\"close\" onclick=\"_script_2_java_.doClose()\">Close</button> ")
					.append("<button id=\"finish\" onclick=\"_script_2_java_.doFinish()\">Done</button>");
		}
		return html(page(q.get("jumpto").equals("/pay/mpay") ? "Purchase order" : "User centre", b.toString()));
	}

	/** Person centre: account facts and buttons calling the _script_2_java_ bridge. */
	private static Reply personCenter(Req q) {
		Account a = accounts.get(q.get("user_id"));
		StringBuilder b = new StringBuilder();
		if (q.p.containsKey("cmd_userDel")) {
			b.append("<p>Deleting the account...</p>");
		} else if (a == null) {
			b.append("<p id=\"user\">Not logged in</p>");
		} else {
			b.append("<p id=\"user\">User ").append(h(a.id)).append(": ")
					.append(h(a.userName != null ? a.userName : a.kind.equals("guest") ? "Guest" : a.kind)).append("</p>")
					.append("<p>Mobile: ").append(a.mobile.isEmpty() ? "not bound" : h(a.mobile))
					.append(", two-step check ").append(a.twoConfirm ? "on" : "off").append("</p>")
					.append("<p><a id=\"del\" href=\"?cmd_userDel=1&amp;user_id=").append(h(a.id)).append("\">Delete account</a></p>");
		}
		b.append("<button id=\"logout\" onclick=\"_script_2_java_.LM_Logout()\">Log out</button> ")
				.append("<button id=\"close\" onclick=\"_script_2_java_.doClose()\">Close</button> ")
				.append("<button id=\"finish\" onclick=\"_script_2_java_.doFinish()\">Done</button>");
		return html(page("Person centre", b.toString()));
	}

	private static Reply download(Req q) {
		return html(page("Download", "<p>Latest version " + h(String.valueOf(config.get("latest_version")))
				+ " for channel " + h(q.get("union_id")) + ".</p><p>Server " + h(TalsaRenURLMessage.SERVER_URL) + "</p>"));
	}
}
