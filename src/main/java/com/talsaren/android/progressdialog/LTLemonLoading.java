/*
 * Shows one app-wide loading dialog with a spinning image and an optional message, with layout,
 * ids, animation and style looked up by name through TalsaRenRhelper. Two static fields guarded by
 * the class lock hold the shared state: mDialog is the visible dialog, and mPending is the latest
 * queued creation task. show_Loading dismisses any current dialog and queues a new one on the main
 * looper, so it may be called from any thread. stop_Loading clears the queued task and dismisses
 * the current dialog.
 */
package com.talsaren.android.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaren.android.utils.TalsaRenRhelper;

public class LTLemonLoading {
	private static Dialog mDialog;
	/**
	 * Identity token: a posted task shows its dialog only while it is still the value held here.
	 */
	private static Runnable mPending;
    private static final String LOG_TAG = "loading";

    /**
     * Runs only from the posted task, so view inflation and Dialog creation happen on the main
     * thread; a null msg hides the text view, while an empty string leaves it visible and blank.
     */
    private static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "ltlemon_loading_layout"), null);// 得到加载view
        // Only this inner LinearLayout becomes the dialog content, not the inflated root v.
        LinearLayout layout = (LinearLayout) v.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loading"));// 加载布局
        ImageView loadingImage = (ImageView) v.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loadingimg"));
        TextView tipTextView = (TextView) v.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loadingmsg"));// 提示文字

        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, TalsaRenRhelper.getAnimResIDByName(context, "ltlemon_loading_anim"));
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        if (msg == null){
            tipTextView.setVisibility(View.GONE);
        }else{
            tipTextView.setText(msg);// 设置加载信息
        }

        Dialog loadingDialog = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "ltbase_loading_style"));// 创建自定义样式dialog
        loadingDialog.setCancelable(cancelable);
        // Outside touches never close the dialog; the back key closes it only when cancelable is
        // true.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }

    /**
     * The old dialog is dismissed at once, but the new one is created and stored in mDialog later
     * on the main thread. A stop_Loading or a later show_Loading call before that task runs
     * cancels it, so it shows nothing.
     */
    public static synchronized void show_Loading(final Context context, final String msg, final boolean cancelable) {
        // 先取消dialog显示
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The assignment makes this runnable the current token before it is posted, while the
        // class lock is still held.
        handler.post(mPending = new Runnable() {
            @Override
            public void run() {
                synchronized (LTLemonLoading.class) {
                    // Example: show_Loading(A) then show_Loading(B) before either runs leaves
                    // mPending == B, so A returns here and only B's dialog appears.
                    if (mPending != this) {
                        return;
                    }
                    mPending = null;
                    // context and msg are the values captured when show_Loading was called, so the
                    // context must still be usable when the task runs.
                    mDialog = createLoadingDialog(context, msg, cancelable);
                    mDialog.show();
                }
            }
        });

    }

    public static synchronized void stop_Loading() {
        // Clearing the token first stops a queued but unrun show from appearing after this stop.
        mPending = null;
        if (mDialog != null) {
            // If dismiss throws, the exception is ignored and mDialog keeps its reference, so the
            // next show or stop tries to dismiss it again.
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {
            }
        }
    }
}
