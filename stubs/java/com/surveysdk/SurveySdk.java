/*
 * Stand-in for the maker's survey package com.surveysdk (a separate jar, served nowhere):
 * the two calls LTUnionSDK makes. The survey lives on the game server as the page
 * TalsaRenURLMessage.SERVER_URL + "/survey"; this process keeps which games' surveys were
 * opened.
 *
 * surveyinit answers, on the main thread: 0 "survey open" while this game's survey has not been
 * opened here yet, 1 "survey already taken" after surveywebview opened it, -1 without a game id.
 * surveywebview opens SERVER_URL/survey?uid=&game_id=&channel_id=&server_id=&player_id=
 * &role_name=&role_level=&vip_level=&platform= (URL-encoded) with an ACTION_VIEW Intent.
 */
package com.surveysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class SurveySdk {

	private static final String TAG = "SurveySdk";
	/** Games whose survey was opened in this process. */
	private static final Set<String> TAKEN = new HashSet<>();

	/** Hears whether a survey is open: code 0 = open. */
	public interface ISurveySdkListener {
		void onComplete(int code, String message);
	}

	/** Tells the listener whether this game has a survey open for the player. */
	public static void surveyinit(Activity activity, final String gameId, String platform,
			final ISurveySdkListener listener) {
		final int code;
		final String message;
		if (gameId == null || gameId.isEmpty()) {
			code = -1;
			message = "no game id";
		} else {
			synchronized (TAKEN) {
				code = TAKEN.contains(gameId) ? 1 : 0;
			}
			message = code == 0 ? "survey open" : "survey already taken";
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(code, message));
	}

	/** Opens the survey page for this player and role. */
	public static void surveywebview(Activity activity, String uid, String gameId, String channelId,
			String serverId, String playerId, String roleName, String roleLevel, String vipLevel, String platform) {
		if (uid == null || uid.isEmpty() || gameId == null || gameId.isEmpty()) {
			Log.w(TAG, "surveywebview needs a uid and a game id");
			return;
		}
		String url = TalsaRenURLMessage.SERVER_URL + "/survey?uid=" + enc(uid) + "&game_id=" + enc(gameId)
				+ "&channel_id=" + enc(channelId) + "&server_id=" + enc(serverId) + "&player_id=" + enc(playerId)
				+ "&role_name=" + enc(roleName) + "&role_level=" + enc(roleLevel) + "&vip_level=" + enc(vipLevel)
				+ "&platform=" + enc(platform);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no browser to open " + url);
			return;
		}
		synchronized (TAKEN) {
			TAKEN.add(gameId);
		}
	}

	private static String enc(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
