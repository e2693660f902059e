/*
 * Runs a blocking ElteLioNetwork.openUrl call on a new thread and hands the result to an
 * IRequestListener on that same thread. The literal reply "error" and a thrown IOException both go
 * to onIOException, the first with a null argument. Any other reply goes to onComplete with
 * response code 1.
 */
package com.eltelio.ltsdk_getip.network;

import android.os.Bundle;
import android.util.Log;

import com.eltelio.ltsdk_getip.Interface.ElteLioSDK;
import com.eltelio.ltsdk_getip.listener.IRequestListener;

import java.io.IOException;

public class LongtuRequest {

    static int code;

    /**
     * 异步请求外部URL
     */
    public static void asyncRequest(final String requestUrl,	final Bundle parameters, final String  httpMethod,
                                    final int timeoutInMilliseconds, final IRequestListener requestListener) {
        // An empty URL returns at once: no thread starts and neither listener method is called.
        if (!requestUrl.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String resp = ElteLioNetwork.openUrl(requestUrl, httpMethod, parameters, timeoutInMilliseconds, "");
                        Log.d(ElteLioSDK.TAG, "resp="+resp);
                        if ("error".equals(resp)){
                            Log.d(ElteLioSDK.TAG, "网络请求失败");
                            requestListener.onIOException(null);
                        }else {
                            Log.d(ElteLioSDK.TAG, "网络请求成功");
                            requestListener.onComplete(1, resp);
                        }
                    } catch (IOException e) {
                        requestListener.onIOException(e);
                    }
                }
            }.start();
        }
    }

}
