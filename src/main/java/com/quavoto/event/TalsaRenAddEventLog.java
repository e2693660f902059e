/*
 * Sends one event-log record to the server: the caller's event id, the login, product, union and
 * ad identifiers held in TalsaRenStaticParameter, and the current time are packed into a Bundle.
 * The Bundle is posted asynchronously to ADD_EVENT_LOG. The caller's listener is reached only
 * through onComplete; the three exception callbacks are empty, so on a malformed URL, I/O or
 * file-not-found failure the listener is never called.
 */
package com.quavoto.event;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenAddEventLog {
	private static String TAG = "TalsaRenAddEventLog";
	public static void talsaRenAddEventLog(Context mContext,int event_id, final TalsaRen.ILemonAddEventLogListener lemonAddEventLog) {
		Bundle params = new Bundle();
		// The int id is sent as its decimal string, e.g. 7 becomes "7"; the static identifiers are
		// read at call time, so they reflect whatever is stored when the event is logged.
		params.putString("event_id",event_id+"");
		params.putString("user_id",TalsaRenStaticParameter.LOGIN_AUTH_USERID);
		params.putString("product_id",TalsaRenStaticParameter.GAME_ID);
		params.putString("union_id",TalsaRenStaticParameter.UNION_ID);
		params.putString("ad_id",TalsaRenStaticParameter.UNION_SUB_ID);
		params.putString("d_time",TalsaRenUtil.getNowTime());
		
		TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.ADD_EVENT_LOG, params, "POST", new TalsaRen.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
			}

			@Override
			public void onIOException(IOException e) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
			}

			@Override
			public void onComplete(int code, String msg, String response) {
				// 返回结果
				try {
					// The response body is dropped and only code and msg reach the caller; an
					// exception thrown by the listener is caught and passed to
					// TalsaRenExceptionUtil.handle instead of escaping the HTTP callback.
					lemonAddEventLog.onComplete(code, msg);
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}
			}
		});
	}
}
