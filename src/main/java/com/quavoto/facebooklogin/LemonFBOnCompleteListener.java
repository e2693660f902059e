/*
 * Callback contract through which the Facebook login flow reports a cancel, an SDK error, or a
 * finished login's access token.
 */
package com.quavoto.facebooklogin;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

public interface LemonFBOnCompleteListener {

    void onCancel();

    void onError(FacebookException error);

    void onCompleted(AccessToken accesstoken);

}
