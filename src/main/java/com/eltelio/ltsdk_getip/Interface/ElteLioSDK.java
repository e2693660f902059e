/*
 * Looks up the device's public IP address and country, and reports the outcome through an
 * IListener callback. getIpAddress picks a URL pair from the device locale and stores it in static
 * fields. If the network check passes, it registers NetworkChangeReceiver, whose onReceive calls
 * doHomePlatform. doHomePlatform queries the first endpoint with the UTC offset appended and falls
 * back to doAuthPlatform on any non-success code or I/O failure. Requests run on LongtuRequest's
 * worker thread, so listener calls made from request results happen off the calling thread. The
 * listener must be set before getIpAddress, and getIpAddress must run before either request
 * method, because both read the URLs and context it sets.
 */
package com.eltelio.ltsdk_getip.Interface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.eltelio.ltsdk_getip.listener.IListener;
import com.eltelio.ltsdk_getip.listener.IRequestListener;
import com.eltelio.ltsdk_getip.network.LongtuRequest;
import com.tools.util.data.JJJson;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Kept as one lazily created instance; the static URL fields are shared no matter which object
 * touches them.
 */
public class ElteLioSDK {
    private static ElteLioSDK instance;
    public static final String TAG = "LongtuGetIPSDKLog";

    /**
     * 获取sdk实例
     */
    public static ElteLioSDK getInstance(){
        // Created on the first call; later calls return the same object.
        if(instance == null){
            instance = new ElteLioSDK();
        }
        return instance;
    }

    /**
     * Set when a connectivity broadcast starts a lookup and cleared by timer() one second later,
     * so broadcasts arriving in that window do not start a second request.
     */
    public boolean mReceiver = false;

    /**
     * 获取ip的路径
     */
    public static String HOME_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipinfo/home?ip=myip";//国内
    public static String INT_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipinfo/intl?json";//海外
    /**
     * The PL_* paths end in "/" because doHomePlatform appends the signed UTC offset from
     * getTime() as the last segment, for example "+8".
     */
    public static String PL_HOME_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipcountry/home/";//国内
    public static String PL_INT_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipcountry/intl/";//海外

    /**
     * 根据国家确定的最终url
     */
    public static String GETIP_PL_URL ;
    /**
     * Both are set on every getIpAddress call; doHomePlatform reads GETIP_PL_URL and
     * doAuthPlatform reads GETIP_INT_URL, so both stay null until getIpAddress has run.
     */
    public static String GETIP_INT_URL;

    /**
     * 获取到的ip
     */
    public static String IPADDRESS ;

    /**
     * The Activity from the latest getIpAddress call, used to register and unregister the receiver
     * and by doAuthPlatform to read the locale again.
     */
    private Activity context;
    private IListener listener;//声明一个接口

    /**
     * Must be called before getIpAddress, since the no-network path and every request result call
     * this listener directly; codes are 1000 for success, 2000 for no network at start and 2001
     * for a failed third-party lookup.
     */
    public void elteLioSDKGetIpCallBack(IListener listener){
        this.listener = listener;
    }

    /**
     * 网络变化的广播
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Both are replaced on each CreateReceiver call; onDestory nulls networkChangeReceiver, and
     * that null is how it tells whether a receiver is registered.
     */
    private IntentFilter intentFilter;// 创建一个intentFilter来检查网络变化;

    /**
     * 注册接收网络变化广播
     */
    public void CreateReceiver(){
        // Needs context from getIpAddress; no request is sent here, the lookup starts in
        // NetworkChangeReceiver.onReceive.
        Log.d(TAG, "CreateReceiver");
        /** 注册广播 */
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络改变
        networkChangeReceiver = new NetworkChangeReceiver();
        // 注册接收器
        context.registerReceiver(networkChangeReceiver,intentFilter);
    }

    /**
     * 入口getIpAddress
     */
    public void getIpAddress(Activity context){
        // A receiver from an earlier call is unregistered through the context it was registered on.
        onDestory();
        this.context = context;

        Log.d(TAG, "version:1.1.1");

        /**
         * 判断国家选择url
         */
        if ("CN".equals(GetCountry(this.context))){
            // Only an exact "CN" selects the domestic pair; any other value selects the
            // international pair.
            GETIP_PL_URL = PL_HOME_URL;
            GETIP_INT_URL = HOME_URL;
        }else {
            GETIP_PL_URL = PL_INT_URL;
            GETIP_INT_URL = INT_URL;
        }

        /**
         * 如果网络可用则注册网络变化广播，在广播中请求ip
         */
        if (isNetworkAvailable(this.context)){
            CreateReceiver();
        }else {
            Log.d(TAG, "请检查网络");
            // Reports 2000 with empty fields; since no receiver is registered, a later network
            // change does not retry the lookup.
            listener.elteLioSDKGetIpCallBack(2000,"","","","FAIL");
        }
    }

    /**
     * 判断网络
     */
    public boolean isNetworkAvailable(Context context) {
        // Both checks must pass. isConnectedOrUmts() also accepts a UMTS telephony network type
        // with no connected active network, but isActiveNetworkAvailable() still needs an
        // available active network.
        return isConnectedOrUmts(context) && isActiveNetworkAvailable(context);
    }
    /**
     * True when the active network reports CONNECTED, or when the telephony network type is UMTS
     * whatever the connectivity state.
     */
    private boolean isConnectedOrUmts(Context context){
        ConnectivityManager connectivity = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager)context.
                getSystemService(Context.TELEPHONY_SERVICE);
        boolean connected = (connectivity.getActiveNetworkInfo()!= null&& connectivity
                .getActiveNetworkInfo().getState()== NetworkInfo.State.CONNECTED)
                ||telephonyManager.getNetworkType()
                == TelephonyManager.NETWORK_TYPE_UMTS ;
        if (!connected){
            return false;
        }
        return true;
    }
    /**
     * No active network yields false; otherwise the result is that network's isAvailable().
     */
    private boolean isActiveNetworkAvailable(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null ) {// 判断当前网络是否已经连接

            return info.isAvailable();
        }
        return false;
    }

    /**
     *  先请求自有平台，如果不成功则请求三方
      */
    public void doHomePlatform() {
        Bundle parameters = new Bundle();
        // The signed whole-hour offset becomes the last path segment, e.g. PL_INT_URL + "+8" for
        // UTC+8 or + "-5" for UTC-5.
        String url = GETIP_PL_URL + getTime();
        Log.d(TAG, "url="+url);
        // POST with an empty Bundle and a 6000 ms timeout; both callbacks below run on
        // LongtuRequest's worker thread.
        LongtuRequest.asyncRequest(url, parameters, "POST", 6000, new IRequestListener() {

            @Override
            public void onIOException(IOException e) {
                Log.d(TAG, "获取IP失败");
                // Reached on a thrown IOException and also on an "error" reply, for which
                // LongtuRequest passes null; either way the third-party lookup is tried next.
                doAuthPlatform();
            }

            public void onComplete(int responseCode, String response) {

                Log.d(TAG, "message="+response);

                //解析返回的json数据,
                JJJson json = new JJJson(response);
                Log.d(TAG, "errorcode="+json.JsonString("error"));
                int errorcode;
                if (!TextUtils.isEmpty(json.JsonString("error"))) {
                    errorcode = Integer.parseInt(json.JsonString("error"));
                }else{
                    // A missing or empty "error" field becomes 654, which matches no listed case
                    // and so reaches default, falling back to doAuthPlatform.
                    errorcode = 654;
                }

                String ipaddress = json.JsonString("ip");
                String country = json.JsonString("country");
                String code = json.JsonString("code");
                Log.d(TAG, "IPADDRESS="+ipaddress);
                Log.d(TAG, "COUNTRY="+country);
                Log.d(TAG, "CODE="+code);
                // Only 0 and 200 report to the listener here; 100, 300 and every other code chain
                // into doAuthPlatform, whose result is then the final callback.
                switch (errorcode){
                    case 0://成功
                            listener.elteLioSDKGetIpCallBack(1000,ipaddress,country,code,"SUCCESS");
                        break;
                    case 100:
                        /**
                         * 开始请求第三方平台
                         */
                        doAuthPlatform();
                        break;
                    case 200://请求国家与ip所在地不一致
                            // The reply's IP is passed on, but the country name and code are fixed
                            // values rather than those in the reply.
                            listener.elteLioSDKGetIpCallBack(1000,ipaddress,"新加坡","SG","IPMISMATCHCOUNTRY");
                        break;
                    case 300:
                        /**
                         * 开始请求第三方平台
                         */
                        doAuthPlatform();
                        break;
                    default:
                        /**
                         * 开始请求第三方平台
                         */
                        Log.d(TAG, "======doAuthPlatform======");
                        doAuthPlatform();
                        break;
                }
            }
        });
    }

    public void doAuthPlatform() {
        Bundle parameters = new Bundle();

        Log.d(TAG, "url="+GETIP_INT_URL);
        // Timeout is 12000 ms, twice the home request's; any failure from here on is final and
        // reported as 2001.
        LongtuRequest.asyncRequest(GETIP_INT_URL, parameters, "POST", 12000, new IRequestListener() {

            @Override
            public void onIOException(IOException e) {
                Log.d(TAG, "三方平台请求失败");

                listener.elteLioSDKGetIpCallBack(2001,"","","","FAIL");
            }

            public void onComplete(int responseCode, String response) {
                Log.d(TAG, response);
                // The locale is read again to pick the parser: "CN" expects the HOME_URL reply
                // shape, any other value the INT_URL shape.
                if ("CN".equals(GetCountry(context))) {
                    //解析返回的json数据,
                    JJJson json = new JJJson(response);
                    String codeString = json.JsonString("code");
                    Log.d(TAG, "#codeString="+codeString);

                    // The CN reply needs code "0" and a "data" value that is itself parsed as JSON
                    // holding ip, country and country_id; any other code reports 2001.
                    if ("0".equals(codeString)){
                        String dataString = json.JsonString("data");
                        JJJson dataJson = new JJJson(dataString);
                        String ipaddress = dataJson.JsonString("ip");
                        String country = dataJson.JsonString("country");
                        String code = dataJson.JsonString("country_id");
                        Log.d(TAG, "#IPADDRESS=" + ipaddress);
                        Log.d(TAG, "#COUNTRY=" + country);
                        Log.d(TAG, "#CODE=" + code);
                        listener.elteLioSDKGetIpCallBack(1000, ipaddress, country, code, "SUCCESS");
                    }else {
                        listener.elteLioSDKGetIpCallBack(2001,"","","","FAIL");
                    }
                }else {
                    //解析返回的json数据,
                    JJJson json = new JJJson(response);
                    String ipaddress = json.JsonString("IP");
                    // An empty or missing "IP" in the international reply counts as failure and
                    // reports 2001.
                    if (TextUtils.isEmpty(ipaddress)){
                        listener.elteLioSDKGetIpCallBack(2001,"","","","FAIL");
                    }else {
                        String code = json.JsonString("Country");
                        Log.d(TAG, "#IPADDRESS="+ipaddress);
                        Log.d(TAG, "#CODE="+code);
                        // The "Country" value is only logged; the callback carries the same fixed
                        // country name and "SG" code on every success here.
                        listener.elteLioSDKGetIpCallBack(1000,ipaddress,"新加坡","SG","SUCCESS");
                    }
                }
            }
        });
    }

    /**
     * 获取系统所在国家
     */
    public String GetCountry(Activity ctx){
        // Country of the configuration locale, usually an upper-case code such as "CN"; a locale
        // without a country gives an empty string.
        String country = ctx.getResources().getConfiguration().locale.getCountry();
        Log.d(TAG, "country=" + country);
        return country;
    }

    /**
     * 获取时区
     */
    public String getTime() {
        Calendar cal = Calendar.getInstance();
        // The raw offset leaves out daylight saving, so a zone on summer time still yields its
        // standard offset.
        long zone_time = TimeZone.getDefault().getRawOffset();
        //计算时区
        long zone = cal.getTimeInMillis() - (cal.getTimeInMillis() - zone_time);
        // Milliseconds to whole hours, truncated toward zero: 28800000 gives 8, -18000000 gives
        // -5, and 19800000 (UTC+5:30) gives 5.
        long time = zone / (1000 * 60 * 60);
        Log.d(TAG, "时区="+time);
        //加号
        if (time >= 0){
            // Non-negative offsets get an explicit "+", so UTC becomes "+0"; negative values
            // already carry "-".
            return "+" + time;
        }else {
            return "" + time;
        }
    }

    /**
     * 销毁广播监听
     */
    public void onDestory(){
        Log.d(TAG, "onDestory");
        // Unregisters only a receiver that CreateReceiver registered and that is still registered;
        // Android throws IllegalArgumentException for one that is not.
        if (networkChangeReceiver != null) {
            context.unregisterReceiver(networkChangeReceiver);
            // Nulled so a second onDestory, such as the one at the start of the next getIpAddress,
            // skips unregistering.
            networkChangeReceiver = null;
        }
    }

    /**
     * 监听网络变化的广播
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Broadcasts with no available active network are ignored, as are network types other
            // than mobile and Wi-Fi.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        Log.d(TAG, "TYPE_MOBILE");
                        // Check-and-set of mReceiver lets only the first broadcast in each
                        // one-second window start a lookup; timer() reopens the window.
                        if (!mReceiver) {
                            mReceiver = true;
                            doHomePlatform();
                            timer();
                        }

                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Log.d(TAG, "TYPE_WIFI");
                        if (!mReceiver) {
                            mReceiver = true;
                            doHomePlatform();
                            timer();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Each call creates its own Timer, whose single task runs 1000 ms later on the Timer's thread
     * and clears mReceiver.
     */
    public void timer() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mReceiver = false;
            }
        };
        timer.schedule(task, 1000);
    }
}
