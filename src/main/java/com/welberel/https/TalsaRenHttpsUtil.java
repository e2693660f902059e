/*
 * Fetches a URL with GET through TalsaRenUtil.openUrl and returns the body. After any exception is
 * handled, it returns an empty string.
 */
package com.welberel.https;

import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

public class TalsaRenHttpsUtil {

	public static String HttpsGet(String url) {
		try {
			return TalsaRenUtil.openUrl(url, "GET", null, "");
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			return "";
		}
	}
}
