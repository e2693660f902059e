/*
 * Wraps the AppsFlyer SDK singleton for attribution and event logging. An instance's AfLongtuinit
 * turns on verbose logging, initialises the SDK with the given key and a listener that only logs
 * the attribution callbacks, and then starts tracking. It uses the passed Android ID as both the
 * Android ID data and the customer user id. The static methods then log named events or set the
 * currency code on the same singleton. Afinit only stores an Application in a static field.
 */
package com.talsaren.android.afsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AFsdk {
    private static String TAG = "AFsdk";
    private static Application application;

    public static void Afinit(Application app) {
        application = app;
    }

    /**
     * Each callback only writes its argument to the log, so conversion and attribution results are
     * never kept; as an instance field, every AFsdk object has its own listener.
     */
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            Log.i(TAG,"onConversionDataSuccess"+conversionData.toString());
        }
        @Override
        public void onConversionDataFail(String errorMessage) {
            Log.i(TAG,"onConversionDataFail"+errorMessage.toString());
        }
        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
            Log.i(TAG,"onAppOpenAttribution"+conversionData.toString());
        }
        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.i(TAG,"onAttributionFailure"+errorMessage.toString());
        }
    };

    public  void AfLongtuinit(Context context,String afkey,String android_id){
        Log.i(TAG,"AfLongtuinit");
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // init must come before start; start casts the application context to Application, so a
        // context whose getApplicationContext returns anything else throws ClassCastException
        // here.
        AppsFlyerLib.getInstance().init(afkey,conversionDataListener,context.getApplicationContext());
        AppsFlyerLib.getInstance().start((Application) context.getApplicationContext());
        // The same android_id value is both the Android ID data and the customer user id, so they
        // always match.
        AppsFlyerLib.getInstance().setAndroidIdData(android_id);
        AppsFlyerLib.getInstance().setCustomerUserId(android_id);
    }
    public static void AflongtuEvent(Context context, String eventname, Map<String, Object> eventdata) {
        Log.i(TAG,"AflongtuEvent eventname"+eventname);
        // The event name and data map go to AppsFlyer unchanged; the log line shows only the name.
        AppsFlyerLib.getInstance().logEvent(context,eventname,eventdata);


    }

    public static void AflongtucurrencyEvent(String currency_code) {
        Log.i(TAG,"AflongtucurrencyEvent pay_currency"+currency_code);
        // The code is set on the shared SDK instance rather than on one event.
        AppsFlyerLib.getInstance().setCurrencyCode(currency_code);
    }
}
