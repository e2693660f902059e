/*
 * Stand-in endpoints of the union layer (com.bh.sdk, com.eltelio): the union server (version
 * check, login check, order, breakpoints), the IP service that GetIPUtil asks, the IP/country
 * lookups of ElteLioSDK and the survey page that com.surveysdk.SurveySdk opens. Like
 * StandInServer, it keeps everything in memory and answers from what each request sends. The
 * beta channel's quick play goes to the account server's /apimob/fplay (app key LEMON) and its
 * login check to /union/login.
 */
package com.standin;

import com.standin.StandInServer.Reply;
import com.standin.StandInServer.Req;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class UnionEndpoints {
	private UnionEndpoints() {
	}

	// ---- settings a test may change ----
	/** The version /union/update offers; "" offers none (the reply has no update block). */
	public static volatile String latestVersion = "";
	/** Where the offered version is downloaded. */
	public static volatile String updateUrl = TalsaRenURLMessage.SERVER_URL + "/download";
	/** Non-null: /union/order refuses with code 999 and this message (top-up blocked). */
	public static volatile String payBlockedMessage = null;
	/** Non-null: /union/login refuses every login check with code 103 and this message. */
	public static volatile String loginRefusal = null;
	/** Where the stand-in places every caller's address (the IP service and the lookups). */
	public static volatile String country = "台灣";
	public static volatile String countryCode = "TW";
	/** The error the own-platform lookup answers: 0 found, 200 country mismatch, 100/300 not found. */
	public static volatile int lookupError = 0;

	// ---- test-visible records (each is a copy of the fields the request carried) ----
	public static final List<Map<String, String>> updateChecks = new CopyOnWriteArrayList<>();
	public static final List<Map<String, String>> logins = new CopyOnWriteArrayList<>();
	/** Accepted orders by bill number. */
	public static final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
	public static final List<Map<String, String>> breakpoints = new CopyOnWriteArrayList<>();
	public static final List<Map<String, String>> ipChecks = new CopyOnWriteArrayList<>();
	/** ElteLio lookups: "path" and "tz" (the time zone that the client appends to the path). */
	public static final List<Map<String, String>> lookups = new CopyOnWriteArrayList<>();

	// ---- store (guarded by StandInServer.LOCK, which every api handler holds) ----
	static final Map<String, String> unionTokens = new HashMap<>();   // union token -> uid
	static int nextBill = 0;

	public static final String IP_SERVICE_ID = "longtu.platform.ipmodule.getclientipbyclient";

	/** Adds the union routes; StandInServer.start() calls it once. */
	public static void register() {
		StandInServer.api("/union/update", UnionEndpoints::update);
		StandInServer.api("/union/login", UnionEndpoints::login);
		StandInServer.api("/union/order", UnionEndpoints::order);
		StandInServer.api("/union/breakpoint", UnionEndpoints::breakpoint);
		StandInServer.api("/union/ipmodule/iplocation.htm", UnionEndpoints::ipLocation);
		StandInServer.api("/union/ipcountry/home", UnionEndpoints::ipCountry);
		StandInServer.api("/union/ipcountry/intl", UnionEndpoints::ipCountry);
		StandInServer.api("/union/ipinfo/home", UnionEndpoints::ipInfoHome);
		StandInServer.api("/union/ipinfo/intl", UnionEndpoints::ipInfoIntl);
		StandInServer.api("/survey", q -> StandInServer.html("<!DOCTYPE html><html><body><h2>Survey</h2></body></html>"));
	}

	/** Forgets the union sessions, orders and records and restores the settings. */
	public static void reset() {
		synchronized (StandInServer.LOCK) {
			unionTokens.clear();
			nextBill = 0;
			orders.clear();
		}
		updateChecks.clear();
		logins.clear();
		breakpoints.clear();
		ipChecks.clear();
		lookups.clear();
		latestVersion = "";
		updateUrl = TalsaRenURLMessage.SERVER_URL + "/download";
		payBlockedMessage = null;
		loginRefusal = null;
		country = "台灣";
		countryCode = "TW";
		lookupError = 0;
	}

	/** True when this union uid passed the login check. */
	public static boolean isLoggedIn(String uid) {
		synchronized (StandInServer.LOCK) {
			return unionTokens.containsValue(uid);
		}
	}

	// ================= union server =================

	/** Version check: reads gameid, channelid; answers msg and, when one is offered, update{version,url}. */
	static Reply update(Req q) {
		updateChecks.add(q.fields());
		if (q.get("gameid").isEmpty() || q.get("channelid").isEmpty()) {
			return reply(101, "gameid or channelid missing");
		}
		Map<String, Object> r = body(100, "success");
		if (!latestVersion.isEmpty()) {
			Map<String, Object> update = new LinkedHashMap<>();
			update.put("version", latestVersion);
			update.put("url", updateUrl);
			r.put("update", update);
		}
		return StandInServer.rawJson(r);
	}

	/**
	 * Login check: accepts userid with the token (sign) the account server issued for it, and
	 * answers a union token; refuses anything else.
	 */
	static Reply login(Req q) {
		logins.add(q.fields());
		String uid = q.get("userid");
		String token = q.get("token");
		if (q.get("gameid").isEmpty()) {
			return reply(101, "gameid missing");
		}
		if (loginRefusal != null) {
			return reply(103, loginRefusal);
		}
		if (uid.isEmpty() || token.isEmpty() || !uid.equals(StandInServer.sessions.get(token))) {
			return reply(102, "token error");
		}
		String unionToken = StandInServer.md5(uid + ":" + token + ":" + System.nanoTime() + ":"
				+ StandInServer.RANDOM.nextLong());
		unionTokens.put(unionToken, uid);
		Map<String, Object> r = body(100, "success");
		r.put("uid", uid);
		r.put("token", unionToken);
		r.put("channelid", q.get("channelid"));
		r.put("ext", "");
		return StandInServer.rawJson(r);
	}

	/** Order: for a uid that passed the login check, keeps the order and answers its bill number. */
	static Reply order(Req q) {
		Map<String, String> fields = q.fields();
		if (payBlockedMessage != null) {
			return reply(999, payBlockedMessage);
		}
		if (!unionTokens.containsValue(q.get("uid"))) {
			return reply(101, "user not logged in");
		}
		if (q.get("goodsid").isEmpty()) {
			return reply(102, "goodsid missing");
		}
		String billno = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
				+ String.format(Locale.US, "%06d", ++nextBill);
		orders.put(billno, fields);
		Map<String, Object> r = body(100, "success");
		r.put("billno", billno);
		r.put("webextension", "");
		return StandInServer.rawJson(r);
	}

	/** Breakpoint: keeps it. */
	static Reply breakpoint(Req q) {
		breakpoints.add(q.fields());
		return reply(100, "success");
	}

	// ================= IP service (GetIPUtil) =================

	/** JSON body {gameId, serviceId, requireLocation, snId, deviceInfo}; answers the caller's address. */
	static Reply ipLocation(Req q) {
		Map<String, String> fields = new LinkedHashMap<>();
		try {
			JSONObject o = new JSONObject(new String(q.body, StandardCharsets.UTF_8));
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				String k = keys.next();
				fields.put(k, o.optString(k));
			}
		} catch (Exception e) {
			ipChecks.add(fields);
			return ipReply("10000", "bad json", null);
		}
		ipChecks.add(fields);
		if (!IP_SERVICE_ID.equals(fields.get("serviceId"))) {
			return ipReply("10001", "unknown serviceId", null);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("ip", remote(q));
		data.put("location", "0".equals(fields.get("requireLocation")) ? "" : country);
		return ipReply("00000", "success", data);
	}

	private static Reply ipReply(String errorCode, String msg, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("errorCode", errorCode);
		r.put("errorMsg", msg);
		if (data != null) {
			r.put("data", data);
		}
		return StandInServer.rawJson(r);
	}

	// ================= IP/country lookups (ElteLioSDK) =================

	/** Own platform (home and intl): error, ip, country, code. */
	static Reply ipCountry(Req q) {
		Map<String, String> rec = new LinkedHashMap<>();
		int zone = q.path.lastIndexOf('/');
		rec.put("path", q.path.substring(0, zone));
		rec.put("tz", q.path.substring(zone + 1));
		lookups.add(rec);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("error", lookupError);
		if (lookupError == 0 || lookupError == 200) {
			r.put("ip", remote(q));
			r.put("country", country);
			r.put("code", countryCode);
		}
		return StandInServer.rawJson(r);
	}

	/** Third-party fallback for a CN locale: code "0", data{ip, country, country_id}. */
	static Reply ipInfoHome(Req q) {
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("path", q.path);
		lookups.add(rec);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("ip", remote(q));
		data.put("country", country);
		data.put("country_id", countryCode);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 0);
		r.put("data", data);
		return StandInServer.rawJson(r);
	}

	/** Third-party fallback elsewhere: IP, Country. */
	static Reply ipInfoIntl(Req q) {
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("path", q.path);
		lookups.add(rec);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("IP", remote(q));
		r.put("Country", countryCode);
		return StandInServer.rawJson(r);
	}

	// ================= helpers =================

	private static String remote(Req q) {
		return q.ex.getRemoteAddress().getAddress().getHostAddress();
	}

	private static Map<String, Object> body(int code, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("msg", msg);
		return r;
	}

	private static Reply reply(int code, String msg) {
		return StandInServer.rawJson(body(code, msg));
	}
}
