/*
 * Wraps the Facebook SDK login behind a lazily created singleton whose constructor creates a
 * CallbackManager and registers one LoginResult callback with LoginManager. Login stores the
 * caller's activity and listener, calls logOut and checks the current token. Without a valid token
 * it starts a read-permission login for public_profile; otherwise it goes straight to
 * LoginSuccess. LoginSuccess makes sure a current Profile exists, building one from a Graph "me"
 * request if needed. Each outcome sends a message with what = 4 to
 * TalsaRenStaticParameter.TalsaRenHandler and then notifies the listener. The hosting activity
 * must forward onActivityResult here so the SDK can deliver the result.
 */
package com.quavoto.facebooklogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.Arrays;

import org.json.JSONObject;

public class TalsaRenFacebookLogin {

    private static final String TAG = "TalsaRen";
    private static final String Log_Tag = "TalsaRenFacebookLogin";

    private Activity mActivity;
    /**
     * Replaced on every Login call, so all callbacks report to the most recently supplied
     * listener; every use is null-checked.
     */
    private LemonFBOnCompleteListener mLTFBOnCompleteListener;
    public static final String PROFILE = "public_profile";
    /**
     * Public so the result path can reach it; onActivityResult feeds it the activity result, which
     * it routes to mFacebookLoginCallback.
     */
    public CallbackManager callbackManager;

    /**
     * getInstance creates this under the class lock; the constructor is public, so constructing
     * directly makes further instances, each registering its own callback with LoginManager.
     */
    private static TalsaRenFacebookLogin instance = null;

    public static TalsaRenFacebookLogin getInstance() {
        if (instance == null) {
            synchronized (TalsaRenFacebookLogin.class) {
                if (instance == null) {
                    instance = new TalsaRenFacebookLogin();
                }
            }
        }
        return instance;
    }

    public TalsaRenFacebookLogin() {
        TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin Init start FBVersion: " + FacebookSdk.getSdkVersion());
        callbackManager = CallbackManager.Factory.create();
        // mFacebookLoginCallback is a field initializer, which Java runs before the constructor
        // body, so it is already non-null when registered here.
        LoginManager.getInstance().registerCallback(callbackManager, mFacebookLoginCallback);
    }

    public void Login(Activity activity, LemonFBOnCompleteListener listen) {
        TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin Login start ");
        this.mActivity = activity;
        this.mLTFBOnCompleteListener = listen;
        LoginManager.getInstance().logOut();
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts as logged in only if present and not expired; an expired token takes the
        // interactive path.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin Login isLoggedIn = " + isLoggedIn);

        if (!isLoggedIn) {
            // Only public_profile is requested; the result arrives later via onActivityResult,
            // callbackManager and mFacebookLoginCallback.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PROFILE));
        } else {
            TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin Login 有登录状态，"
                    + "facebookUserID = " + accessToken.getUserId()
                    + " getApplicationId = "  + accessToken.getApplicationId()
            );
            if (profile != null) {
                TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin currentProfile "
                        + " facebookId = " + profile.getId()
                        + " facebookName = " + profile.getName()
                );
            }
            LoginSuccess(accessToken);
        }

    }

    /**
     * Finishes a login for the given token and is called from Login and from
     * mFacebookLoginCallback.onSuccess; every branch ends with the what = 4 message followed by
     * onCompleted with this same token.
     */
    public void LoginSuccess(final AccessToken loginAccessToken) {
        TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin LoginSuccess start ");
        Profile profile = Profile.getCurrentProfile();

        if (profile == null) {
            // No cached profile, so one is built from the Graph "me" data; on failure the listener
            // still gets onCompleted with the token, so it cannot tell a failed profile lookup
            // from a success.
            Utility.getGraphMeRequestWithCacheAsync(loginAccessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
                @Override
                public void onSuccess(JSONObject userInfo) {
                    String id = userInfo.optString("id");
                    if (id == null) {
                        return;
                    }
                    String firstName = userInfo.optString("first_name");
                    String middleName = userInfo.optString("middle_name");
                    String lastName = userInfo.optString("last_name");
                    String name = userInfo.optString("name");
                    String linkUri = userInfo.optString("link");
                    Uri link = linkUri != null ? Uri.parse(linkUri) : null;


                    Profile profile = new Profile(
                            id,
                            firstName,
                            middleName,
                            lastName,
                            name,
                            link);
                    // Stores the built profile as current so later Profile.getCurrentProfile calls
                    // return it.
                    Profile.setCurrentProfile(profile);
                    Message msg = new Message();
                    // The handler message is sent before the listener is called, in this and every
                    // other outcome of this class.
                    msg.what = 4;
                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
                    if (mLTFBOnCompleteListener
                            != null) {
                        mLTFBOnCompleteListener.onCompleted(loginAccessToken);
                    }
                }

                @Override
                public void onFailure(FacebookException error) {
                    TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLoginGot unexpected exception: " + error);
                    Message msg = new Message();
                    msg.what = 4;
                    TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);
                    if (mLTFBOnCompleteListener
                            != null) {
                        mLTFBOnCompleteListener.onCompleted(loginAccessToken);
                    }
                }
            });
        } else {
            Message msg = new Message();
            msg.what = 4;
            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

            if (mLTFBOnCompleteListener
                    != null) {
                mLTFBOnCompleteListener.onCompleted(loginAccessToken);
            }

        }
    }

    /**
     * Receives login results routed by callbackManager. Success goes through LoginSuccess; cancel
     * and error send the same what = 4 message and then call the matching listener method.
     */
    private FacebookCallback<LoginResult> mFacebookLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin onSuccess callbackManager = " + loginResult.getAccessToken().toString());
            AccessToken fbAccessToken = loginResult.getAccessToken();
            TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin onSuccess fbAccessToken uid = " + fbAccessToken.getUserId());

            // Fetches the profile for the current access token.
            Profile.fetchProfileForCurrentAccessToken();
            //  access the Profile for current profile.
            Profile profile = Profile.getCurrentProfile();
            // The profile may still be null here, in which case LoginSuccess builds it from the
            // Graph request.
            if (profile != null) {
                TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin currentProfile "
                        + " facebookId = " + profile.getId()
                        + " facebookName = " + profile.getName()
                );
            }

            LoginSuccess(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
            TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin onCancelonCancelonCancelonCancel ");

            Message msg = new Message();
            msg.what = 4;
            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

            if (mLTFBOnCompleteListener
                    != null) {
                mLTFBOnCompleteListener.onCancel();
            }
        }

        @Override
        public void onError(FacebookException error) {
            TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin onErroronErroronErroronError error = " + error.toString());

            Message msg = new Message();
            msg.what = 4;
            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg);

            if (mLTFBOnCompleteListener != null) {
                mLTFBOnCompleteListener.onError(error);
            }
        }
    };


    /**
     * Must be called from the hosting activity's onActivityResult; only request code 64206 is
     * forwarded to callbackManager, and any other code is just logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TalsaRenLogUtil.i(TAG, "TalsaRenFacebookLogin onActivityResult >  requestCode = " + requestCode
                        + " resultCode = " + resultCode + "  data = " + data
        );
        if (requestCode == 64206) {
            if (callbackManager!=null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
