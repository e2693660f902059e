/*
 * Shows a modal second-step check for a mobile number: the user types an image captcha, requests
 * an SMS code, then submits both codes to the server. lemonGametwoConfirm builds the dialog on the
 * UI thread, fills the static view fields, masks the number, loads a fresh captcha and wires four
 * click listeners. The SMS request posts to /user/sendSMSAjax and starts a 60-second countdown on
 * the send label when the server answers code 0. The confirm request posts to /user/twoLogin; on
 * code 0 it closes the dialog, stores the account data and passes the caller's login result to the
 * listener. The dialog and its views are static, so each call rebuilds them and re-attaches the
 * listeners.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.lidroid.xutils.BitmapUtils;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class LemonGametwoConfirm {

    /**
     * Log tag used by the entry log and both response logs.
     */
    static String TAG = "sss";
    /**
     * Countdown label that also acts as the send-SMS button; CountDownTimerUtils turns its clicks
     * off while counting and back on when it finishes.
     */
    static TextView textView;
    /**
     * Shared dialog kept across calls; it is reused only while it was built on the same caller
     * context, otherwise it is replaced.
     */
    static Dialog dialoglinear;
    static TextView mobileid;
    static EditText msmedit;
    static EditText editimage;
    static Button lemoncancel;   //取消
    static Button lemondetermine; //确定
    static ImageView imageView1;
    static int timeoutSeconds = 60;


    /**
     * context must be an Activity; a null context does nothing. dbtype, userid, username,
     * usernames and userpwd are used only for storage after a successful confirm. type, code and
     * data are passed unchanged to the listener. mobile is shown masked but sent unmasked.
     */
    public static void lemonGametwoConfirm(final Context context, final String dbtype, final String type, final String userid, final String username, final String usernames, final String userpwd, final int code, final String s, final String data,String mobile, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

        Log.i(TAG,dbtype+"33333");
        if (context != null) {
            // The cast throws ClassCastException for a context that is not an Activity; all view
            // work below runs inside runOnUiThread.
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Dialog.getContext is cast to ContextWrapper, and its base context is
                    // compared with the caller's, so a different Activity gets a new themed
                    // dialog.
                    if (dialoglinear == null || ((ContextWrapper) dialoglinear.getContext()).getBaseContext() != context) {

                        // 自定义半透明风格对话框
                        dialoglinear = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "UserAgreeTranslucent_NoTitle"));

                    }
                    // The layout is set on every call, so the views found below are new each time
                    // and need their listeners attached again.
                    dialoglinear.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_fuapps_mobiebind_layout"));
                    // 阻止对话框消失
                    dialoglinear.setCancelable(false);
                    //倒计时
                    textView = (TextView) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "textView1"));
                    //手机号
                    mobileid= (TextView) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "mobileid"));
                    //图形验证码
                    imageView1 = (ImageView) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "imageView1"));
                    //短信验证码输入框
                    msmedit= (EditText) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "editmsm"));
                    //图形验证码输入框
                    editimage = (EditText)dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "editimage"));
                    //取消
                    lemoncancel = (Button) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemoncancel"));
                    //确定
                    lemondetermine = (Button) dialoglinear.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemondetermine"));

                    // Showing goes through the main-looper handler (what 2). Because this code is
                    // already on the UI thread, the show runs on a later loop pass, after the rest
                    // of this setup.
                    Message showDialog = new Message();
                    showDialog.what = 2;
                    handler.sendMessage(showDialog);

                    //手机号替换
                    if (!TextUtils.isEmpty(mobile)) {
                        // Only numbers longer than six characters are masked: positions 3 to 6,
                        // the fourth to seventh characters, become '*', so 13812345678 becomes
                        // 138****5678. A shorter or empty number leaves the label's text as the
                        // layout set it.
                        if (mobile.length() > 6) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < mobile.length(); i++) {
                                char C = mobile.charAt(i);
                                // 将第4-7位替换为 *
                                if (i >= 3 && i <= 6) {
                                    sb.append('*');
                                } else {
                                    // 否则输出原字符即可
                                    sb.append(C);
                                }
                            }
                            // 輸出處理後的手機號
                            mobileid.setText(sb.toString());
                        }
                    }
                    //倒计时时间
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(textView, 60000, 1000,context);
                    //获取图形验证码
                    images(context, imageView1);
                    //取消
                    lemoncancel.setOnClickListener(new View.OnClickListener() {
                        // Cancel closes this dialog through the local handler (what 1) and sends
                        // what 8 with the context to the shared static handler. No request is made
                        // and the listener is not called.
                        @Override
                        public void onClick(View v) {

                            Message dismissDialog = new Message();
                            dismissDialog.what = 1;
                            handler.sendMessage(dismissDialog);

                            Message showLoginCenter = new Message();
                            showLoginCenter.what = 8;
                            showLoginCenter.obj = context;
                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(showLoginCenter);

                        }
                    });
                    //确定
                    lemondetermine.setOnClickListener(new View.OnClickListener() {
                        // Both the captcha and the SMS code must be non-empty, or only a toast is
                        // shown. The request also carries the stored UUID as safe_code, the user
                        // id from the earlier login, and the unmasked mobile.
                        @Override
                        public void onClick(View v) {
                            //图形验证码
                            String imgcode = editimage.getText().toString();
                            //短信验证码
                            String smsCode = msmedit.getText().toString();
                            Log.i("sss",imgcode+"..."+smsCode);
                            if (!TextUtils.isEmpty(imgcode)&&!TextUtils.isEmpty(smsCode)) {

                                // Each of the four callbacks below sends what 4 to the shared
                                // handler before doing anything else. If the call itself throws,
                                // the outer catch only reports the exception.
                                TalsaRenStaticParameter.mSpinner.show();

                                Bundle params = new Bundle();
                                //图形验证码
                                params.putString("img_code", imgcode);
                                //短信验证码
                                params.putString("m_code", smsCode);

                                params.putString("safe_code",TalsaRenStaticParameter.UUID);
                                params.putString("code", "twoLcode");
                                params.putString("user_id",TalsaRenStaticParameter.LOGIN_AUTH_USERID);
                                params.putString("mobile",mobile);
                                try {
                                    // The code value twoLcode matches the one used by the captcha
                                    // URL and the SMS request.
                                    TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.SERVER_URL + "/user/twoLogin", params, "POST", new TalsaRen.IRequestWithoutTicketListener() {
                                        @Override
                                        public void onComplete(String response) {
                                            Log.d(TAG, "PayMark Response msg ==========================>>" + response);
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            try {
                                                JSONObject jsonObject = new JSONObject( response );
                                                // getInt and getString throw when the response is
                                                // not JSON or lacks the key. The catch reports the
                                                // error, and the dialog stays open.
                                                int resultCode = jsonObject.getInt( "code" );
                                                String message1 = jsonObject.getString( "message" );
                                                // On success the steps run in order: toast, queued
                                                // dismiss, local storage through Datastorage, then
                                                // the listener gets the caller's type, code and data
                                                // with the server message.
                                                if (resultCode == 0) {
                                                    TalsaRenMyToast.showMessage( context, message1 );
                                                    //取消
                                                    Message dismissDialog = new Message();
                                                    dismissDialog.what = 1;
                                                    handler.sendMessage(dismissDialog);
                                                    TalsaRenLemonLogin.Datastorage(context,dbtype,userid,username,usernames,userpwd);//存储数据库操作
                                                    lemonloginCenterListener.onComplete(type, code, message1, data);
                                                } else {

                                                    // A non-zero code only shows the server message, so
                                                    // the user can correct the codes and press confirm
                                                    // again.
                                                    TalsaRenMyToast.showMessage( context, message1 );
                                                }
                                            } catch (Exception e) {
                                                TalsaRenExceptionUtil.handle( e );
                                            }

                                        }

                                        // All three failure callbacks print the trace, send what 4
                                        // and toast the exception message. The listener is not
                                        // called and the dialog stays open.
                                        @Override
                                        public void onIOException(IOException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );

                                        }

                                        @Override
                                        public void onFileNotFoundException(FileNotFoundException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );
                                        }

                                        @Override
                                        public void onMalformedURLException(MalformedURLException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );
                                        }
                                    });
                                } catch (Exception e) {

                                    TalsaRenExceptionUtil.handle( e );
                                }
                            }else{
                                // Reached when either field is empty; nothing is sent.
                                TalsaRenMyToast.showMessage(context, "\u77ed\u4fe1\u9a57\u8b49\u78bc\u8207\u5716\u5f62\u9a57\u8b49\u78bc\u4e0d\u5f97\u70ba\u7a7a\uff01");
                            }

                        }
                    });

                    //点击刷新
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        // Tapping the captcha reloads it; images clears the bitmap cache first, so
                        // the same URL is fetched again.
                        @Override
                        public void onClick(View v) {
                            images(context, imageView1);
                        }
                    });

                    //短信验证码
                    textView.setOnClickListener(new View.OnClickListener() {
                        // Sending an SMS needs only the captcha text. The label can be clicked
                        // only while no countdown is running.
                        @Override
                        public void onClick(View v) {

                            String code=editimage.getText().toString();

                            if (TextUtils.isEmpty(code)) {
                                TalsaRenMyToast.showMessage(context, "\u5716\u5f62\u9a57\u8b49\u78bc\u4e0d\u5f97\u70ba\u7a7a\uff01");
                            } else {

                                TalsaRenStaticParameter.mSpinner.show();

                                // This Bundle named data shadows the outer data parameter only
                                // inside this listener; the confirm path still passes the outer
                                // one to the listener.
                                Bundle data = new Bundle();

                                data.putString("code", "twoLcode");
                                data.putString("img_code",code);
                                data.putString("mobile",mobile);
                                data.putString("subject","sdk二次验证");

                                try {
                                    TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.SERVER_URL + "/user/sendSMSAjax", data, "POST", new TalsaRen.IRequestWithoutTicketListener() {
                                        @Override
                                        public void onComplete(String response) {
                                            Log.d(TAG, "PayMark Response msg ==========================>>" + response);
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            try {
                                                JSONObject jsonObject = new JSONObject( response );
                                                // This int named code shadows the captcha string of
                                                // the enclosing listener.
                                                int code = jsonObject.getInt( "code" );
                                                String message1 = jsonObject.getString( "message" );
                                                if (code == 0) {
                                                    TalsaRenMyToast.showMessage( context, message1 );

                                                    // The countdown starts only after a successful send.
                                                    // After a failed send the label stays clickable, so
                                                    // the user can try again at once.
                                                    mCountDownTimerUtils.start();

                                                } else {

                                                    TalsaRenMyToast.showMessage( context, message1 );
                                                }
                                            } catch (Exception e) {
                                                TalsaRenExceptionUtil.handle( e );
                                            }

                                        }

                                        // Failure callbacks leave the timer stopped and send what
                                        // 4 and a toast, like the confirm path.
                                        @Override
                                        public void onIOException(IOException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );

                                        }

                                        @Override
                                        public void onFileNotFoundException(FileNotFoundException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );
                                        }

                                        @Override
                                        public void onMalformedURLException(MalformedURLException e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = 4;
                                            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(message);
                                            TalsaRenMyToast.showMessage( context, e.getMessage() );
                                        }
                                    });
                                } catch (Exception e) {

                                    TalsaRenExceptionUtil.handle( e );
                                }


                            }

                        }
                    });

                }
            });
        }
    }

    /**
     * A new BitmapUtils is built per call, and its cache is cleared before display. Without the
     * clear, the fixed captcha URL could be served from cache instead of returning a fresh image.
     */
    private static void images(Context context,ImageView imageView1) {
        BitmapUtils bitmapUtil = new BitmapUtils( context );
        // 清空缓存
        bitmapUtil.clearCache();
        bitmapUtil.display( imageView1, TalsaRenURLMessage.SERVER_URL + "/api/validn?code=twoLcode");


    }


    //定义一个倒计时的内部类
    static class CountDownTimerUtils extends CountDownTimer {
        /**
         * Label whose text, colour and clickability the timer drives; it is the same static
         * textView set in lemonGametwoConfirm.
         */
        private TextView mTextView;
        private Context context;

        /**
         * Created with 60000 ms in total and 1000 ms ticks each time the dialog is built, but
         * started only by a successful SMS send.
         */
        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval,Context context) {
            super( millisInFuture, countDownInterval );
            this.mTextView = textView;
            this.context=context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setClickable( false ); //设置不可点击
            // Integer division drops the fraction, so 59400 ms left shows "59s" and the last tick
            // shows a single-digit count.
            mTextView.setText( millisUntilFinished / 1000 + "s" );  //设置倒计时时间
            mTextView.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "textview"));

            SpannableString spannableString = new SpannableString( mTextView.getText().toString() );  //获取按钮上的文字
            mTextView.setText( spannableString );
        }

        @Override
        public void onFinish() {
            // Restores clickability so another code can be requested; the colour resource switches
            // from textview to textview1.
            mTextView.setText( "\u91cd\u65b0\u767c\u9001" );
            mTextView.setClickable( true );//重新获得点击
            mTextView.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "textview1"));
        }
    }

    /**
     * Bound to the main looper, so show and dismiss run on the UI thread whichever thread sends
     * the message. what 1 dismisses, what 2 shows, and other values are ignored. Both cases expect
     * dialoglinear to be built already.
     */
    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialoglinear.dismiss();
                    break;
                case 2:
                    dialoglinear.show();
                    break;

            }
        }
    };
}
