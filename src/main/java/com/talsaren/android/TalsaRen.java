/*
 * Static front end that a game calls to set up the SDK and then to log in, buy, open the web user
 * center, report events and delete the user's account. The class extends Activity, but every
 * member shown is static. init stores the game's ids and languages in TalsaRenStaticParameter,
 * loads notice strings, opens the local database and purchase logs, and then either runs goInit or
 * hands the permission list to TalsaRenLemonPermissionUtils. It finishes by setting up Google Play
 * billing and a login spinner. Later calls read that shared state and park their listeners in
 * static fields for results that arrive afterwards.
 */
package com.talsaren.android;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.iap.googleinapp.TalsaRenGooglePlayV3Activity;
import com.iap.googleinapp.googleplayutils;
import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogManager;
import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogSaveToFile;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.afsdk.AFsdk;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.talsaren.android.utils.TalsaRenHandlerManage;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLanguageUtil;
import com.talsaren.android.utils.TalsaRenLemonPermissionUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.UniversalID;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.purchase.TalsaRenWebviewPurchase;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.event.TalsaRenAddEventLog;
import com.quavoto.facebooklogin.TalsaRenFacebookLogin;
import com.zaldano.TalsaRenTicket;
import com.galdeno.TalsaRenDBHelper;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONException;

/**
 * This is a static entry point for the SDK. Shared state lives in static fields and
 * TalsaRenStaticParameter, so init must run before any other call.
 */
public class TalsaRen extends Activity {
    /**
     * Set by init from its context cast to Activity. The account deletion path uses it for the UI
     * thread, toasts and the account popup.
     */
    public static Activity LM_ctx;
    private static final String TAG = "TalsaRen";
    public static Application application;
    /**
     * Assigned by init. The same listener is also passed on directly to goInit or to the
     * permission utilities.
     */
    public static IInitCallbackListener initcallback;
    /**
     * Only one purchase listener is held at a time: each call to googlePlayV3 or webPurchase
     * replaces it.
     */
    public static IPurchaseListener PURCHASE_LISTENER;
    protected static ILoginListener LOGIN_LISTENER;
    /**
     * Set by webPersonCenter. delUserAccount and delLocalAccount report through it, so it must be
     * set before an account is deleted.
     */
    public static IWebPersonCenterListener web_Person_CenterListener;
    /**
     * Stored by lemonLoginCenter just before its message is sent.
     */
    public static ILemonLoginCenterListener iLemonLoginCenterListener;
    /**
     * Built and styled at the end of init. No call in this class shows it.
     */
    public static ProgressDialog loginSpinner;
    public static int time;

    public static IPermissions permissions;

    /**
     * Sent as field_expand_type in both the purchase URL and the person center URL.
     */
    public static final String FIELD_EXPAND_TYPE = "ttime";

    public static int IAP_FAILED = 1;
    /**
     * Result codes handed to web_Person_CenterListener by the account deletion path. They are
     * public and not final.
     */
    public static int DELUSERACCOUNT_SUCCESS = 1000;
    public static int DELUSERACCOUNT_FAIL = 1001;

    /**
     * 初始化Lemon SDK
     * @param context 主activity
     * @param param 需要申请的权限
     * @param gameLang 游戏语言
     * @param pid   游戏编号
     * @param clientVersion    游戏版本
     * @param unionid    广告渠道名
     * @param child_union_id    子渠道
     * @param game_code    游戏名代称
     * @param user_lang    手机语言
     * @param listener    初始化状态
     */
    public static void init(Context context, String[] param, String gameLang, String pid, String clientVersion, String unionid, String child_union_id, String game_code, String user_lang, IInitCallbackListener listener) {
        // Reset on every init before anything else runs, so a repeated init starts again from 0.
        TalsaRenAdstrack.adjust_resume = 0;
        Log.i(TAG, "Init SDK:Android2.1.3");
        Log.i(TAG, "TalsaRen time 20201208");
        // These must be stored before the language lookups, URL setup and goInit below, which read
        // them back from TalsaRenStaticParameter. webPurchase and webPersonCenter later put the
        // same values into their URLs.
        TalsaRenStaticParameter.GAME_LANG = gameLang;
        TalsaRenStaticParameter.USER_LANG = user_lang;
        TalsaRenStaticParameter.ClientVersion = clientVersion;
        TalsaRenStaticParameter.GAME_ID = pid;
        TalsaRenStaticParameter.GAMECODE = game_code;
        TalsaRenStaticParameter.UNION_ID = unionid;
        TalsaRenStaticParameter.UNION_SUB_ID = child_union_id;
        TalsaRenStaticParameter.UUID = UniversalID.getUniversalID(context);
        // The cast requires an Activity. Any other Context throws ClassCastException here, after
        // the fields above are already assigned.
        LM_ctx = (Activity) context;
        TalsaRen.initcallback = listener;
        TalsaRenADSetting.adInit(context);
        TalsaRenLanguageUtil.init();
        Log.i(TAG, "appsflyer初始化");
        // These lookups depend on USER_LANG, set above, and on TalsaRenLanguageUtil.init(). Keep
        // them after both. Indices run 1 to 14.
        TalsaRenStaticParameter.NOTICE_LANAGE_1 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 1);
        TalsaRenStaticParameter.NOTICE_LANAGE_2 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 2);
        TalsaRenStaticParameter.NOTICE_LANAGE_3 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 3);
        TalsaRenStaticParameter.NOTICE_LANAGE_4 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 4);
        TalsaRenStaticParameter.NOTICE_LANAGE_5 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 5);
        TalsaRenStaticParameter.NOTICE_LANAGE_6 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 6);
        TalsaRenStaticParameter.NOTICE_LANAGE_7 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 7);
        TalsaRenStaticParameter.NOTICE_LANAGE_8 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 8);
        TalsaRenStaticParameter.NOTICE_LANAGE_9 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 9);
        TalsaRenStaticParameter.NOTICE_LANAGE_10 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 10);
        TalsaRenStaticParameter.NOTICE_LANAGE_11 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 11);
        TalsaRenStaticParameter.NOTICE_LANAGE_12 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 12);
        TalsaRenStaticParameter.NOTICE_LANAGE_13 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 13);
        TalsaRenStaticParameter.NOTICE_LANAGE_14 = TalsaRenLanguageUtil.getString(context, TalsaRenStaticParameter.USER_LANG, 14);
        //获取url
        TalsaRenURLMessage.getUrlMessage(gameLang, false);

        //执行初始化本地存储
        TalsaRenStaticParameter.db = TalsaRenDBHelper.getInsatnce(context);
        // Each table is checked twice, first with tableIsExist and then with
        // tableIsExistNotCreateTable. The six results are only logged, and nothing below branches
        // on them.
        boolean tableIsExist1 = TalsaRenStaticParameter.db.tableIsExist("TABLE_NAME_LEMON_ACCOUNT");
        boolean tableIsExist2 = TalsaRenStaticParameter.db.tableIsExist("TABLE_NAME_LEMON_ACCOUNTTWICE");
        boolean tableIsExist3 = TalsaRenStaticParameter.db.tableIsExist("TABLE_NAME_UNIONCONFIG");
        TalsaRenLogUtil.i(TAG, tableIsExist1);
        TalsaRenLogUtil.i(TAG, tableIsExist2);
        TalsaRenLogUtil.i(TAG, tableIsExist3);
        boolean tableIsExist1_ = TalsaRenStaticParameter.db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNT");
        boolean tableIsExist2_ = TalsaRenStaticParameter.db.tableIsExistNotCreateTable("TABLE_NAME_LEMON_ACCOUNTTWICE");
        boolean tableIsExist3_ = TalsaRenStaticParameter.db.tableIsExistNotCreateTable("TABLE_NAME_UNIONCONFIG");
        TalsaRenLogUtil.i(TAG, "_:" + tableIsExist1_);
        TalsaRenLogUtil.i(TAG, "_:" + tableIsExist2_);
        TalsaRenLogUtil.i(TAG, "_:" + tableIsExist3_);

        //本地保存日志的方法
        TalsaRenStaticParameter.Log_instace = TalsaRenPurchaseLogSaveToFile.getInsatnce(context);
        TalsaRenStaticParameter.instaceManage = TalsaRenPurchaseLogManager.getInsatnce(context);

        //获取LemonGameHandler用于处理一些操作
        TalsaRenHandlerManage.TalsaRen_HandlerManage(context);

        //这两个游戏编号不申请权限，直接初始化
        if (pid.equals("1920005") || pid.equals("1921005")) {
            // For these two game ids goInit runs at once and no permission is requested.
            // onRequestPermissions tests the same two ids, so both lists must change together.
            goInit(context, listener);
        }else{
            // For every other id, the requested permissions and the init listener go to
            // TalsaRenLemonPermissionUtils. The billing and spinner setup below runs in both
            // branches.
            TalsaRenLemonPermissionUtils.TalsaRenLemonpermissionutils(context, param, listener);
        }

        //初始化google支付场景
        googleplayutils.getInstance().googlePlayUtilsInit(context);
        //progressdialog 用于登录
        loginSpinner = new ProgressDialog(context);
        // The spinner cannot be cancelled by touching outside it, has no title bar and shows the
        // fixed text Loading...
        loginSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginSpinner.setCanceledOnTouchOutside(false);
        loginSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginSpinner.setMessage("Loading...");
    }

    /**
     * Runs apart from init: it only stores the Application and starts AFsdk, so nothing in it
     * needs an Activity.
     */
    public static void Afinit(Application application){
        TalsaRen.application = application;
        AFsdk.Afinit(application);
    }

    /**
     * 权限回调
     * @param requestCode   请求码
     * @param permissions 权限列表
     * @param grantResults    授权结果
     */
    public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults, Context context) {
        // Results are dropped for the two game ids that skipped the request in init. For every
        // other id they are passed on, together with the context.
        Log.i(TAG, "onRequestPermissions: TalsaRenStaticParameter.GAME_ID:"+TalsaRenStaticParameter.GAME_ID);
        if (!(TalsaRenStaticParameter.GAME_ID.equals("1920005") || TalsaRenStaticParameter.GAME_ID.equals("1921005"))) {
            TalsaRenLemonPermissionUtils.onRequestPermissions(requestCode, permissions,grantResults, context);
        }
    }

    /**
     * Only roleLevel events are filtered. One event is sent for each comma-separated entry of
     * TalsaRenAdstrack.lever that equals the map's roleLevel value, and it is named with that
     * level in front. With lever "10,20,30" and roleLevel 20, a single event named 20roleLevel
     * goes out; with roleLevel 25 none does. Every other event name is sent unchanged.
     */
    public static void AfEvent(Context context, String eventName,Map<String,Object> eventValues){
        //调用第三方事件上传接口
        if (eventName.equals("roleLevel")){
            //判断当前传进来的map是否包含roleLevel
            if (eventValues.containsKey(eventName)){
                // A roleLevel event is dropped without notice when the map lacks the roleLevel key
                // or when lever is null.
                Log.i(TAG, "在Map集合中包含键名"+eventValues.get(eventName));
                if(TalsaRenAdstrack.lever!=null){
                    //切割字符串
                    String levels = TalsaRenAdstrack.lever;
                    String[] levelList = levels.split(",");
                    for (int i = 0; i < levelList.length; i++) {
                        // Each entry must parse as a plain int, so "10, 20" fails on the space.
                        // The map value must unbox as Integer. Otherwise parseInt or the cast
                        // throws out of AfEvent.
                        int configuredLevel = Integer.parseInt(levelList[i]);
                        Log.i(TAG, "aaaa"+configuredLevel);
                        //成功判断
                        if (configuredLevel == (int) eventValues.get(eventName)){
                            // Duplicate entries in lever send the same event once for each
                            // duplicate.
                            Log.i(TAG, "成功");
                            //调用上传方法
                            AFsdk.AflongtuEvent(context,configuredLevel+eventName,eventValues);
                        }else {
                            Log.i(TAG, "失败");
                        }
                    }
                }
            }
        }else{
            //调用上传方法
            AFsdk.AflongtuEvent(context,eventName,eventValues);
        }
    }

    /**
     * 初始化拿到 googleAdid
     */
    public static void goInit(Context context, IInitCallbackListener listener) {
        // The callback only stores the ad id in LMGooggleID; its code argument is ignored.
        TalsaRenUtil.getLocalGoogleAdID(context, new TalsaRenUtil.LMgetLocalGoogleAdIdListener() {
            @Override
            public void onComplete(int code, String gaid) {
                TalsaRenStaticParameter.LMGooggleID = gaid;
                TalsaRenLogUtil.i(TAG, "此时初始化拿到的googleID：" + TalsaRenStaticParameter.LMGooggleID);
            }
        });
        // The init listener is not called here. It goes to initGet_adsTrack together with GAME_ID,
        // UNION_ID and ActionNameOpen from shared state.
        TalsaRenAdstrack.initGet_adsTrack(context, TalsaRenStaticParameter.GAME_ID, TalsaRenStaticParameter.UNION_ID, TalsaRenStaticParameter.ActionNameOpen, listener);
    }

    public static void lemonSDKonRestart(Context context) {
        TalsaRenLogUtil.i(TAG, "lemonSDKonRestart");
        // Permissions are checked again on the first restart after the trip to settings that set
        // the flag, using the stored permission list initPermissions.
        if (TalsaRenStaticParameter.misRequirePermission) {
            // The flag is cleared before the check, so later restarts skip it until the flag is
            // set again.
            TalsaRenStaticParameter.misRequirePermission = false;
            TalsaRenLemonPermissionUtils.ConfirmPermission(TalsaRenStaticParameter.initPermissions, context);
        }

    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void lemonSDKonstart(Context context) {
    }

    /**
     * This hook, lemonSDKonPause and lemonSDKonResume only log their own name.
     */
    public static void lemonSDKonStop(Context context) {
        TalsaRenLogUtil.i(TAG, "lemonSDKonStop");
    }

    public static void lemonSDKonPause(Context context) {

        TalsaRenLogUtil.i(TAG, "lemonSDKonPause");
    }

    public static void lemonSDKonResume(Context context) {
        TalsaRenLogUtil.i(TAG, "lemonSDKonResume");
    }

    public static void lemonSDKonActivityResult(int requestCode, int resultCode, Intent data) {
        TalsaRenLogUtil.i(TAG, "lemonSDKonActivityResult");
        // Every activity result goes to Facebook login, whatever its request code. Nothing else in
        // this class receives it.
        TalsaRenFacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void lemonSDKonDestory(Context context) {

        TalsaRenLogUtil.i(TAG, "lemonSDKonDestory");
        TalsaRenLogUtil.i(TAG, "当前的activity：" + context);
        // Each step is guarded against null, and any exception thrown in the block is caught and
        // ignored.
        try {
            TalsaRenLogUtil.i(TAG, "开始进入onDestroy()方法");
            //取消LemonGameHandler
            if (TalsaRenStaticParameter.TalsaRenHandler != null) {
                // removeCallbacksAndMessages(null) drops every pending message and Runnable on the
                // handler. The handler fields themselves stay assigned.
                TalsaRenStaticParameter.TalsaRenHandler.removeCallbacksAndMessages(null);
            }
            // 取消LemonGameHandlerStart
            if (TalsaRenStaticParameter.TalsaRenHandlerStart != null) {
                TalsaRenStaticParameter.TalsaRenHandlerStart.removeCallbacksAndMessages(null);
            }
            //取消LemonGameHandlerResume
            if (TalsaRenStaticParameter.TalsaRenHandlerResume != null) {
                TalsaRenStaticParameter.TalsaRenHandlerResume.removeCallbacksAndMessages(null);
            }
            //取消 google spinner
            if (TalsaRenStaticParameter.mSpinner != null) {
                // Only the static references to the two spinners are cleared here.
                TalsaRenStaticParameter.mSpinner = null;
            }
            if (TalsaRenStaticParameter.mSpinner_googleplay != null) {
                TalsaRenStaticParameter.mSpinner_googleplay = null;
            }

            //取消数据库
            if (TalsaRenStaticParameter.db != null) {
                // db stays null after this until init runs again. delLocalAccount and anything
                // else that uses TalsaRenStaticParameter.db needs a fresh init first.
                TalsaRenStaticParameter.db.close();
                TalsaRenStaticParameter.db = null;
            }

        } catch (Exception e) {
        }
    }

    /**
     * 判断用户是否登陆
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // Login state is read only from the stored token. A null or empty token counts as logged
        // out, and the user id is not checked.
        if (TalsaRenStaticParameter.LOGIN_AUTH_TOKEN != null && !TalsaRenStaticParameter.LOGIN_AUTH_TOKEN.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static void lemonLoginCenter(Context context, ILemonLoginCenterListener listener) {
        // The listener is stored before the message is sent, so the handler can reach it. What 8
        // selects is decided by TalsaRenHandler.
        iLemonLoginCenterListener = listener;
        Message msg = new Message();
        msg.what = 8;
        msg.obj = context;
        // TalsaRenHandler must already exist here, or sendMessage throws NullPointerException. The
        // caller's context travels as msg.obj.
        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
    }

    public static void lemonAddEvent(Context context, int levelcount, ILemonAddEventLogListener listener) {
        // Only forwards the call. The listener goes straight to TalsaRenAddEventLog and is not
        // stored here.
        TalsaRenAddEventLog.talsaRenAddEventLog(context, levelcount, listener);
    }

    /**
     * 购买
     *
     * @param server_id String 服务器ID
     * @param product   String    商品ID
     * @param pay_ext   String  在平台订单中心将显示的准备扩展数据
     * @param listener    IPurchaseListener 回调
     */
    public static void LemonPurchase(Context context,String pay_ext, String product, String server_id, IPurchaseListener listener) {
        TalsaRenLogUtil.i(TAG, "开始调用LemonPurchase方法");
            // purchase_type picks the route. Exactly "iap" goes to Google Play, and any other
            // non-empty value goes to the web page. When it is empty only a log line is written
            // and the listener is never called.
            if (!TalsaRenAdstrack.purchase_type.isEmpty()){
            if (TalsaRenAdstrack.purchase_type.equals("iap")) {
                //进入调用google充值的方法
                TalsaRenLogUtil.i(TAG, "选择了google充值");
                // googlePlayV3 and webPurchase take pay_ext before product, the same order as this
                // method.
                googlePlayV3(context,pay_ext,product, server_id, listener);
            }else {
                TalsaRenLogUtil.i(TAG, "选择了web充值");
                // The web route needs an Activity, so the cast throws for any other Context.
                webPurchase((Activity) context,pay_ext,product, server_id, listener);
            }
        }else{
            TalsaRenLogUtil.i(TAG, "缺少purchase_type参数");
        }

    }

    public static void googlePlayV3(Context context, String pay_ext, String product, String server_id, IPurchaseListener listener) {
        TalsaRenLogUtil.i(TAG, "开始调用googlePlayV3()方法");
        TalsaRenLogUtil.i(TAG, "被研发传进来的context对象："+context);
        TalsaRenLogUtil.i(TAG, ">>>>>>>>>>>>");
        TalsaRenLogUtil.i(TAG, "开始调用google界面充值.");
        // The listener is stored before the billing screen starts, so the result can be delivered
        // later.
        PURCHASE_LISTENER = listener;
        // googles takes product before pay_ext, the reverse of this method's parameter order.
        TalsaRenGooglePlayV3Activity.googles(context, product,pay_ext, server_id);
    }

    public static void webPurchase(Activity activity, String pay_ext, String product, String server_id, IPurchaseListener listener) {
        // This field is shared with googlePlayV3, so whichever route ran last owns
        // PURCHASE_LISTENER.
        PURCHASE_LISTENER = listener;
        // The SIM operator, network type name and MAC address are read from the device and sent as
        // mcc, network and mac.
        String mcc = TalsaRenUtil.getLocalSimOperator(activity);
        String network = TalsaRenUtil.getLocalNetwordTypeName(activity);
        String mac = TalsaRenUtil.getLocalMacAddress(activity);
        Bundle params = new Bundle();
        params.putString("item", product);
        params.putString("pid", TalsaRenStaticParameter.GAME_ID);
        params.putString("sid", server_id);
        params.putString("mcc", mcc);
        params.putString("mac", mac);
        params.putString("network", network);
        params.putString("pay_ext", pay_ext);
        params.putString("field_expand_type", FIELD_EXPAND_TYPE);
        params.putString("v", TalsaRenVersion.SDK_VERSION);
        params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
        params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);//给web充值用的
        params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
        params.putString("lang", TalsaRenStaticParameter.GAME_LANG);
        params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
        // uid, token and the jumpto path are appended as they are stored, ahead of the Bundle,
        // which goes through encodeUrl. For example, user 42 with token t1 gives the user center
        // address followed by ?uid=42&token=t1&jumpto=/pay/mpay& and then the encoded item, pid
        // and remaining fields.
        String url = TalsaRenURLMessage.WEB_USERCENTER_URL + "?uid=" + TalsaRenStaticParameter.LOGIN_AUTH_USERID + "&token=" + TalsaRenStaticParameter.LOGIN_AUTH_TOKEN + "&jumpto=/pay/mpay&" + TalsaRenUtil.encodeUrl(params);
        // Only the base address is logged, not the full url carrying the token.
        TalsaRenLogUtil.i(TAG, "purchase_url:" + TalsaRenURLMessage.WEB_USERCENTER_URL);
        Intent intent = new Intent(activity, TalsaRenWebviewPurchase.class);
        intent.putExtra("purchase_url", url);
        // The built url reaches TalsaRenWebviewPurchase as the purchase_url extra.
        activity.startActivity(intent);

    }

    /**
     * 打开用户中心
     *
     * @param context                          上下文
     * @param listener IWebPersonCenterListener 回调
     */
    public static void webPersonCenter(Context context, IWebPersonCenterListener listener) {
        // Must run before delUserAccount, whose success and failure paths report through this
        // listener.
        web_Person_CenterListener = listener;
        TalsaRenUtil.getLocalNetwordTypeName(context);
        Bundle params = new Bundle();
        params.putString("user_id", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
        params.putString("field_expand_type", FIELD_EXPAND_TYPE);
        // safe_code carries the UUID that init read from UniversalID.
        params.putString("safe_code", TalsaRenStaticParameter.UUID);
        params.putString("SDKVersion", "1.0.0");
        // Unlike webPurchase, nothing is appended outside encodeUrl: the user id travels inside
        // the Bundle.
        String url = TalsaRenURLMessage.PERSON_CENTER_URL + "?" + TalsaRenUtil.encodeUrl(params);
        Intent intent = new Intent(context, TalsaRenWebviewPersonCenter.class);
        intent.putExtra("personcenter_url", url);
        context.startActivity(intent);
    }

    public interface ILoginListener {
        public void onComplete(int code, String uid, String token);
    }

    public interface ILogoutListener {
        public void onComplete(int code, String message);
    }

    public interface IInitCallbackListener {
        /**
         * Receives the result of init. init passes it on to goInit or to the permission utilities
         * instead of calling it itself.
         */
        public void onComplete(int code, String message);
    }

    public interface IWebPersonCenterListener {
        /**
         * Receives DELUSERACCOUNT_SUCCESS or DELUSERACCOUNT_FAIL, with a short message, from the
         * account deletion path.
         */
        public void oncomplete(int code, String message);
    }

    public interface ILemonLoginCenterListener {
        public void onComplete(String lemonG, int code, String message, String data);
    }

    public interface ILemonAddEventLogListener {
        public void onComplete(int code, String message);
    }

    public interface IPurchaseListener {
        /**
         * Stored as PURCHASE_LISTENER by either purchase route.
         */
        public void onComplete(int code, String message);
    }

    public interface IUseragreeListener {
        public void oncomplete(int code, String message);
    }

    public interface IRequestListener {
        /**
         * delUserAccount uses this type for its request. onComplete carries the server code and
         * message, and each exception type has its own callback.
         */
        public void onComplete(int code, String message, String data);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);
    }

    public interface ITWRequestListener {
        /**
         * Has the same four callbacks as IRequestListener but is a distinct type, so an
         * implementation of one cannot be passed where the other is expected.
         */
        public void onComplete(int code, String message, String data);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);
    }

    public interface ITicketRequestListener {
        /**
         * Unlike IRequestListener, success delivers a TalsaRenTicket and JSON failures get their
         * own callback.
         */
        public void onComplete(TalsaRenTicket dt);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onJSONException(JSONException e);

        public void onIOException(IOException e);
    }


    public interface IRequestWithoutTicketListener {
        public void onComplete(String message);

        public void onMalformedURLException(MalformedURLException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onIOException(IOException e);
    }

    public interface IPermissions {
        public void onComplete(int code);

    }

    public interface IRequestUploadListener {
        public void onComplete(int code, String message);
    }

    public interface IRequestUploadFbListener {
        public void onComplete(String message);
    }

    /**
     * 删除用户账号
     */
    public static void delUserAccount() {
        // Only userId, productId and token carry stored values. The other four request fields are
        // fixed constants.
        TalsaRenLogUtil.i(TAG, "delUserAccount...userid=" + TalsaRenStaticParameter.LOGIN_AUTH_USERID);
        Bundle param = new Bundle();
        param.putString("userId", TalsaRenStaticParameter.LOGIN_AUTH_USERID);
        param.putString("productId", TalsaRenStaticParameter.GAME_ID);
        param.putString("identityToken", "");
        param.putString("appleUserId", "");
        param.putString("authorizationCode", "");
        param.putString("appleAuth", "0");
        param.putString("token", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN);
        // Code 0 counts as success. All the callbacks below need LM_ctx from init and
        // web_Person_CenterListener from webPersonCenter.
        TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.DEL_USER_ACCOUNT, param, "POST", new IRequestListener() {
            @Override
            public void onComplete(int code, String message, String data) {
                TalsaRenLogUtil.i(TAG, "delUserAccount...onComplete..code=" + code);
                TalsaRenLogUtil.i(TAG, "delUserAccount...onComplete..message=" + message);
                TalsaRenLogUtil.i(TAG, "delUserAccount...onComplete..data=" + data);
                if (code == 0) {
                    // On the main thread: the dropdown rebuilt afterwards makes views and a Handler.
                    LM_ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // LOGIN_AUTH_USERID is read when the Runnable runs, not when the
                                // request was sent.
                                delLocalAccount(TalsaRenStaticParameter.LOGIN_AUTH_USERID);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A failure whose message contains measure gets no toast and no callback.
                    // Every other nonzero code shows the toast and reports DELUSERACCOUNT_FAIL.
                    if (!message.contains("measure")) {
                        TalsaRenMyToast.showMessage(LM_ctx, "刪除帳號失敗");
                        web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
                    }
                }
            }

            // Each of the three exception callbacks reacts the same way as a failure code without
            // measure.
            @Override
            public void onMalformedURLException(MalformedURLException e) {
                TalsaRenLogUtil.i(TAG, "delUserAccount...onMalformedURLException");
                TalsaRenMyToast.showMessage(LM_ctx, "刪除帳號失敗");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                TalsaRenLogUtil.i(TAG, "delUserAccount...onFileNotFoundException");
                TalsaRenMyToast.showMessage(LM_ctx, "刪除帳號失敗");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }

            @Override
            public void onIOException(IOException e) {
                TalsaRenLogUtil.i(TAG, "delUserAccount...onIOException");
                TalsaRenMyToast.showMessage(LM_ctx, "刪除帳號失敗");
                web_Person_CenterListener.oncomplete(DELUSERACCOUNT_FAIL, "del user account fail");
            }
        });
    }

    /**
     * Removes the user's rows from both local account tables, then reports success and rebuilds
     * the account popup. db must be non-null, so this depends on init having run after any
     * lemonSDKonDestory.
     */
    private static void delLocalAccount(String del_userID) {
        TalsaRenLogUtil.i(TAG, "要删除的对应userid：" + del_userID);
        TalsaRenStaticParameter.db.delete_lemonaccount(del_userID);
        TalsaRenStaticParameter.db.delete_lemonaccountTwice(del_userID);

        // Success is reported and shown before the popup is rebuilt, so an error in initPopuWindow
        // does not hold back the callback.
        web_Person_CenterListener.oncomplete(DELUSERACCOUNT_SUCCESS, "del user account success");
        TalsaRenMyToast.showMessage(LM_ctx, "刪除帳號成功");
        try {
            // Only NullPointerException is caught here. Any other exception rises to the catch in
            // delUserAccount's Runnable.
            TalsaRenLemonLoginCenterTwice.initPopuWindow(LM_ctx);
        }catch (NullPointerException e){
            e.printStackTrace();
        }


    }

}
