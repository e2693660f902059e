/*
 * Shows a two-part user agreement dialog and records when it is accepted. Each public entry point
 * stores the caller's context and user id in static fields, builds the dialog views on the UI
 * thread, and then requests the agreement text over HTTP. The response is parsed into two title
 * and content pairs, put in the shared map, and passed to a main-looper handler that fills the
 * views and then shows the dialog. Two checkbox flags gate the OK button. When both are set, the
 * handler dismisses the dialog, saves agreement under the user id and notifies any listener. All
 * state is static, so only one dialog and one set of views exist at a time, and each new call
 * replaces them.
 */
package com.quavoto.useragree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenUserAgree {
	/**
	 * Listener told of acceptance from handler message 3; only the init entry point sets it.
	 */
	private static TalsaRen.IUseragreeListener museragreeListener;
	private static String TAG = "TalsaRenUserAgree";
	/**
	 * The single dialog shared by every entry point; it is reused while the context stays the
	 * same.
	 */
	static Dialog dialogUserAgree;

	static Button com_funapps_useragree_sure;

	static Button linear1_check_box;
	static Button linear2_check_box;
	static TextView linear1_text_title;
	static TextView linear2_text_title;

	static TextView linear1_check_box_text;
	static TextView linear2_check_box_text;

	static ScrollView linear1_scrol;
	static ScrollView linear2_scrol;
	static TextView linear1_webview;
	static TextView linear2_webview;

    private static Context mContext;
    private static String mUserId;

	/**
	 * Record whether each checkbox is ticked. OK only acts when both are true. They start true, so
	 * an init call with no earlier login call treats both boxes as ticked.
	 */
	static boolean flag1 = true;
	static boolean flag2 = true;
	/**
	 * Hands the parsed titles and contents from the network callback to the handler under the keys
	 * titleA1, contentA1, titleA2 and contentA2.
	 */
	static HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Runs on the main looper so view work happens on the UI thread whatever thread sends the
	 * message. Message 1 fills the text, 2 shows the dialog, and 3 accepts and closes it.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A missing key gives null here, which the views show as empty text.
				String titleA1 = TalsaRenUserAgree.map.get("titleA1");
				String contentA1 = TalsaRenUserAgree.map.get("contentA1");

				String titleA2 = TalsaRenUserAgree.map.get("titleA2");
				String contentA2 = TalsaRenUserAgree.map.get("contentA2");
				// These views are assigned by lemonInitUserAgreeNoticeView, which is queued on the
				// UI thread before the request is started.
				linear1_text_title.setText(titleA1);
				linear1_webview.setText(contentA1);
				linear2_text_title.setText(titleA2);
				linear2_webview.setText(contentA2);
				break;
			case 2:
				dialogUserAgree.show();
				break;
			case 3:
				dialogUserAgree.dismiss();
                // The user id is the preference key, so agreement is stored per user as true.
                TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(mContext, mUserId, true);
                if (museragreeListener != null) {
					museragreeListener.oncomplete(0, "useragree--OK");
					TalsaRenLogUtil.i(TAG, "useragree--OK");
				}
			default:
				break;
			}
		}
	};

	/**
	 * Builds or rebuilds the dialog content for the current orientation and must run on the UI
	 * thread. The Dialog is created again whenever the context differs from the one it was built
	 * with; a call with the same context reuses it and only replaces its layout.
	 */
	private static void lemonInitUserAgreeNoticeView(final Context context) {
		if (dialogUserAgree == null || ((ContextWrapper) dialogUserAgree.getContext()).getBaseContext() != context)
			dialogUserAgree = new Dialog(context, context.getResources()
					.getIdentifier("UserAgreeTranslucent_NoTitle", "style", context.getPackageName()));
		// If the orientation is neither portrait nor landscape, the layout is not replaced, and
		// the lookups below search whatever content the dialog already holds.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG, "当前是竖屏");
			dialogUserAgree.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,
					"com_funapps_useragree_img_port"));
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TalsaRenLogUtil.i(TAG, "当前是横屏");
			dialogUserAgree.setContentView(TalsaRenRhelper.getLayoutResIDByName(context,
					"com_funapps_useragree_img_land"));
		}
		// Back and outside touches cannot close the dialog, so the OK path through message 3 is
		// the only way to dismiss it.
		dialogUserAgree.setCancelable(false);

		linear1_text_title = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear1_text_title"));
		linear2_text_title = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear2_text_title"));

		linear1_scrol = (ScrollView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear1_scollview"));
		linear2_scrol = (ScrollView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear2_scollview"));

		linear1_webview = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear1_webview"));
		linear2_webview = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear2_webview"));

		linear1_check_box = (Button) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear1_check_box")); // 这是“同意”“不同意”
		linear2_check_box = (Button) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear2_check_box"));

		linear1_check_box_text = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear1_check_box_text"));
		linear2_check_box_text = (TextView) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"linear2_check_box_text"));
		com_funapps_useragree_sure = (Button) dialogUserAgree.findViewById(TalsaRenRhelper.getIdResIDByName(context,
				"com_funapps_useragree_sure"));

		// Both checkbox labels use the same localized accept text, and the OK button uses the
		// localized OK text.
		linear1_check_box_text.setText(TalsaRenLemonLanguageManage.TalsaRenLanguageUseragreeAccept(context));
		linear2_check_box_text.setText(TalsaRenLemonLanguageManage.TalsaRenLanguageUseragreeAccept(context));
		com_funapps_useragree_sure.setText(TalsaRenLemonLanguageManage.TalsaRenLanguageUseragreeOK(context));

		// Each tap flips flag1 and swaps the drawables. For example, with both flags true, one tap
		// sets flag1 false and greys OK. A second tap sets it true again and restores the OK
		// selector only because flag2 is still true.
		linear1_check_box.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				if (flag1) {
					linear1_check_box.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
							"com_funapps_useragree_checkbox_no"));
					com_funapps_useragree_sure.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
							"com_funapps_useragree_grey"));
					flag1 = false;
				} else if (!flag1) {
					linear1_check_box.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
							"com_funapps_useragree_checkbox_yes"));
					if (flag2) {
						com_funapps_useragree_sure.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(
								context, "com_funapps_useragree_ok_selector"));
					}
					flag1 = true;
				}
			}
		});
		// Mirrors the first checkbox for flag2; OK regains its active look only if flag1 is also
		// true.
		linear2_check_box.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
						if (flag2) {
							linear2_check_box.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
									"com_funapps_useragree_checkbox_no"));
							com_funapps_useragree_sure.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(
									context, "com_funapps_useragree_grey"));
							flag2 = false;
						} else if (!flag2) {
							linear2_check_box.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context,
									"com_funapps_useragree_checkbox_yes"));
							if (flag1) {
								com_funapps_useragree_sure.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(
										context, "com_funapps_useragree_ok_selector"));
							}
							flag2 = true;
						}
					}
				});
		com_funapps_useragree_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TalsaRenLogUtil.i(TAG, "flag1:" + flag1);
				TalsaRenLogUtil.i(TAG, "flag2:" + flag2);
				// With either box unticked the tap is ignored; acceptance goes through the handler
				// rather than running here.
				if (flag1 == true && flag2 == true) {
					Message finishMessage = new Message();
					finishMessage.what = 3;
					handler.sendMessage(finishMessage);

				}
			}
		});
	}

    /**
     * Entry point that keeps the listener and leaves the flags as they are. The context must be an
     * Activity, because it is cast for runOnUiThread and, later, for the display size.
     */
    public static void talsaRenUserAgreeNotice_atInit(final Context context, String userId, TalsaRen.IUseragreeListener listener) {
        museragreeListener = listener;
        mContext = context;
        mUserId = userId;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views must exist before sizing, since lemonSetNoticeViewWidthHeight reads
                    // the dialog's window.
                    lemonInitUserAgreeNoticeView(context);
                    lemonSetNoticeViewWidthHeight(context);
                }
            });
        }
        // With no context or no agreement URL configured, no request is made and the dialog is never shown.
        if (context != null && !TextUtils.isEmpty(TalsaRenURLMessage.UserAgree)) {
            // The request carries the user language, so the returned text can match it.
            Bundle mBundle = new Bundle();
            mBundle.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
            // Asynchronous GET. The dialog is only shown from onComplete, so a failed request
            // leaves it hidden.
            TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.UserAgree, mBundle, "GET", new TalsaRen.IRequestWithoutTicketListener() {
                @Override
                public void onComplete(String string) {
                    TalsaRenLogUtil.i(TAG, string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // Both sections must be present and non-null; otherwise nothing is stored
                        // and the dialog is not shown.
                        if (!jsonObject.isNull("a1") && !jsonObject.isNull("a2")) {
                            String a1Json = jsonObject.getString("a1");
                            String a2Json = jsonObject.getString("a2");

                            // Each section arrives as a string holding its own JSON with title and
                            // content. A missing key throws JSONException, which is caught below,
                            // and the dialog is then not shown.
                            JSONObject obj1 = TalsaRenUtil.parseJson(a1Json);
                            String titleA1 = obj1.getString("title");
                            String contentA1 = obj1.getString("content");
                            TalsaRenLogUtil.i(TAG, "a1.title:" + titleA1);
                            TalsaRenLogUtil.i(TAG, "a1.content:" + contentA1);
                            JSONObject obj2 = TalsaRenUtil.parseJson(a2Json);
                            String titleA2 = obj2.getString("title");
                            String contentA2 = obj2.getString("content");
                            TalsaRenLogUtil.i(TAG, "a1.title:" + titleA2);
                            TalsaRenLogUtil.i(TAG, "a1.content:" + contentA2);
                            map.put("titleA1", titleA1);
                            map.put("contentA1", contentA1);
                            map.put("titleA2", titleA2);
                            map.put("contentA2", contentA2);
                            // Both messages go to the same main-looper handler and are handled in
                            // order, so the text is set before the dialog appears.
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            Message msgShow = new Message();
                            msgShow.what = 2;
                            handler.sendMessage(msgShow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {

                }

                @Override
                public void onIOException(IOException e) {

                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {

                }
            });
        }

	}

    /**
     * Login variant that clears both flags, so the user must tick both boxes before OK works. It
     * sets no listener, so message 3 notifies whichever listener an earlier init call stored, if
     * any.
     */
    public static void talsaRenUserAgreeNotice_atLogin(final Context context, String userId) {
        flag1 = false;
        flag2 = false;
        mContext = context;
        mUserId = userId;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lemonInitUserAgreeNoticeView(context);
                    lemonSetNoticeViewWidthHeight(context);
                }
            });
        }
        // Same request and parsing as the init entry point; only the starting flag values and
        // listener handling differ.
        if (context != null && !TextUtils.isEmpty(TalsaRenURLMessage.UserAgree)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
            TalsaRenHttpUtils.asyncRequestWithoutTicket(TalsaRenURLMessage.UserAgree, mBundle, "GET", new TalsaRen.IRequestWithoutTicketListener() {
                @Override
                public void onComplete(String string) {
                    TalsaRenLogUtil.i(TAG, string);
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        if (!jsonObject.isNull("a1") && !jsonObject.isNull("a2")) {
                            String a1Json = jsonObject.getString("a1");
                            String a2Json = jsonObject.getString("a2");

                            JSONObject obj1 = TalsaRenUtil.parseJson(a1Json);
                            String titleA1 = obj1.getString("title");
                            String contentA1 = obj1.getString("content");
                            TalsaRenLogUtil.i(TAG, "a1.title:" + titleA1);
                            TalsaRenLogUtil.i(TAG, "a1.content:" + contentA1);
                            JSONObject obj2 = TalsaRenUtil.parseJson(a2Json);
                            String titleA2 = obj2.getString("title");
                            String contentA2 = obj2.getString("content");
                            TalsaRenLogUtil.i(TAG, "a1.title:" + titleA2);
                            TalsaRenLogUtil.i(TAG, "a1.content:" + contentA2);
                            map.put("titleA1", titleA1);
                            map.put("contentA1", contentA1);
                            map.put("titleA2", titleA2);
                            map.put("contentA2", contentA2);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            Message msgShow = new Message();
                            msgShow.what = 2;
                            handler.sendMessage(msgShow);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {

                }

                @Override
                public void onIOException(IOException e) {

                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {

                }
            });
        }

    }

	/**
	 * Sizes the dialog window to 80% of the display in each dimension. For example, 1080 by 1920
	 * gives 864 by 1536. It needs dialogUserAgree to be built already, which the callers ensure by
	 * calling the view builder first.
	 */
	protected static void lemonSetNoticeViewWidthHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// These centred parameters are built and filled in, but the code below sizes the window
		// through the dialog's own attributes.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = -1;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TalsaRenLogUtil.i(TAG, "当前是横屏");

			Activity a = (Activity) context;
			Display display = a.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			Window dialogWindow = dialogUserAgree.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			// The int cast truncates, so a height of 1085 gives 868.
			lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕高度的0.8
			lp.width = (int) (display.getWidth() * 0.8);// 宽度设置为屏幕宽度的0.8
			lp.alpha = 1.0f;// 透明度
			dialogWindow.setAttributes(lp);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TalsaRenLogUtil.i(TAG, "当前是竖屏");

			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
			int screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth);
			TalsaRenLogUtil.i(TAG, "screenHeigth：" + screenHeight);
			// These log 80% of the width and 4/3 of that value, for example 1080 gives 864 and
			// then 1152; the sizing below does not use them.
			TalsaRenLogUtil.i(TAG, "screenWidth：" + screenWidth * 8 / 10);
			TalsaRenLogUtil.i(TAG, "screenlength：" + screenWidth * 8 / 10 * 4 / 3);

			Activity a = (Activity) context;
			Display display = a.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			Window dialogWindow = dialogUserAgree.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕高度的0.8
			lp.width = (int) (display.getWidth() * 0.8);// 宽度设置为屏幕宽度的0.8
			lp.alpha = 1.0f;// 透明度
			dialogWindow.setAttributes(lp);

		}

	}

}
