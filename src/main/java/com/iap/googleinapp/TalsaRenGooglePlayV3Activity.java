package com.iap.googleinapp;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;

public class TalsaRenGooglePlayV3Activity {  
    static TalsaRenGooglePlayV3Activity ctx;//定义一个自身的引用  
    static boolean bCreated = false;  
    private static final String TAG = TalsaRenGooglePlayV3Activity.class.getSimpleName();
    LinearLayout layout;  
    
    /**
     * Casts the context to Activity, so callers must pass an Activity; the result goes to
     * TalsaRen.PURCHASE_LISTENER.
     */
    public static void googles(Context context,String itemids,String pay_exts,String serverIds){  
        googleplayutils.getInstance().google((Activity)context, itemids, pay_exts, serverIds, TalsaRen.PURCHASE_LISTENER);
    }


}
