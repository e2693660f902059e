/*
 * Carries a Facebook sign-in through to the game server. Login hands mLemonFBOnCompleteListener to
 * TalsaRenFacebookLogin; on success the listener keeps the profile name in the static nick_name
 * and calls FaceBook_autoRegist with the token's user id and token string. FaceBook_autoRegist
 * posts a signed request and, on server code 0, closes the login UI through
 * TalsaRenStaticParameter.TalsaRenHandler, parses the reply into the static LOGIN_AUTH_* fields,
 * and then either hands the flow to the handler (what 19 or 20), stores the account through
 * TalsaRenLemonLogin.Datastorage, or writes both account tables. All UI changes go through what
 * codes on that shared handler.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.facebooklogin.LemonFBOnCompleteListener;
import com.quavoto.facebooklogin.TalsaRenFacebookLogin;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:FaceBook登陆回调方法
 */

public class TalsaRenLemonFaceBookHttpAuthorizationObject {
    /**
     * Static, so it outlives any one instance: if getCurrentProfile returns null, the tables get
     * the name an earlier login left here, or null on the first login.
     */
    private static String nick_name ;
    private static final String TAG = "LemonGamefbHttpObject";
    private Activity mActivity;
    private TalsaRen.ILemonLoginCenterListener IfacebookLoginListener;
    /**
     * The listener receives onError and all request outcomes; a cancel is reported instead through
     * TalsaRenLemonLoginCenter's static listener.
     */
    public TalsaRenLemonFaceBookHttpAuthorizationObject(Activity activity, TalsaRen.ILemonLoginCenterListener IfacebookLoginListener){
        mActivity=activity;
        this.IfacebookLoginListener=IfacebookLoginListener;
        Log.i(TAG, "TalsaRenLemonFaceBookHttpAuthorizationObject");
    }

    /**
     * onCompleted does not stop the loading indicator itself; the request callbacks in
     * FaceBook_autoRegist send what 4 once the server answers.
     */
    private LemonFBOnCompleteListener mLemonFBOnCompleteListener= new LemonFBOnCompleteListener(){
        @Override
        public void onCompleted(AccessToken accessToken) {
            TalsaRenLogUtil.i(TAG," mLemonFBOnCompleteListener response uid:"+accessToken.getUserId());
            Profile profile=Profile.getCurrentProfile();
            if(profile!=null){
                nick_name=profile.getName();
            }
            // The Facebook user id is used both as the server's mob_id and as the account name
            // written to the local tables, with the access token as its password.
            FaceBook_autoRegist(mActivity, accessToken.getUserId(), accessToken.getToken(),IfacebookLoginListener);
        }

        @Override
        public void onCancel() {
            stopLoading();
            TalsaRenLogUtil.i(TAG," mLemonFBOnCompleteListener onCancelonCancelonCancelonCancel ");
            // Code 1 with "cmd_OnBackPressed" reports the cancel to TalsaRenLemonLoginCenter's
            // static listener rather than to IfacebookLoginListener.
            TalsaRenLemonLoginCenter.ilemonLoginCenterListener.onComplete("facebook", 1, "cmd_OnBackPressed","");
        }

        @Override
        public void onError(FacebookException error) {
            stopLoading();
            TalsaRenLogUtil.i(TAG," mLemonFBOnCompleteListener onError  exception:"+error.toString());
            // -2 is also the code onIOException reports, so a listener cannot tell these two
            // failures apart by code alone.
            IfacebookLoginListener.onComplete("facebook", -2,error.toString(), "");
        }
    };

    /**
     * Results arrive asynchronously through mLemonFBOnCompleteListener; nothing is reported from
     * this call.
     */
    public void Login(){
        TalsaRenFacebookLogin.getInstance().Login(mActivity,mLemonFBOnCompleteListener);
    }

    /**
     * The shared TalsaRenHandler gives meaning to the what codes. 3 is sent only here, while 4
     * comes from stopLoading and from every request outcome below.
     */
    public void startLoading() {

        Message mes = new Message();
        mes.what = 3;
        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
    }

    public void stopLoading() {
        Message mes = new Message();
        mes.what = 4;
        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
    }

    /**
     * Registers or logs in the Facebook user with the server. The listener's "facebook" result is
     * reported on every path (a JSON parse failure as -1), except the handler paths what 19 and 20,
     * which take over the flow.
     */
    public static void FaceBook_autoRegist(final Context context, final String facebookid,
                                           final String token, final TalsaRen.ILemonLoginCenterListener facebook_listener) {
        Log.i(TAG, "facebookid:" + facebookid);
        Bundle params = new Bundle();
        params.putString("mob_id", facebookid);
        params.putString("access_token", token);
        // When UUID is null, udid falls back to the local MAC address, while safe_code below sends
        // UUID as it is, null included.
        params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        params.putString("expand_mark", "facebook");
        if (TalsaRenStaticParameter.UUID != null) {
            params.putString("udid", TalsaRenStaticParameter.UUID);
        } else {
            params.putString("udid", TalsaRenUtil.getLocalMacAddress(context));
        }
        params.putString("safe_code", TalsaRenStaticParameter.UUID);
        params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
        params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
        params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
        params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
        params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
        params.putString("v", TalsaRenVersion.SDK_VERSION);
        params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
        params.putString("field_expand_type","ttime");

        // The signature is the MD5 of facebookid, GAMECODE and the shared key joined in that
        // order; changing the order or any part breaks verification on the server.
        params.putString("sign",
                TalsaRenUtil.md5(facebookid + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));
        TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST",
                new TalsaRen.IRequestListener() {
                    @Override
                    public void onComplete(final int code, final String message, final String data) {
                        TalsaRenLogUtil.i(TAG, "code:" + code);
                        TalsaRenLogUtil.i(TAG, "msg:" + message);
                        TalsaRenLogUtil.i(TAG, "data:" + data);
                        // what 4 ends the loading state before any branch, for every server code.
                        Message mes = new Message();
                        mes.what = 4;
                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
                        if (code == 0) {
                            if (TalsaRen.loginSpinner != null) {
                                TalsaRen.loginSpinner.dismiss();
                            }

                            // what 7 carries the context as its obj; it is sent only for code 0.
                            Message mes1 = new Message();
                            mes1.what = 7;
                            mes1.obj = context;
                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes1);
                            // Only the count from select_lemonaccount drives the choice below; the
                            // other two cursors are opened just to log their counts. Each cursor
                            // is closed right after counting.
                            Cursor accounts = TalsaRenStaticParameter.db.select_lemonaccount();
                            int accountCount = accounts.getCount();
                            accounts.close();
                            TalsaRenLogUtil.i(TAG, "消失参数" + accountCount);
                            Cursor accountCursor = TalsaRenStaticParameter.db.select_lemonaccount_Cursor();
                            TalsaRenLogUtil.i(TAG, "消失参数" + accountCursor.getCount());
                            accountCursor.close();
                            Cursor twiceCursor = TalsaRenStaticParameter.db.select_lemonaccountTwice_Cursor();
                            TalsaRenLogUtil.i(TAG, "消失参数" + twiceCursor.getCount());
                            twiceCursor.close();
                            // With no stored account the login center popup is sent for closing
                            // (what 1); with one or more, the Twice dialog (what 2). Nothing is
                            // sent when both are null.
                            if (TalsaRenLemonLoginCenter.popup!=null||TalsaRenLemonLoginCenterTwice.dialog!=null) {
                                if (accountCount == 0) {
                                    TalsaRenLogUtil.i(TAG, "让popup消失");
                                    Message mes2 = new Message();
                                    mes2.what = 1;
                                    mes2.obj = TalsaRenLemonLoginCenter.popup;
                                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes2);
                                } else if (accountCount != 0) {
                                    TalsaRenLogUtil.i(TAG, "让dialog消失");
                                    Message mes2 = new Message();
                                    mes2.what = 2;
                                    mes2.obj = TalsaRenLemonLoginCenterTwice.dialog;
                                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes2);
                                }
                            }
                            try {
                                // getString and getInt throw if a key is missing. The catch below
                                // then sends what 4 and reports -1 to the listener.
                                JSONObject obj = new JSONObject(data);
                                String user_id = obj.getString("user_id");
                                String sign = obj.getString("sign");
                                int need_bind = obj.getInt("need_bind");
                                int is_regster=obj.getInt("is_regster");
                                // These statics hold the server's user id, its sign as the auth
                                // token, and the raw reply for later use.
                                TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
                                TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = sign;
                                TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;
                                Map<String, Object> eventValues = new HashMap<String, Object>();
                                eventValues.put("userid", user_id);
                                // is_regster 1 logs "fb_Regist", any other value "fb_login", each
                                // with the user id.
                                if (is_regster == 1) {
                                    TalsaRen.AfEvent(context, "fb_Regist", eventValues);
                                }else {
                                    TalsaRen.AfEvent(context, "fb_login", eventValues);
                                }
                                // need_bind 0 requires user_name, mobile and twoConfirm in the
                                // reply; a missing key lands in the catch below.
                                if (need_bind == 0) {
                                    String username = obj.getString("user_name");
                                    String mobile = obj.getString("mobile");
                                    String twoConfirm = obj.getString("twoConfirm");
                                    // A JSON null comes back from getString as the text "null",
                                    // hence that check. With no mobile, what 20 hands the whole
                                    // login state to the handler in a map, and the listener is not
                                    // called here.
                                    if (mobile == null || mobile.equals("null") || mobile.equals("")) {
                                        Message mes2 = new Message();
                                        mes2.what = 20;
                                        HashMap<String, Object> params = new HashMap<String, Object>();
                                        params.put("dbtype", "facebooksg");
                                        params.put("userid", user_id);
                                        params.put("username", username);
                                        params.put("usernames", facebookid);
                                        params.put("userpwd", token);
                                        params.put("code", code);
                                        params.put("message", message);
                                        params.put("data", data);
                                        params.put("type", "facebook");
                                        params.put("ctx", context);
                                        mes2.obj = params;
                                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes2);
                                    } else {
                                        if (twoConfirm != null || !twoConfirm.equals("")) {
                                            TalsaRenLogUtil.i(TAG, "进入登录5");
                                            // Only the exact string "1" sends what 19, which adds
                                            // the mobile number to the map; any other value
                                            // finishes the login at once.
                                            if (twoConfirm.equals("1")) {
                                                Message mes2 = new Message();
                                                mes2.what = 19;
                                                HashMap<String, Object> params = new HashMap<String, Object>();
                                                params.put("dbtype", "facebooksg");
                                                params.put("userid", user_id);
                                                params.put("username", username);
                                                params.put("usernames", facebookid);
                                                params.put("userpwd", token);
                                                params.put("code", code);
                                                params.put("message", message);
                                                params.put("data", data);
                                                params.put("type", "facebook");
                                                params.put("mobile", mobile);
                                                params.put("ctx", context);
                                                mes2.obj = params;
                                                TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes2);
                                            } else {
                                                TalsaRenLogUtil.i(TAG, "进入登录7");
                                                // Stores the account as type "facebooksg" through
                                                // TalsaRenLemonLogin.Datastorage before reporting,
                                                // so it is saved by the time the listener sees the
                                                // result.
                                                TalsaRenLemonLogin.Datastorage(context, "facebooksg", user_id, username, facebookid, token);
                                                facebook_listener.onComplete("facebook", code, message, data);
                                            }
                                        }
                                    }
                                } else {
                                    // When isHaveLemonColumn returns true a row is inserted,
                                    // otherwise updateLemonData is called, both under type
                                    // "facebook" with nick_name.
                                    if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
                                        TalsaRenLogUtil.i(TAG, user_id);
                                        TalsaRenLogUtil.i(TAG, "进行插入");
                                        TalsaRenStaticParameter.db.insert_lemonaccount_pwd("facebook", nick_name, facebookid,
                                                token, user_id);

                                    } else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
                                        TalsaRenLogUtil.i(TAG, "进行修改");
                                        TalsaRenStaticParameter.db.updateLemonData("facebook", nick_name, facebookid,
                                                token, user_id);
                                    }
                                    // The second table gets an insert when it is empty and an
                                    // update otherwise.
                                    Cursor twice = TalsaRenStaticParameter.db.select_lemonaccountTwice();
                                    int twiceCount = twice.getCount();
                                    twice.close();
                                    if (twiceCount == 0) {
                                        TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("facebook", nick_name, facebookid,
                                                token, user_id);
                                    } else {
                                        TalsaRenStaticParameter.db.updateLemonDataTwice("facebook", nick_name, facebookid,
                                                token, user_id);
                                    }
                                    facebook_listener.onComplete("facebook", code, message, data);
                                }
                            } catch (Exception e) {
                                Message mes2 = new Message();
                                mes2.what = 4;
                                TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes2);
                                TalsaRenExceptionUtil.handle(e);
                                facebook_listener.onComplete("facebook", -1, e.getMessage(), "");
                            }
                            // Runs on every code 0 path, including what 19 and 20 hand-offs and a
                            // parse failure.
                            TalsaRenADSetting.adLogin(context);

                        } else {
                            // A non-zero server code skips all handler messages except what 4 and
                            // is passed to the listener unchanged.
                            if (TalsaRen.loginSpinner != null) {
                                TalsaRen.loginSpinner.dismiss();
                            }
                            facebook_listener.onComplete("facebook", code, message, data);
                        }
                    }

                    @Override
                    public void onIOException(IOException e) {
                        // The three exception callbacks each end loading and close the spinner
                        // before reporting: -2 for IOException, -3 for FileNotFoundException, -4
                        // for MalformedURLException.
                        Message mes = new Message();
                        mes.what = 4;
                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
                        if (TalsaRen.loginSpinner != null) {
                            TalsaRen.loginSpinner.dismiss();
                        }
                        facebook_listener.onComplete("facebook", -2, e.getMessage(), "");
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        Message mes = new Message();
                        mes.what = 4;
                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
                        if (TalsaRen.loginSpinner != null) {
                            TalsaRen.loginSpinner.dismiss();
                        }
                        facebook_listener.onComplete("facebook", -3, e.getMessage(), "");
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        Message mes = new Message();
                        mes.what = 4;
                        TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mes);
                        if (TalsaRen.loginSpinner != null) {
                            TalsaRen.loginSpinner.dismiss();
                        }
                        facebook_listener.onComplete("facebook", -4, e.getMessage(), "");
                    }
                });
    }

}
