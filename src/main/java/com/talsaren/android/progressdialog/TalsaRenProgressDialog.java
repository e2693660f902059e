/*
 * A Dialog subclass that shows a centred progress spinner with an optional message. createDialog
 * builds an instance with a style and layout found by name and stores both it and its context in
 * static fields. The instance methods act on those static fields rather than on this, so they
 * always address the most recently created dialog, and createDialog must be called before them.
 * onWindowFocusChanged starts the spinner image's frame animation. setMessage fills or hides the
 * message view.
 */
package com.talsaren.android.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenProgressDialog extends Dialog {
    /**
     * The dialog most recently built by createDialog; null until the first call, which makes
     * onWindowFocusChanged do nothing.
     */
    private static TalsaRenProgressDialog customProgressDialog = null;
    private static String TAG = "TalsaRenProgressDialog";
    /**
     * Context used for every resource-id lookup in the instance methods.
     */
    private static Context mContext = null;
    public TalsaRenProgressDialog(Context context){
        super(context);
    }

    public TalsaRenProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static TalsaRenProgressDialog createDialog(Context context){
        mContext = context;
        customProgressDialog = new TalsaRenProgressDialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "Custom_Progress"));
        customProgressDialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_progress_custom"));
        // Gravity is changed in the live attributes object, and alpha is then set on that same
        // object; setAttributes applies both.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        lp.alpha = 1f;
        customProgressDialog.getWindow().setAttributes(lp);
        if (customProgressDialog != null)
            TalsaRenLogUtil.i(TAG,"customProgressDialog != null");
        else
            TalsaRenLogUtil.i(TAG,"customProgressDialog= null");
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        if (customProgressDialog == null){
            return;
        }
        ImageView imageView = (ImageView) customProgressDialog.findViewById(TalsaRenRhelper.getIdResIDByName(mContext, "spinnerImageView"));
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public TalsaRenProgressDialog setTitile(String strTitle){
        return customProgressDialog;
    }

    public TalsaRenProgressDialog setMessage(String strMessage){
        // Null or empty text hides the message view; that branch assumes the view exists, while
        // the non-empty branch checks it for null first.
        if (strMessage != null && strMessage.length() != 0){
            TextView message_textView=(TextView)customProgressDialog.findViewById(TalsaRenRhelper.getIdResIDByName(mContext, "message"));
            if (message_textView != null){
                message_textView.setText(strMessage);
            }
        }else{
            customProgressDialog.findViewById(TalsaRenRhelper.getIdResIDByName(mContext, "message")).setVisibility(View.GONE);
        }
        // Returns the static dialog so calls can be chained after createDialog.
        return customProgressDialog;
    }
}
