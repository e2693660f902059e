package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising-id client (a device service that cannot be had
 * here): the id is a random UUID kept for this install, as the service keeps one per device.
 */
public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("standin_adid", Context.MODE_PRIVATE);
		String id = sp.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("id", id).apply();
		}
		return new Info(id);
	}

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
