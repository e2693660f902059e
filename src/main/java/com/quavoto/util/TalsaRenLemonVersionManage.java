/*
 * Compares a server-supplied latest version string with TalsaRenStaticParameter.ClientVersion and,
 * when the server's version is newer, shows a non-cancelable update dialog on the given Activity.
 * Version strings that contain a letter are ignored. Two plain integers are compared directly.
 * Dotted strings are split into numeric parts, held in two static maps padded with zeros and
 * compared part by part from the left. The OK button opens a download URL or the app's store page,
 * depending on TalsaRenAdstrack.game_from. Each dotted comparison clears and refills the shared
 * maps, so overlapping calls would overwrite each other's parts.
 */
package com.quavoto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalsaRenLemonVersionManage {

	private static String TAG = "TalsaRenLemonVersionManage";
	/**
	 * Latest-version parts keyed by position from 0 and padded with zeros, so indices 0 to 9,
	 * which the comparison loop reads, are always present.
	 */
	static HashMap<Integer, Integer> map_latest_version = new HashMap<Integer, Integer>();
	/**
	 * Client-version parts, laid out the same way as the latest-version map.
	 */
	static HashMap<Integer, Integer> map_ClientVersion = new HashMap<Integer, Integer>();

	/**
	 * Does nothing when either version is null. A non-null context is cast to Activity before the
	 * dialog is shown, so it must be an Activity.
	 */
	public static void talsaRenVersionManage(final Context context, String latest_version) {

		if (latest_version != null && TalsaRenStaticParameter.ClientVersion != null) {
			// A letter anywhere in either string, as in "1.2b", skips the check, because the parts
			// below go through Integer.parseInt.
			Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
			Matcher m = pattern.matcher(latest_version);
			Matcher m1 = pattern.matcher(TalsaRenStaticParameter.ClientVersion);
			if (m.matches() || m1.matches()) {
				return;
			}

			// Both values are undotted, so they are compared as whole numbers: "12" against "9"
			// shows the dialog.
			if (!latest_version.contains(".") && !TalsaRenStaticParameter.ClientVersion.contains(".")) {
				if (Integer.parseInt(latest_version) > Integer.parseInt(TalsaRenStaticParameter.ClientVersion)) {
					if (context != null) {
						AlertDialog a = showAlert(context);
						if (a != null)
							if (!((Activity) context).isFinishing())
								a.show();
					}
				}
			}

			// An undotted side becomes a single leading part, so "2" compares like "2.0".
			if (latest_version.contains(".") || TalsaRenStaticParameter.ClientVersion.contains(".")) {

				int index = 0;
				map_latest_version.clear();
				map_ClientVersion.clear();
				if (latest_version.contains(".")) {
					TalsaRenLogUtil.i(TAG, "latest_version_s:" + latest_version);
					String[] recommend_version_s = latest_version.split("\\.");
					int recommend_version_index = recommend_version_s.length;
					TalsaRenLogUtil.i(TAG, "latest_version_length:" + recommend_version_index);
					for (String s : recommend_version_s) {
						map_latest_version.put(index++, Integer.parseInt(s));
						TalsaRenLogUtil.i(TAG, "map_latest_version_size:" + map_latest_version.size());
					}

					// Fills zeros from the first unused index until the map holds 11 entries, so
					// "1.2" becomes 1,2,0,…,0. A string with ten or more parts gets no padding.
					if (recommend_version_index < 10) {
						while (map_latest_version.size() <= 10) {
							map_latest_version.put(recommend_version_index++, 0);
						}
					}
				} else {
					map_latest_version.put(index, Integer.parseInt(latest_version));
					while (map_latest_version.size() <= 10) {
						map_latest_version.put(++index, 0);
					}
				}

				if (TalsaRenStaticParameter.ClientVersion.contains(".")) {
					String[] ClientVersion_s = TalsaRenStaticParameter.ClientVersion.split("\\.");
					int ClientVersion_index = ClientVersion_s.length;
					int index1 = 0;
					for (String s : ClientVersion_s) {
						map_ClientVersion.put(index1++, Integer.parseInt(s));
					}

					if (ClientVersion_index < 10) {
						while (map_ClientVersion.size() <= 10) {
							map_ClientVersion.put(ClientVersion_index++, 0);
						}
					}

				} else {
					map_ClientVersion.put(0, Integer.parseInt(TalsaRenStaticParameter.ClientVersion));
					int i = 0;
					while (map_ClientVersion.size() <= 10) {
						map_ClientVersion.put(++i, 0);
					}
				}
				// These two loops only log the entries.
				Iterator<Map.Entry<Integer, Integer>> it = map_latest_version.entrySet().iterator();
				while (it.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry recommend_versionPairs = it.next();
					TalsaRenLogUtil.i(TAG, "map_latest_version:" + recommend_versionPairs);
				}

				Iterator<Map.Entry<Integer, Integer>> it1 = map_ClientVersion.entrySet().iterator();
				while (it1.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry ClientVersionPairs = it1.next();
					TalsaRenLogUtil.i(TAG, "map_ClientVersion:" + ClientVersionPairs);
				}

				// Walks parts 0 to 9. The first larger latest part shows the dialog and ends the
				// loop, and the first smaller one returns. For example, "1.3" against "1.2.9"
				// shows the dialog at index 1, and "1.2" against "1.2.0" is all equal and shows
				// nothing.
				for (int i = 0; i < 10; i++) {
					int recommend_version = map_latest_version.get(i);
					int ClientVersion1 = map_ClientVersion.get(i);
					TalsaRenLogUtil.i(TAG, recommend_version);
					TalsaRenLogUtil.i(TAG, ClientVersion1);
					if (recommend_version > ClientVersion1) {
						if (context != null) {
							AlertDialog a = showAlert(context);
							if (a != null)
								if (!((Activity) context).isFinishing())
									a.show();
						}
						break;
					} else if (recommend_version < ClientVersion1) {
						return;
					}
				}
			}

		}
	}

	/**
	 * Builds the dialog without showing it. Returns null when context is an Activity that is
	 * finishing.
	 */
	public static AlertDialog showAlert(final Context context) {

		if (context instanceof Activity) {
			// 判断 Activity 是否正在结束
			if (((Activity) context).isFinishing()) {
				return null;

			}
		}

		// The theme is looked up by name among the host app's style resources.
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, context.getResources()
				.getIdentifier("Translucent_NoTitle", "style", context.getPackageName())));
		builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNotice(context));
		builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeText1(context)
				+ TalsaRenAdstrack.latest_version
				+ TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeText2(context));
		builder.setCancelable(false);
		builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeOK(context),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shows a fresh dialog from the same builder, so the notice comes back
						// after OK is pressed.
						builder.show();
						if (TalsaRenAdstrack.down_url != null) {
							// "1" opens down_url with UNION_ID appended, "0" goes to the store
							// page, and any other value does nothing.
							if (TalsaRenAdstrack.game_from.equals("1")) {
								
								Log.e("update", "Uri:" + TalsaRenAdstrack.down_url + TalsaRenStaticParameter.UNION_ID);
								Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(TalsaRenAdstrack.down_url
										+ TalsaRenStaticParameter.UNION_ID));
								context.startActivity(intent);
							} else if (TalsaRenAdstrack.game_from.equals("0")) {
								// Uses the store app directly when it is installed, and otherwise
								// opens the store's web page.
								if(context.getPackageManager().getLaunchIntentForPackage("com.android.vending")!=null){
									Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
									push.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
									push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(push);
								} else {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
									context.startActivity(intent);
								}

							}
						}
					}
				});

		return builder.create();
	}
}
