/*
 * Drives the returning-user login dialog. It fills a text view and an icon from one saved account,
 * offers a drop-down of saved accounts that ends with an "other account" entry, and sends one POST
 * request when the login button is pressed; the account type picks the endpoint and parameters.
 * All state is held in static fields shared by lemonLoginCenter, initPopuWindow, initDatas and the
 * handler and click listeners they install. lemonLoginCenter must run first: it finds the views,
 * then calls initPopuWindow, which rebuilds the account list through initDatas and creates the
 * Handler given to the options adapter. Request results come back as messages posted to
 * TalsaRenStaticParameter.TalsaRenHandler and as calls on the caller's listener.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenADSetting;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenHttpUtils;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talsaren.android.sdkinfo.TalsaRenVersion;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnFacebook;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.useragree.TalsaRenUserAgreeShow;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.unionconfig.constant.TalsaRenURLMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has only static members and is never instantiated here; every view reference and selection lives
 * in class-level fields, so a second call to lemonLoginCenter overwrites what the first call
 * stored.
 */
public class TalsaRenLemonLoginCenterTwice {

	private static final String TAG = "TalsaRenLemonLoginCenterTwice";
	/**
	 * Created on the first lemonLoginCenter call only and reused afterwards, so it keeps the
	 * Context it was built with. The bind buttons and the delete-all path dismiss it, and each
	 * successful login passes it as obj in a what=2 message.
	 */
	public static Dialog dialog = null;
	/**
	 * The row inside the dialog found by the id "parent"; its measured width becomes the drop-down
	 * width, and the drop-down is shown anchored below it.
	 */
	private static RelativeLayout parent;
	/**
	 * Set from parent's measured width in initPopuWindow and then used as the PopupWindow width,
	 * but only when the window is first built.
	 */
	private static int pwidth;
	/**
	 * Replaced on every initPopuWindow call; the new instance is passed to a new options adapter,
	 * so only the latest handler gets messages from the list.
	 */
	private static Handler handler;
	/**
	 * Backs the drop-down adapter. initDatas rebuilds it as the saved accounts in cursor order
	 * followed by one "other" row, so with two saved accounts it holds three entries and index 2
	 * is the "other" row. Positions sent in messages index straight into this list.
	 */
	private static ArrayList<TalsaRenPerson> mOriginalValues = new ArrayList<TalsaRenPerson>();
	/**
	 * Built only when still null, so its content view, width and height come from the first
	 * initPopuWindow call and later calls reuse that window.
	 */
	public static PopupWindow selectPopupWindow = null;
	/**
	 * Wraps mOriginalValues itself rather than a copy, so removing an entry and then calling
	 * notifyDataSetChanged updates the rows shown.
	 */
	private static TalsaRenLemonOptionsAdapter optionsAdapter = null;
	private static ListView listView = null;
	/**
	 * True while the drop-down is showing; the pull button and the parent row open it only when
	 * this is false, and the dismiss listener resets it so the next tap can open it again.
	 */
	static boolean flag;

	/**
	 * Scratch values written for each row read in initDatas; lemonLoginCenter declares locals with
	 * the same names that hide these fields.
	 */
	static String db_type = null;
	static String db_nick = null;
	static String db_name = null;
	static String db_pwd = null;
	static String db_userid = null;

	/**
	 * The account the login button acts on. It is set from a list selection, from the
	 * auto-selection after a delete, from the saved rows read in lemonLoginCenter, or from
	 * select_lemonaccountTwiceNick when person_type is still null at click time.
	 */
	static String person_type;
	static String person_nick;
	static String person_name;
	static String person_pwd;
	static String person_uid;
	/**
	 * user_id of the account shown in lemontextView; the delete handler compares it with the
	 * deleted row to decide whether the shown account must be cleared and replaced.
	 */
	static String editText_userid;

	/**
	 * Dialog views looked up in lemonLoginCenter and then restyled by the handler whenever the
	 * selection changes.
	 */
	static TextView lemontextView;
	static ImageView EditTextImage;
	static Button btnUserRegister;

	// cursor游标从数据库读出来的数据存在一个容器，以便于下面下拉列表popuwindow使用
	private static void initDatas(Context context) {
		// Clearing first keeps repeated calls from stacking duplicate rows, because the list is
		// static and lives across dialog openings.
		mOriginalValues.clear();

		// Any exception while querying or reading rows goes to TalsaRenExceptionUtil.handle; the
		// "other" row below is still appended, so the list always holds at least one entry after
		// this method.
		try {
			// 为下面的游标查询从数据库中提供数据,
			Cursor cursor = TalsaRenStaticParameter.db.select_lemonaccount_Cursor();

			// On the first outer pass the inner while reads every row until moveToNext returns
			// false, so later passes add nothing and each row is added once.
			for (int i = 0; i < cursor.getCount(); i++) {

				while (cursor != null && cursor.moveToNext()) {

					// Columns are looked up by name on every row; the names "type", "nick",
					// "account", "pwd" and "user_id" must match the cursor returned by
					// select_lemonaccount_Cursor.
					int typeColumnIndex = cursor.getColumnIndex("type");
					int nickColumnIndex = cursor.getColumnIndex("nick");
					int accountColumnIndex = cursor.getColumnIndex("account");
					int pwdColumnIndex = cursor.getColumnIndex("pwd");
					int user_idColumnIndex = cursor.getColumnIndex("user_id");
					db_type = cursor.getString(typeColumnIndex);
					db_nick = cursor.getString(nickColumnIndex);
					db_name = cursor.getString(accountColumnIndex);
					db_pwd = cursor.getString(pwdColumnIndex);
					db_userid = cursor.getString(user_idColumnIndex);

					Log.d(TAG, db_type);
					Log.d(TAG, db_nick);
					Log.d(TAG, db_name);
					Log.d(TAG, db_userid);
					if (person_type.equals("guest")) {
						lemontextView.setTextColor(Color.RED);
					}
					// Rows are appended in the order the cursor returns them, and this order is
					// the position the adapter later reports for selection and deletion.
					TalsaRenPerson person = new TalsaRenPerson();
					person.setType(db_type);
					person.setNick_name(db_nick);
					person.setName(db_name);
					person.setPwd(db_pwd);
					person.setUser_id(db_userid);
					mOriginalValues.add(person);

				}

			}
			cursor.close();
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}

		// The final entry has type "other", a localized nickname, empty name and pwd, and no
		// user_id; selecting it sets person_type to "other", which matches none of the login
		// branches.
		TalsaRenPerson person = new TalsaRenPerson();
		person.setType("other");
		person.setNick_name(TalsaRenLemonLanguageManage.TalsaRenLanguageOtherAccountLogin(context));
		person.setName("");
		person.setPwd("");
		mOriginalValues.add(person);

	}

	// 初始化下拉列表
	public static void initPopuWindow(final Context context) {
		// Must run after lemonLoginCenter has set parent, lemontextView, EditTextImage and
		// btnUserRegister, because this method measures parent and the handler writes to those
		// views.
		initDatas(context);
		// The no-argument Handler binds to the Looper of the calling thread, so both message cases
		// change views on the thread that built the dialog.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Declared final so the confirm button listener created for what 2 can read
				// delIndex after this message has been handled.
				final Bundle data = msg.getData();
				
				// Two message kinds are handled: what 2 asks to confirm deleting the row at
				// delIndex, and what 1 selects the row at selIndex; other values are ignored.
				switch (msg.what) {
				// The delete happens only when the positive button of this confirmation dialog is
				// pressed; the title and button texts come from the NOTICE_LANAGE constants.
				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(TalsaRenStaticParameter.NOTICE_LANAGE_14);
					builder.setPositiveButton(TalsaRenStaticParameter.NOTICE_LANAGE_10, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// The position is read when the confirmation is clicked, and it still
							// points at the intended row because mOriginalValues is not changed
							// until the remove below.
							int position = data.getInt("delIndex");
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "要删除的对应userid：" + mOriginalValues.get(position).getUser_id());
							// Both stored copies are deleted by the same user_id before the
							// in-memory list is touched; the user_id is read by position, so these
							// calls must come before the remove at the end of this block, which
							// shifts later entries down by one.
							TalsaRenStaticParameter.db.delete_lemonaccount(mOriginalValues.get(position).getUser_id());
							TalsaRenStaticParameter.db.delete_lemonaccountTwice(mOriginalValues.get(position).getUser_id());
							// Only when the deleted account is the one shown are the text, the
							// type and the icon cleared; the emptied text then triggers the
							// auto-selection further down.
							if (mOriginalValues.get(position).getUser_id().equals(editText_userid)) {
								lemontextView.setText("");
								person_type=null;// 设置为空为了防止中间有操作，选择上次或者默认登录先把图片干掉
								EditTextImage.setBackgroundColor(Color.TRANSPARENT);// 恢复透明
							}
							// The popup is dismissed before the list shrinks, then the adapter is
							// told about the removal so it does not draw a stale row.
							selectPopupWindow.dismiss();
							mOriginalValues.remove(position);
							optionsAdapter.notifyDataSetChanged();

							//判断下拉所有信息都删除到只有游客的情况
							if (lemontextView.getText().equals("") || lemontextView.getText().equals(null)) {
								person_nick = mOriginalValues.get(0).getNick_name();
								person_type = mOriginalValues.get(0).getType();
								person_name = mOriginalValues.get(0).getName();
								person_pwd = mOriginalValues.get(0).getPwd();
								person_uid = mOriginalValues.get(0).getUser_id();
								editText_userid = person_uid;
								// Stored in the input-box table as a selection is (the bind screen reads the account there), unless only the other-account row is left
								if (mOriginalValues.size() > 1) {
									if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
										TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice(person_type, person_nick, person_name, person_pwd, person_uid);
									} else {
										TalsaRenStaticParameter.db.updateLemonDataTwice(person_type, person_nick, person_name, person_pwd, person_uid);
									}
								}
								// Text and icon are restyled the same way as for a manual
								// selection, but this block also handles "twitter", and
								// "googlesg"/"facebooksg" text is set to red here.
								lemontextView.setText(person_nick);
								selectPopupWindow.dismiss();
								
								//根据语言设置头像显示
								if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
									if (person_type.equals("lemon")) {
										lemontextView.setTextColor(Color.BLACK);
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}
									if (person_type.equals("guest")) {
										lemontextView.setTextColor(Color.RED);
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}
									if (person_type.equals("googlesg") || person_type.equals("facebooksg")) {
										lemontextView.setTextColor(Color.RED);
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
									}
								}

								if (!TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
									
									if (person_type.equals("lemon")) {
										lemontextView.setTextColor(Color.WHITE);
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
									}
									
									if (person_type.equals("guest")) {
										lemontextView.setTextColor(Color.RED);
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
									}
								}

								// The Facebook and Google icons here use the "tw" variants only
								// when GAME_LANG is exactly "zh-tw".
								if (person_type.equals("facebook")) {
									if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw")) {
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
									} else {
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
									}
									lemontextView.setTextColor(Color.BLACK);
								}
								if (person_type.equals("twitter")) {
									EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
									lemontextView.setTextColor(Color.WHITE);
								}
								if (person_type.equals("googleplus")) {
									if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw")) {
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
									} else {
										EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
									}
									lemontextView.setTextColor(Color.BLACK);
								}
								// Types "guest", "googleplus" and "facebook" turn the second
								// button into a bind button with its own background and text;
								// every other type gets the register text.
								if (person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")) {
									// 重新设置了背景所以这个里面重字一下//判断语言类型
									btnUserRegister.setTextColor(Color.WHITE);
									btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
								} else {
									TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);

								}

								// A new listener replaces the old one on each selection, so the
								// button always acts on the type shown now: bind closes the dialog
								// before opening the bind screen, register opens the register
								// screen over it.
								if (person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")) {
									btnUserRegister.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// 绑定，跳转到账号注册的界面
											dialog.dismiss();
											TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

										}

									});
								} else {

									btnUserRegister.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// 注册，跳转到账号注册的界面
											TalsaRenLemonRegist.TalsaRenLemonRegist(context,  TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

										}
									});
								}
							}
							
							// 判断信息是否删除完毕
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "列表长度：" + mOriginalValues.size());
							// With the "other" row appended last by initDatas, a list of size 1
							// means no saved account is left, so the popup and this dialog close
							// and TalsaRenLemonLoginCenterFirst opens with the shared listener. In
							// that case the auto-selection above picked the "other" row and the
							// size check skipped the Twice write.
							if (mOriginalValues.size() == 1) {
								selectPopupWindow.dismiss();
								dialog.dismiss();
								TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(context,  TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
							}
						}
					});
					// The negative button does nothing beyond closing the confirmation dialog,
					// leaving the list and the stored rows unchanged.
					builder.setNegativeButton(TalsaRenStaticParameter.NOTICE_LANAGE_11, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
						}
					});
					builder.create().show();
					break;
				// Selecting a row copies all five fields into person_* and records its user_id, so
				// the login button and the delete handler both act on this row from now on.
				case 1:
					int selIndex = data.getInt("selIndex");
					lemontextView.setText(mOriginalValues.get(selIndex).getNick_name());
					person_type = mOriginalValues.get(selIndex).getType();
					person_nick = mOriginalValues.get(selIndex).getNick_name();
					person_name = mOriginalValues.get(selIndex).getName();
					person_pwd = mOriginalValues.get(selIndex).getPwd();
					person_uid = mOriginalValues.get(selIndex).getUser_id();
					editText_userid = person_uid;
					//将选中的账号存入输入框数据表
					if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
						// The selection is written to the Twice rows (insert when there are none,
						// update otherwise), and lemonLoginCenter reads these rows first the next
						// time it opens.
						TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice(person_type, person_nick, person_name, person_pwd, person_uid);
					} else {
						TalsaRenStaticParameter.db.updateLemonDataTwice(person_type, person_nick, person_name, person_pwd, person_uid);
					}
					// The popup is closed before restyling; its dismiss listener resets flag and
					// the pull button background.
					selectPopupWindow.dismiss();

					// GAME_LANG "zh-tw" and "zh-tw5" each get their own icons; the check at the
					// next block then applies to every language except "zh-tw5", including
					// "zh-tw".
					if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.BLACK);
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
						}
						if (person_type.equals("guest")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_icon"));
							lemontextView.setTextColor(Color.RED);
						}
					}
					if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
						if (person_type.equals("lemon")) {
							lemontextView.setTextColor(Color.BLACK);
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
						}
						if (person_type.equals("guest")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							lemontextView.setTextColor(Color.RED);
						}
						if (person_type.equals("googlesg") || person_type.equals("facebooksg")) {
							lemontextView.setTextColor(Color.BLACK);
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
						}
					}
					if (!TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
						
						if (person_type.equals("lemon")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							lemontextView.setTextColor(Color.WHITE);
						}
						
						if (person_type.equals("guest")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							lemontextView.setTextColor(Color.RED);
						}
					}

					// For "facebook" and "googleplus" the text is black, and the "tw" icon variant
					// is chosen only when GAME_LANG is "zh-tw5".
					if (person_type.equals("facebook")) {
						lemontextView.setTextColor(Color.BLACK);
						if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
						} else {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
						}
					}
					if (person_type.equals("googleplus")) {
						lemontextView.setTextColor(Color.BLACK);
						if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
						} else {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
						}
					}
					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "此时textview上类型：" + person_type);
					// Bind styling for "guest", "googleplus" and "facebook"; other types get the
					// register text, black under "zh-tw" and white otherwise.
					if (person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")) {
						// 重新设置了背景所以这个里面重字一下//判断语言类型
						btnUserRegister.setTextColor(Color.WHITE);
						btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
						TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
					} else {
						if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw")) {
							btnUserRegister.setTextColor(Color.BLACK);
						} else {
							btnUserRegister.setTextColor(Color.WHITE);
						}
						TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
					}
					// The button listener is replaced together with its style so that label and
					// action stay in step for the chosen type.
					if (person_type.equals("guest") || person_type.equals("googleplus") || person_type.equals("facebook")) {
						btnUserRegister.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 绑定，跳转到账号注册的界面
								dialog.dismiss();
								TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
							}
						});
					} else {
						btnUserRegister.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 注册，跳转到账号注册的界面
								TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);

							}
						});
					}

					break;


				}
			}
		};

		// Measuring with UNSPECIFIED width and height gives parent its natural size, which is
		// needed because the popup width is taken from getMeasuredWidth before the layout has been
		// drawn.
		parent.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
		int parent_width = parent.getMeasuredWidth();
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "parent_width:" + parent_width);
		pwidth = parent_width;
		// The cast requires the Context to be an Activity; any other Context throws
		// ClassCastException here.
		LayoutInflater mLayoutInflater = ((Activity) context).getLayoutInflater();
		// The list layout and its "list" view are found by name through TalsaRenRhelper, so these
		// resource names must exist in the host package.
		View content = mLayoutInflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_options"), null);
		listView = (ListView) content.findViewById(TalsaRenRhelper.getIdResIDByName(context, "list"));
		listView.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_listskin"));
		// The adapter gets both the handler and the shared list; messages from the rows arrive at
		// the handler built above, which indexes into the same list object.
		optionsAdapter = new TalsaRenLemonOptionsAdapter(context, handler, mOriginalValues);
		listView.setAdapter(optionsAdapter);


		if (selectPopupWindow == null) {
			// Height is a fixed 270 pixels and the window is focusable; the width is pwidth from
			// the first call only.
			selectPopupWindow = new PopupWindow(content, pwidth, 270, true);
		}
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "slectwindow_width:" + selectPopupWindow.getWidth());
		// 设置SelectPicPopupWindow弹出窗体可点击
		selectPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable together with setOutsideTouchable lets a touch outside
		// close the popup, which on older Android versions does not happen without a background.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Entry point: builds or reuses the dialog, fills the shown account from saved rows, installs
	 * the drop-down and button listeners, and shows the dialog. The given listener receives
	 * results of requests started by the login button, while the bind and register screens are
	 * given TalsaRenLemonLoginCenter.ilemonLoginCenterListener instead.
	 */
	public static void lemonLoginCenter(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

		// The style is looked up by name at run time; getIdentifier returns 0 when no
		// "Translucent_NoTitle" style exists in the package.
		if (dialog == null) {
			// 利用id获取style
			dialog = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			TalsaRenLogUtil.i("Dialog", String.valueOf(dialog));
		}

		// Back cannot close this dialog; together with setCanceledOnTouchOutside(false) further
		// down, it closes only through code.
		dialog.setCancelable(false);
		// When GAME_LANG equals USER_LANG the social login buttons and the logo are also set up;
		// otherwise only the layout is set and those buttons keep no listener from this call.
		if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {

			if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {

				dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_root_twice"));

			} 

			// These views come from the layout set just above, so this lookup must follow
			// setContentView.
			Button facebookButton = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonfacebooklogin"));
			Button googleButton = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemongooglelogin"));
			ImageView root1_logo = (ImageView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "root1_logo"));
			
			
			//加入账号登陆页面logo头像
			if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
				root1_logo.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps__headimage"));
			} 
			
			// The Facebook button shows TalsaRen.loginSpinner and starts that login right away
			// through TalsaRenLemonBtnFacebook with the caller's listener.
			facebookButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalsaRen.loginSpinner.show();
					TalsaRenLemonBtnFacebook.TalsaRenLemonbtnfacebook(context, lemonloginCenterListener);
					
				}
				
			});
			
			googleButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TalsaRen.loginSpinner.show();
					// The Google button starts the TalsaRenLemonBtnGoogle Activity instead of
					// calling a method; the listener is not passed along here.
					Intent intent_login = new Intent(context, TalsaRenLemonBtnGoogle.class);
					context.startActivity(intent_login);
			}
			
		});
				

		} else {
			dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_root_twice"));
		}

		// The views shared with the handler are looked up after the content view is set on both
		// branches, so they point into the current layout.
		parent = (RelativeLayout) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "parent"));
		lemontextView = (TextView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonTwiceEditTextInput"));
		EditTextImage = (ImageView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "editTextImage"));
		Button lemonbtnpull = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonbtnpull"));
		Button lemonlogin = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonlogin"));
		btnUserRegister = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "lemonregist"));
		// The login button text is localized before any account data is read.
		TalsaRenLemonLanguageManage.TalsaRenLanguageManageLogin(context, lemonlogin);
		// Padding is given in raw pixels: 10 left, 12 top, 0 right and 8 bottom.
		lemontextView.setPadding(10, 12, 0, 8);
		// Both cursors are opened only to count rows and are closed right away; the chosen source
		// is queried again below to read its rows.
		Cursor cursor_lis = TalsaRenStaticParameter.db.select_lemonaccount();
		Cursor cursor_edi = TalsaRenStaticParameter.db.select_lemonaccountTwice_Cursor();

		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "editText中数据：" + cursor_edi.getCount());
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "下拉列表中数据：" + cursor_lis.getCount());
		// Counts start at 0 so that a null cursor counts as empty and leads to the branch that
		// shows nothing.
		int cursor_lis_num = 0;
		int cursor_edi_num = 0;
		if (cursor_lis != null) {
			cursor_lis_num = cursor_lis.getCount();
			cursor_lis.close();
		}
		if (cursor_edi != null) {
			cursor_edi_num = cursor_edi.getCount();
			cursor_edi.close();
		}

		
		//读取上次登陆的方式
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "editText中数据数量：" + cursor_edi_num);
		TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "下拉列表中数据数量：" + cursor_lis_num);

		// Source order: the Twice rows (the last selection) win; the account rows are read only
		// when there are no Twice rows; with neither, the text view and person_* are left as they
		// were.
		if (cursor_edi_num != 0) {

			try {
				cursor_edi = TalsaRenStaticParameter.db.select_lemonaccountTwice_Cursor();
				Log.i(TAG, cursor_edi.getCount() + "...account");
				for (int i = 0; i < cursor_edi.getCount(); i++) {

					// Each row overwrites the text, the icon and person_*, so when several rows
					// come back the last one the cursor returns is what the dialog shows and logs
					// in with.
					while (cursor_edi != null && cursor_edi.moveToNext()) {
						int typeColumnIndex = cursor_edi.getColumnIndex("type");
						int nickColumnIndex = cursor_edi.getColumnIndex("nick");
						int accountColumnIndex = cursor_edi.getColumnIndex("account");
						int pwdColumnIndex = cursor_edi.getColumnIndex("pwd");
						int user_idColumnIndex = cursor_edi.getColumnIndex("user_id");

						String db_nick = cursor_edi.getString(nickColumnIndex);
						String db_name = cursor_edi.getString(accountColumnIndex);
						String db_pwd = cursor_edi.getString(pwdColumnIndex);
						String db_type = cursor_edi.getString(typeColumnIndex);
						// Only editText_userid gets the user_id here; person_uid is not set on
						// this path.
						editText_userid = cursor_edi.getString(user_idColumnIndex);
						Log.d(TAG, "edittext:" + db_type);
						Log.d(TAG, "edittext:" + db_nick);
						Log.d(TAG, "edittext:" + db_name);
						Log.d(TAG, "edittext:" + editText_userid);
						// Guest accounts are shown in red; the color is not reset for other types
						// here, so it comes from the layout or an earlier call.
						if (db_type.equals("guest")) {
							lemontextView.setTextColor(Color.RED);
						}
						lemontextView.setText(db_nick);
						// The icon choice uses the same language and type checks as the selection
						// handler, with "twitter" also handled.
						if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							if (db_type.equals("lemon")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("guest")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("googlesg") || db_type.equals("facebooksg")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
						}
						if (!TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							
							if (db_type.equals("lemon")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
							
							if (db_type.equals("guest")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
						}
						
						if (db_type.equals("facebook")) {
							if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
							} else {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
							}
						}
						if (db_type.equals("twitter")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
						}
						if (db_type.equals("googleplus")) {
							if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
							} else {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
							}
						}

						// Bind styling for "guest", "googleplus" and "facebook", with a matching
						// bind listener below; all other types get the register text and listener.
						if (db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook")) {
							if (db_type.equals(null)) {
								TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
							} else {// 重新设置了背景所以这个里面重字一下//判断语言类型
								btnUserRegister.setTextColor(Color.WHITE);
								btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
								TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
							}
						} else {
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
						}

						if (db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook")) {
							btnUserRegister.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 绑定，跳转到账号注册的界面
									dialog.dismiss();
									TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
								}
							});
						} else {
							btnUserRegister.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 注册，跳转到账号注册的界面
									TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
								}
							});
						}
						// These four values are what the login button reads; they come from the
						// last row read.
						person_type = db_type;
						person_name = db_name;
						person_nick = db_nick;
						person_pwd =db_pwd;
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入1");
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type:" + person_type);
					}
				}
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
			// Closed after the try as well, so the cursor opened for reading is released once the
			// rows have been read.
			cursor_edi.close();
			
			
			//如果上次没有所谓editText中数据的话就读取下拉列表中的内容
		} else if (cursor_edi_num == 0 && cursor_lis_num != 0) {
			// Used only when no Twice row exists but the account rows do; the same per-row styling
			// runs, and the last account row decides what is shown.
			try {
				cursor_lis = TalsaRenStaticParameter.db.select_lemonaccount();
				for (int i = 0; i < cursor_lis.getCount(); i++) {

					while (cursor_lis != null && cursor_lis.moveToNext()) {
						int typeColumnIndex = cursor_lis.getColumnIndex("type");
						int nickColumnIndex = cursor_lis.getColumnIndex("nick");
						int accountColumnIndex = cursor_lis.getColumnIndex("account");
						int pwdColumnIndex = cursor_lis.getColumnIndex("pwd");
						int user_idColumnIndex = cursor_lis.getColumnIndex("user_id");

						String db_nick = cursor_lis.getString(nickColumnIndex);
						String db_name = cursor_lis.getString(accountColumnIndex);
						String db_pwd = cursor_lis.getString(pwdColumnIndex);
						String db_type = cursor_lis.getString(typeColumnIndex);
						editText_userid = cursor_lis.getString(user_idColumnIndex);
						Log.d(TAG, "输入框中没有数据，现在从下拉列表数据表中取数据");
						Log.d(TAG, "edittext:" + db_type);
						Log.d(TAG, "edittext:" + db_nick);
						Log.d(TAG, "edittext:" + db_name);
						Log.d(TAG, "edittext:" + editText_userid);
						if (db_type.equals("guest")) {
							lemontextView.setTextColor(Color.RED);
						}
						lemontextView.setText(db_nick);
						if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							if (db_type.equals("lemon")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("guest")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
							if (db_type.equals("googlesg") || db_type.equals("facebooksg")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_login_head"));
							}
						}
						if (!TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
							
							if (db_type.equals("lemon")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
							
							if (db_type.equals("guest")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_lemon_foreign_icon"));
							}
						}
						if (db_type.equals("facebook")) {
							if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_facebook_head"));
							} else {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_facebook_icon"));
							}
						}
						if (db_type.equals("twitter")) {
							EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_twitter_icon"));
						}
						if (db_type.equals("googleplus")) {
							if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_googleplus_head"));
							} else {
								EditTextImage.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_google_icon"));
							}
						}
						if (db_type.equals("googleplus") || db_type.equals("facebook") || db_type.equals("guest")) {
							if (db_type.equals(null)) {
								TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
							} else {// 重新设置了背景所以这个里面重字一下//判断语言类型
								btnUserRegister.setTextColor(Color.WHITE);
								btnUserRegister.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_funapps_fastlogin_selector"));
								TalsaRenLemonLanguageManage.TalsaRenLanguageManageBindAccount(context, btnUserRegister);
							}
						} else {
							TalsaRenLemonLanguageManage.TalsaRenLanguageManageRegist(context, btnUserRegister);
						}
						if (db_type.equals("guest") || db_type.equals("googleplus") || db_type.equals("facebook")) {
							btnUserRegister.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 绑定，跳转到账号注册的界面
									dialog.dismiss();
									TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
								}
							});
						} else {
							btnUserRegister.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 注册，跳转到账号注册的界面
									TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
								}
							});
						}

						// person_* come from the last account row here; the login button treats it
						// the same way as a Twice row.
						person_type = db_type;
						person_name = db_name;
						person_nick = db_nick;
						person_pwd = db_pwd;
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入2");
						TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type:" + person_type);
					}
				}
			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			}
			cursor_lis.close();

		}

		// 初始化下拉按钮的背景
		if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
			// The initial arrow is "tw_downpull" when GAME_LANG equals USER_LANG and "tw_uppull"
			// otherwise.
			lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));
		} else {
			lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));
		}
		// Touches outside the dialog do not cancel it.
		dialog.setCanceledOnTouchOutside(false);
		// Showing a dialog for an Activity that is finishing raises a window token error, so the
		// dialog is shown only while the Activity is still alive; the setup below still runs
		// either way.
		if (!((Activity) context).isFinishing()){
      		dialog.show();
      }
		// Must run after the view lookups above, because it measures parent, and before the next
		// statement, which needs selectPopupWindow to exist.
		initPopuWindow(context);
		// 当下拉列表消失时候换背景
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Both branches restore the same down arrow, so the arrow always goes back to
				// "tw_downpull" when the list closes.
				if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
					lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));

				} else {
					lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));

				}
				selectPopupWindow.dismiss();
				// Resetting flag here is what lets the pull button or the parent row open the list
				// again.
				flag = false;
			}

		});

		// 添加btnpull按钮事件
		lemonbtnpull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "v.getId()");
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", v.getId() + "");
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "down:" + TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_downpull"));
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "up:" + TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));
				// Taps while the list is already showing do nothing, so a second tap cannot open
				// it twice.
				if (!flag) {
					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "此时向上");
					if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));

					} else {
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_downpull"));

					}
					// The list opens below parent, shifted up 5 pixels.
					selectPopupWindow.showAsDropDown(parent, 0, -5);
					flag = true;

				}
			}

		});
		// Tapping anywhere on the account row opens the list like the pull button does, with the
		// same flag guard.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "v.getId()");
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", v.getId() + "");
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "down:" + TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_downpull"));
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "up:" + TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));
				if (!flag) {
					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "此时向上");
					if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_tw_uppull"));

					} else {
						lemonbtnpull.setBackgroundResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_uppull"));

					}
					selectPopupWindow.showAsDropDown(parent, 0, -5);
					flag = true;

				}
			}

		});

		// 点一键登陆弹出提示框
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A content view is inflated only when GAME_LANG equals USER_LANG; otherwise the
		// PopupWindow below is built with a null content view. That PopupWindow is only passed as
		// obj in a what=1 message on the lemon path.
		View popup_login_root_twice = null;
		if (TalsaRenStaticParameter.GAME_LANG.equals(TalsaRenStaticParameter.USER_LANG)) {
			popup_login_root_twice  = factory.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "com_funapps_skinlayout_login"), null);

		} 

		// Sized to its content and focusable, with the soft keyboard panning the window.
		final PopupWindow popup_login = new PopupWindow(popup_login_root_twice, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popup_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 将popup和键盘组合在一起显示下
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Sends one request chosen by person_type; every path that ends without a request, and
		// every request callback, sends what=4 to TalsaRenHandler, except the old guest case,
		// which dismisses mSpinner directly.
		lemonlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The spinner is shown before the type is checked, so each branch below has to
				// send the what=4 message (or dismiss mSpinner) on all its exits.
				TalsaRenStaticParameter.mSpinner.show();
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type1:" + person_type);
				// A null type, for example after the shown account was deleted and nothing was
				// auto-selected, falls back to the map from select_lemonaccountTwiceNick with keys
				// "type", "nick", "name" and "pwd"; person_uid is not filled from it.
				if (person_type == null) {
					HashMap usermap = TalsaRenStaticParameter.db.select_lemonaccountTwiceNick();
					person_type = (String) usermap.get("type");
					person_nick = (String) usermap.get("nick");
					person_name = (String) usermap.get("name");
					person_pwd = (String) usermap.get("pwd");

					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + person_type);
					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + person_nick);
					TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "默认：" + person_name);
					
					
				}
				TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "person_type2:" + person_type);
				// If the fallback gave no type either, no request is sent and the else at the end
				// of this method sends what=4.
				if (person_type != null) {

					if (lemontextView.getText().toString().trim()==null) 
					{
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
						
					}
					// "lemon" accounts log in with a username and password to API_LOGIN_URL.
					if (person_type.equals("lemon")) {
						
						final Bundle params = new Bundle();

						// An account whose name is the literal "guest" uses its nick as the
						// username instead of its name.
						if (person_name.equals("guest")) {
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "无法从本地拿到快速登录信息，启用旧版游客登录模式");
							params.putString("username", person_nick);
							params.putString("password", person_pwd);

						} else {
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "db_userid=" + person_name);
							params.putString("username", person_name);
							params.putString("password", person_pwd);

						}

						// udid is TalsaRenStaticParameter.UUID when set, otherwise the value of
						// TalsaRenUtil.getLocalMacAddress.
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
						// This path sends the SDK version under "v"; the guest path sends it under
						// "clientVersion".
						params.putString("v", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");

						// asyncRequest calls exactly one of the four callbacks below; each
						// callback first sends what=4, then reports the result.
						TalsaRenHttpUtils.asyncRequest(

						TalsaRenURLMessage.API_LOGIN_URL,

						params, "POST",

								new TalsaRen.IRequestListener() {

									@Override
									public void onComplete(int code, String msg, String data) {
										// what=4 is sent before the code is looked at, so it goes
										// out for both success and failure.
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										// A non-zero code shows msg as a toast, and the else at
										// the end forwards the same code, msg and data to the
										// caller's listener.
										if (code != 0) {
											TalsaRenMyToast.showMessage(context, msg);
										}

										if (code == 0) {
											// On success what=2 carries the dialog and what=7
											// carries the context; both are sent before the
											// response body is parsed, so they go out even if
											// parsing fails.
											Message msg_dismiss = new Message();
											msg_dismiss.what = 2;
											msg_dismiss.obj = dialog;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);

											Message loginSuccess = new Message();
											loginSuccess.what = 7;
											loginSuccess.obj = context;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

											// 判断是否需要验证手机
											try {
												JSONObject jsonObj = TalsaRenUtil.parseJson(data);

												// getString throws JSONException when a key is
												// absent; any such failure ends up in the catch
												// below, which sends what=4 and logs the message
												// while adLogin still runs.
												String user_id = jsonObj.getString("user_id");
												String user_sign = jsonObj.getString("sign");
												// 数据存储
												TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
												// The user id, the sign and the raw response are
												// stored in static fields before any branch, so
												// every branch below, and code that reads them
												// later, sees this login.
												TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = user_sign;
												// "mobile" and "twoConfirm" decide the next step: a
												// phone number leads to the twoConfirm check, no
												// number leads to the what=20 message.
												String call_num = jsonObj.getString("mobile");
												String is_confirmcontact = jsonObj.getString("twoConfirm");
												TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

												// Appsflyer统计用户登录人数
												final Map<String, Object> eventValue = new HashMap<String, Object>();
												// Sends the "lemon_login" event through
												// TalsaRen.AfEvent with the user id as its only
												// value.
												eventValue.put("userid", user_id);
												TalsaRen.AfEvent(context, "lemon_login", eventValue);

												// A number counts as present only if it is non-null,
												// not the text "null" and not empty; a server that
												// sends JSON null as "null" therefore lands in the
												// else branch.
												if (call_num != null && !call_num.equals("null") && !call_num.equals("")) {
													if (is_confirmcontact != null || !is_confirmcontact.equals("")) {
														TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录5");
														// twoConfirm "1" sends what=19 with a map and does
														// not call the listener here; any other value stores
														// the account through Datastorage and calls the
														// listener with "login".
														if (is_confirmcontact.equals("1")) {
															Message twoStepCheck = new Message();
															twoStepCheck.what = 19;
															// The map carries everything the receiver needs to
															// finish the login: dbtype, userid, username,
															// usernames, userpwd, code, message, data, type,
															// mobile and ctx. On this path username and
															// usernames are both person_name.
															HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
															hashMap_dialogconfirmation.put("dbtype", person_type);
															hashMap_dialogconfirmation.put("userid", user_id);
															hashMap_dialogconfirmation.put("username", person_name);
															hashMap_dialogconfirmation.put("usernames", person_name);
															hashMap_dialogconfirmation.put("userpwd", person_pwd);
															hashMap_dialogconfirmation.put("code", code);
															hashMap_dialogconfirmation.put("message", msg);
															hashMap_dialogconfirmation.put("data", data);
															hashMap_dialogconfirmation.put("type", "login");
															hashMap_dialogconfirmation.put("mobile", call_num);
															hashMap_dialogconfirmation.put("ctx", context);
															twoStepCheck.obj = hashMap_dialogconfirmation;
															TalsaRenStaticParameter.TalsaRenHandler.sendMessage(twoStepCheck);
														} else {
															TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录7");
															// Datastorage gets the type, the server user id,
															// person_name twice and person_pwd, the same values
															// that would go into the what=19 map.
															TalsaRenLemonLogin.Datastorage(context, person_type, user_id, person_name, person_name, person_pwd);
															lemonloginCenterListener.onComplete("login", code, msg, data);
														}
													}
												} else {
													// With no phone number, what=1 carrying popup_login
													// is sent first, then what=20 with the same map as
													// above minus "mobile"; the listener is not called
													// on this path either.
													Message dismissLoginPopup = new Message();
													dismissLoginPopup.what = 1;
													dismissLoginPopup.obj = popup_login;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(dismissLoginPopup);

													Message mobileBindPrompt = new Message();
													mobileBindPrompt.what = 20;
													HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
													hashMap_dialogconfirmation.put("dbtype", person_type);
													hashMap_dialogconfirmation.put("userid", user_id);
													hashMap_dialogconfirmation.put("username", person_name);
													hashMap_dialogconfirmation.put("usernames", person_name);
													hashMap_dialogconfirmation.put("userpwd", person_pwd);
													hashMap_dialogconfirmation.put("code", code);
													hashMap_dialogconfirmation.put("message", msg);
													hashMap_dialogconfirmation.put("data", data);
													hashMap_dialogconfirmation.put("type", "login");
													hashMap_dialogconfirmation.put("ctx", context);
													mobileBindPrompt.obj = hashMap_dialogconfirmation;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mobileBindPrompt);

												}
											} catch (Exception e) {
												// A parse failure sends what=4 again and logs the
												// message; the dialog was already sent with what=2
												// above.
												Message msg_dismiss_except = new Message();
												msg_dismiss_except.what = 4;
												TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);
												TalsaRenUtil.logd("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e.getMessage());
											}

											// Runs after every code-0 response, including one
											// whose body failed to parse.
											TalsaRenADSetting.adLogin(context);
											
										} else {
											// Server-side failures reach the caller with "login",
											// the server code and msg; the toast was already shown
											// above.
											lemonloginCenterListener.onComplete("login", code, msg, data);
										}
									}

									@Override
									public void onIOException(IOException e) {
										// Transport failures are mapped to fixed codes with empty
										// data: IOException gives -2, FileNotFoundException -3 and
										// MalformedURLException -4.
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										lemonloginCenterListener.onComplete("login", -2, e.getMessage(), "");
									}

									@Override
									public void onFileNotFoundException(FileNotFoundException e) {
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);

										lemonloginCenterListener.onComplete("login", -3, e.getMessage(), "");
									}

									@Override
									public void onMalformedURLException(MalformedURLException e) {
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);

										lemonloginCenterListener.onComplete("login", -4, e.getMessage(), "");
									}

								});
					} else if (person_type.equals("guest")) {
							
						// An account whose name is the literal "guest" gets a toast, has the
						// spinner and dialog closed, is sent to the bind screen, and returns
						// without any request.
						Bundle params = new Bundle();
						if (person_name.equals("guest")) {
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "无法从本地拿到快速登录信息，启用旧版游客登录模式");
							Toast.makeText(context, "因版本更新，請綁定賬號之後繼續操作！", Toast.LENGTH_SHORT).show();
							TalsaRenStaticParameter.mSpinner.dismiss();
							dialog.dismiss();
							TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
							return;
						} else {
							TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "db_userid=" + person_name);
							// Other guest accounts send their stored name as mob_id.
							params.putString("mob_id", person_name);
							// The sign is the md5 of person_name, GAMECODE and
							// TalsaRenURLMessage.KEY joined in that order; the Facebook and Google
							// paths build it the same way.
							params.putString("sign", TalsaRenUtil.md5(person_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));

						}

						// The device IP is sent along with the same device and game fields that
						// the lemon path sends.
						params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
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
						params.putString("clientVersion", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");
						// Guest, Facebook and Google accounts all post to API_FREGIST_URL; only
						// the lemon path uses API_LOGIN_URL.
						TalsaRenHttpUtils.asyncRequest(

						TalsaRenURLMessage.API_FREGIST_URL,

						params, "POST",

								new TalsaRen.IRequestListener() {

									@Override
									public void onComplete(int code, String msg, String data) {
										// what=4 goes out first; unlike the lemon path, no toast
										// is shown for a non-zero code here.
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										if (code == 0) {
											
											// 当返回成功后，统计游戏注册数据
					                        TalsaRenAdstrack.get_adsTrack(context, TalsaRenStaticParameter.GAME_ID, TalsaRenStaticParameter.UNION_ID, TalsaRenStaticParameter.ActionNameAutoRegist);
											// Success is also recorded through get_adsTrack with
											// ActionNameAutoRegist, before what=2 and what=7 are
											// sent.
											Message msg_dismiss = new Message();
											msg_dismiss.what = 2;
											msg_dismiss.obj = dialog;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);
								            Message loginSuccess = new Message();
								            loginSuccess.what = 7;
								            loginSuccess.obj = context;
								            TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);
											
											try {
												// The guest response must carry "user_id", "sign"
												// and "need_bind"; "user_name" is also needed when
												// need_bind is 0.
												JSONObject jsonObj = TalsaRenUtil.parseJson(data);
												String user_id = jsonObj.getString("user_id");
												String sign = jsonObj.getString("sign");
												// The stored token is the response sign, and it is
												// also what gets saved as pwd in the rows written
												// below.
												TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
												TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = sign;
												TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

												// Appsflyer统计游客登录人数
												final Map<String, Object> eventValue = new HashMap<String, Object>();
												eventValue.put("userid", user_id);
												TalsaRen.AfEvent(context, "guest_login", eventValue);

												// 当前用户未同意过用户协议时显示useragree
												boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, user_id);
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的userId：" +  user_id );
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的UserAgree：" +  userAgreed );
												
												// The agreement notice appears only when this user
												// id has not agreed yet and
												// useragree_showin_loginafter is set.
												if (!userAgreed && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
													  TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);
												}
											
												
												// need_bind arrives as a string and is parsed with
												// Integer.parseInt; a non-numeric value throws into
												// the catch below, and no rows are written.
												int needBind = Integer.parseInt(jsonObj.getString("need_bind"));
												// need_bind 0 means the server returned a user name,
												// and the account is saved as type "lemon" with that
												// name as both nick and account; any other value
												// keeps it as a guest.
												if (needBind == 0) {
													String usernames = jsonObj.getString("user_name");
													// Inserts when isHaveLemonColumn(user_id) returns
													// true and updates otherwise; the same rule is used
													// for every account-row write in this method.
													if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
														TalsaRenStaticParameter.db.insert_lemonaccount_pwd("lemon", usernames, usernames, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
														TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "2222222");
													} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
														TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "33333333");
														TalsaRenStaticParameter.db.updateLemonData("lemon", usernames, usernames, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);

													}
													// The Twice rows are inserted when
													// select_lemonaccountTwice returns none and updated
													// otherwise, so the next opening shows this account
													// first.
													if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
														TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "4444444");
														TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("lemon", usernames, usernames, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
													} else {
														TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "555555555");
														TalsaRenStaticParameter.db.updateLemonDataTwice("lemon", usernames, usernames, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
													}

												} else {
													// Guest nick example: with user_id 12345 it becomes
													// "Guest12345", or the Chinese prefix followed by
													// 12345 when GAME_LANG is "zh-tw5".
													StringBuilder guestusernames = new StringBuilder();
													if (TalsaRenStaticParameter.GAME_LANG.equals("zh-tw5")) {
														guestusernames.append("遊客").append(user_id);
													} else {
														guestusernames.append("Guest").append(user_id);
													}
													// 写入账号数据表
													if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
														// A guest keeps person_name as its account and the
														// new sign as pwd, so the next guest login sends the
														// same mob_id.
														TalsaRenStaticParameter.db.insert_lemonaccount_pwd("guest", guestusernames.toString(), person_name, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
													} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
														TalsaRenStaticParameter.db.updateLemonData("guest", guestusernames.toString(), person_name, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);

													}
													// 写入输入框数据表
													if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
														TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("guest", guestusernames.toString(), person_name, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
													} else {
														TalsaRenStaticParameter.db.updateLemonDataTwice("guest", guestusernames.toString(), person_name, TalsaRenStaticParameter.LOGIN_AUTH_TOKEN, user_id);
													}
												}
											} catch (Exception e) {
												Message msg_dismiss_except = new Message();
												msg_dismiss_except.what = 4;
												TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);

												TalsaRenUtil.logd("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e.getMessage());
											}

											// Runs after every code-0 response, even when parsing
											// failed.
											TalsaRenADSetting.adLogin(context);
										}
										// Placed after the if, so the listener gets "guest" with
										// the server result for both success and failure.
										lemonloginCenterListener.onComplete("guest", code, msg, data);
									}

									@Override
									public void onIOException(IOException e) {
										// Same fixed codes as the lemon path, -2, -3 and -4,
										// reported under "guest".
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										lemonloginCenterListener.onComplete("guest", -2, e.getMessage(), "");
									}

									@Override
									public void onFileNotFoundException(FileNotFoundException e) {
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										lemonloginCenterListener.onComplete("guest", -3, e.getMessage(), "");
									}

									@Override
									public void onMalformedURLException(MalformedURLException e) {
										Message hideLoading = new Message();
										hideLoading.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
										lemonloginCenterListener.onComplete("guest", -4, e.getMessage(), "");
									}

								});

					} else if (person_type.equals("facebook")) {
						// The Facebook path sends mob_id from person_name and access_token from
						// person_pwd, with expand_mark "facebook".
						TalsaRenStaticParameter.mSpinner.show();
						Bundle params = new Bundle();
						params.putString("mob_id", person_name);
						params.putString("access_token", person_pwd);
						params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						params.putString("expand_mark", "facebook");
						params.putString("safe_code", TalsaRenStaticParameter.UUID);
						params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
						params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
						params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
						params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
						params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
						params.putString("v", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");
						params.putString("sign", TalsaRenUtil.md5(person_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));
						// The same endpoint as guests; the server response decides whether the
						// account is bound (need_bind 0) or not.
						TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {

							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "code:" + code);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "msg:" + msg);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "data:" + data);

								// what=4 is sent before checking the code; a failure is forwarded
								// to the listener at the end without a toast.
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								if (code == 0) {
									Message msg_dismiss = new Message();
									msg_dismiss.what = 2;
									msg_dismiss.obj = dialog;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);

									Message loginSuccess = new Message();
									loginSuccess.what = 7;
									loginSuccess.obj = context;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

									try {
										// This path parses with new JSONObject instead of
										// TalsaRenUtil.parseJson, and reads need_bind with getInt.
										JSONObject jsonObj = new JSONObject(data);

										String usernames = null;
										String call_num = null;
										String is_confirmcontact = null;
										String user_id = jsonObj.getString("user_id");
										String user_sign = jsonObj.getString("sign");
										// getInt throws when need_bind is missing or not a number,
										// which skips all the storing below.
										int needBind = jsonObj.getInt("need_bind");
										TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
										TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = user_sign;
										TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

										// 当前用户未同意过用户协议时显示useragree
										boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, user_id);
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的userId：" +  user_id );
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的UserAgree：" +  userAgreed );


										if (!userAgreed && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
												TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);
										}
										
										// need_bind 0 reads user_name, mobile and twoConfirm and
										// continues to the phone check; any other value stores the
										// account as "facebook" and returns early.
										if (needBind == 0) {
											usernames = jsonObj.getString("user_name");

											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "lemon_login", eventValue);
											
											call_num = jsonObj.getString("mobile");
											is_confirmcontact = jsonObj.getString("twoConfirm");
										} else {

											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											// The unbound case is counted as "fb_login", the bound
											// case as "lemon_login".
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "fb_login", eventValue);

											// 写入账号数据表
											if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												// Unbound accounts are stored with the local nick,
												// name and token, not with server values; the same
												// insert-or-update rules as the guest path apply.
												TalsaRenStaticParameter.db.insert_lemonaccount_pwd("facebook", person_nick, person_name, person_pwd, user_id);
											} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.updateLemonData("facebook", person_nick, person_name, person_pwd, user_id);

											}
											// 写入输入框数据表
											if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("facebook", person_nick, person_name, person_pwd, user_id);
											} else {
												TalsaRenStaticParameter.db.updateLemonDataTwice("facebook", person_nick, person_name, person_pwd, user_id);
											}
											// The early return sends the result and runs adLogin
											// here, so adLogin after the try does not run a second
											// time.
											lemonloginCenterListener.onComplete("facebook", code, msg, data);
											TalsaRenADSetting.adLogin(context);
											return;
										}

										// Same branching as the lemon path, but dbtype is
										// "facebooksg", username is the server user_name and
										// usernames is the local person_name.
										if (call_num != null && !call_num.equals("null") && !call_num.equals("")) {
											if (is_confirmcontact != null || !is_confirmcontact.equals("")) {
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录5");
												if (is_confirmcontact.equals("1")) {
													Message twoStepCheck = new Message();
													twoStepCheck.what = 19;
													HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
													hashMap_dialogconfirmation.put("dbtype", "facebooksg");
													hashMap_dialogconfirmation.put("userid", user_id);
													hashMap_dialogconfirmation.put("username", usernames);
													hashMap_dialogconfirmation.put("usernames", person_name);
													hashMap_dialogconfirmation.put("userpwd", person_pwd);
													hashMap_dialogconfirmation.put("code", code);
													hashMap_dialogconfirmation.put("message", msg);
													hashMap_dialogconfirmation.put("data", data);
													hashMap_dialogconfirmation.put("type", "facebook");
													hashMap_dialogconfirmation.put("mobile", call_num);
													hashMap_dialogconfirmation.put("ctx", context);
													twoStepCheck.obj = hashMap_dialogconfirmation;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(twoStepCheck);
												} else {
													TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录7");
													// A bound account without two-step confirmation is
													// stored as "facebooksg", which is the type the
													// login button later sends down the facebooksg
													// branch.
													TalsaRenLemonLogin.Datastorage(context, "facebooksg", user_id, usernames, person_name, person_pwd);
													lemonloginCenterListener.onComplete("facebook", code, msg, data);
												}
											}

										} else {
											// No phone number sends what=20 with the map; unlike
											// the lemon path, no what=1 message is sent here.
											Message mobileBindPrompt = new Message();
											mobileBindPrompt.what = 20;
											HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
											hashMap_dialogconfirmation.put("dbtype", "facebooksg");
											hashMap_dialogconfirmation.put("userid", user_id);
											hashMap_dialogconfirmation.put("username", usernames);
											hashMap_dialogconfirmation.put("usernames", person_name);
											hashMap_dialogconfirmation.put("userpwd", person_pwd);
											hashMap_dialogconfirmation.put("code", code);
											hashMap_dialogconfirmation.put("message", msg);
											hashMap_dialogconfirmation.put("data", data);
											hashMap_dialogconfirmation.put("type", "facebook");
											hashMap_dialogconfirmation.put("ctx", context);
											mobileBindPrompt.obj = hashMap_dialogconfirmation;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mobileBindPrompt);
										}

									} catch (Exception e) {

										// Parse errors go to TalsaRenExceptionUtil.handle after
										// what=4, while adLogin below still runs.
										Message msg_dismiss_except = new Message();
										msg_dismiss_except.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);

										TalsaRenExceptionUtil.handle(e);

									}
									TalsaRenADSetting.adLogin(context);
								} else {
									// Non-zero codes reach the caller as "facebook" with the
									// server result.
									lemonloginCenterListener.onComplete("facebook", code, msg, data);
								}

							}

							@Override
							public void onIOException(IOException e) {
								// Transport failures use -2, -3 and -4 under "facebook".
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -2, e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(MalformedURLException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -4, e.getMessage(), "");
							}

						});

					} else if (person_type.equals("googleplus")) {
						// Google accounts follow the Facebook flow with expand_mark "googleplus",
						// the event names "lemon_login" and "gg_login", and dbtype "googlesg".
						TalsaRenStaticParameter.mSpinner.show();
						Bundle params = new Bundle();
						params.putString("mob_id", person_name);
						params.putString("access_token", person_pwd);
						params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						params.putString("expand_mark", "googleplus");
						params.putString("safe_code", TalsaRenStaticParameter.UUID);
						params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
						params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
						params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
						params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
						params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
						params.putString("v", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");
						params.putString("sign", TalsaRenUtil.md5(person_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));
						TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {

							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "code:" + code);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "msg:" + msg);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "data:" + data);

								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								// Unlike the Facebook path, a non-zero code here also shows msg as
								// a toast before being forwarded.
								if (code != 0) {
									TalsaRenMyToast.showMessage(context, msg);
								}
								if (code == 0) {
									Message msg_dismiss = new Message();
									msg_dismiss.what = 2;
									msg_dismiss.obj = dialog;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);

									Message loginSuccess = new Message();
									loginSuccess.what = 7;
									loginSuccess.obj = context;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

									try {
										// Needs "user_id", "sign" and an integer "need_bind"; a
										// bound account (0) also needs "user_name", "mobile" and
										// "twoConfirm".
										JSONObject jsonObj = new JSONObject(data);

										String usernames = null;
										String call_num = null;
										String is_confirmcontact = null;
										String user_id = jsonObj.getString("user_id");
										String user_sign = jsonObj.getString("sign");
										int needBind = jsonObj.getInt("need_bind");
										TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
										TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = user_sign;
										TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

										// 当前用户未同意过用户协议时显示useragree
										boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, user_id);
										
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的userId：" +  user_id );
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的UserAgree：" +  userAgreed );

										if (!userAgreed && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
												  TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);
										}
										
										
										
										// need_bind 0 continues to the phone-number check; any
										// other value stores "googleplus" rows, reports, runs
										// adLogin and returns.
										if (needBind == 0) {

											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "lemon_login", eventValue);
											
											usernames = jsonObj.getString("user_name");
											call_num = jsonObj.getString("mobile");
											is_confirmcontact = jsonObj.getString("twoConfirm");

										} else {
											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "gg_login", eventValue);

											// 写入账号数据表
											if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												// Account rows are inserted when isHaveLemonColumn
												// returns true and updated otherwise, then the Twice
												// rows are written the same way as on the other
												// paths.
												TalsaRenStaticParameter.db.insert_lemonaccount_pwd("googleplus", person_nick, person_name, person_pwd, user_id);
											} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.updateLemonData("googleplus", person_nick, person_name, person_pwd, user_id);

											}
											// 写入输入框数据表
											if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("googleplus", person_nick, person_name, person_pwd, user_id);
											} else {
												TalsaRenStaticParameter.db.updateLemonDataTwice("googleplus", person_nick, person_name, person_pwd, user_id);
											}
											lemonloginCenterListener.onComplete("googleplus", code, msg, data);
											TalsaRenADSetting.adLogin(context);
											return;
										}

										if (call_num != null && !call_num.equals("null") && !call_num.equals("")) {
											if (is_confirmcontact != null || !is_confirmcontact.equals("")) {
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录5");
												if (is_confirmcontact.equals("1")) {
													Message twoStepCheck = new Message();
													twoStepCheck.what = 19;
													HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
													// The confirmation map uses dbtype "googlesg" and
													// type "googleplus"; username is the server name and
													// usernames the local name.
													hashMap_dialogconfirmation.put("dbtype", "googlesg");
													hashMap_dialogconfirmation.put("userid", user_id);
													hashMap_dialogconfirmation.put("username", usernames);
													hashMap_dialogconfirmation.put("usernames", person_name);
													hashMap_dialogconfirmation.put("userpwd", person_pwd);
													hashMap_dialogconfirmation.put("code", code);
													hashMap_dialogconfirmation.put("message", msg);
													hashMap_dialogconfirmation.put("data", data);
													hashMap_dialogconfirmation.put("type", "googleplus");
													hashMap_dialogconfirmation.put("mobile", call_num);
													hashMap_dialogconfirmation.put("ctx", context);
													twoStepCheck.obj = hashMap_dialogconfirmation;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(twoStepCheck);
												} else {
													TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录7");
													// Stored as "googlesg" so the next login takes the
													// googlesg branch.
													TalsaRenLemonLogin.Datastorage(context, "googlesg", user_id, usernames, person_name, person_pwd);
													lemonloginCenterListener.onComplete("googleplus", code, msg, data);
												}
											}
										} else {
											Message mobileBindPrompt = new Message();
											mobileBindPrompt.what = 20;
											HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
											// No phone number sends only what=20; the listener is
											// not called here.
											hashMap_dialogconfirmation.put("dbtype", "googlesg");
											hashMap_dialogconfirmation.put("userid", user_id);
											hashMap_dialogconfirmation.put("username", usernames);
											hashMap_dialogconfirmation.put("usernames", person_name);
											hashMap_dialogconfirmation.put("userpwd", person_pwd);
											hashMap_dialogconfirmation.put("code", code);
											hashMap_dialogconfirmation.put("message", msg);
											hashMap_dialogconfirmation.put("data", data);
											hashMap_dialogconfirmation.put("type", "googleplus");
											hashMap_dialogconfirmation.put("ctx", context);
											mobileBindPrompt.obj = hashMap_dialogconfirmation;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mobileBindPrompt);
										}

									} catch (Exception e) {

										Message msg_dismiss_except = new Message();
										msg_dismiss_except.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);

										TalsaRenExceptionUtil.handle(e);

									}

									// Runs after every code-0 response, including a failed parse.
									TalsaRenADSetting.adLogin(context);
								} else {
									lemonloginCenterListener.onComplete("googleplus", code, msg, data);
								}
							}

							@Override
							public void onIOException(IOException e) {
								// Transport failures use -2, -3 and -4 under "googleplus".
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -2, e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(MalformedURLException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -4, e.getMessage(), "");
							}

						});
					} else if (person_type.equals("facebooksg")) {
						// Sends the same request as the "facebook" branch; the difference is that
						// mSpinner.show is not called a second time here.
						Bundle params = new Bundle();
						params.putString("mob_id", person_name);
						params.putString("access_token", person_pwd);
						params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						// expand_mark stays "facebook" for this saved type, so the server handles
						// it like a Facebook login.
						params.putString("expand_mark", "facebook");
						params.putString("safe_code", TalsaRenStaticParameter.UUID);
						params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
						params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
						params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
						params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
						params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
						params.putString("v", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");
						params.putString("sign", TalsaRenUtil.md5(person_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));
						TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {

							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "code:" + code);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "msg:" + msg);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "data:" + data);

								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								// No toast on failure; the code is forwarded to the listener at
								// the end.
								if (code == 0) {
									Message msg_dismiss = new Message();
									msg_dismiss.what = 2;
									msg_dismiss.obj = dialog;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);

									Message loginSuccess = new Message();
									loginSuccess.what = 7;
									loginSuccess.obj = context;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

									try {
										JSONObject jsonObj = new JSONObject(data);

										String usernames = null;
										String call_num = null;
										String is_confirmcontact = null;
										String user_id = jsonObj.getString("user_id");
										String user_sign = jsonObj.getString("sign");
										int needBind = jsonObj.getInt("need_bind");
										TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
										TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = user_sign;
										TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

										// 当前用户未同意过用户协议时显示useragree
										boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, user_id);
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的userId：" +  user_id );
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的UserAgree：" +  userAgreed );

										if (!userAgreed && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
												  TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);
										}
										
										// need_bind 0 continues to the phone check; any other
										// value stores the account back under type "facebook", not
										// "facebooksg", and returns.
										if (needBind == 0) {
											usernames = jsonObj.getString("user_name");

											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "lemon_login", eventValue);

											call_num = jsonObj.getString("mobile");
											is_confirmcontact = jsonObj.getString("twoConfirm");
										} else {
											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "fb_login", eventValue);

											// 写入账号数据表
											if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwd("facebook", person_nick, person_name, person_pwd, user_id);
											} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.updateLemonData("facebook", person_nick, person_name, person_pwd, user_id);

											}
											// 写入输入框数据表
											if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("facebook", person_nick, person_name, person_pwd, user_id);
											} else {
												TalsaRenStaticParameter.db.updateLemonDataTwice("facebook", person_nick, person_name, person_pwd, user_id);
											}
											lemonloginCenterListener.onComplete("facebook", code, msg, data);
											TalsaRenADSetting.adLogin(context);
											return;
										}

										if (call_num != null && !call_num.equals("null") && !call_num.equals("")) {
											if (is_confirmcontact != null || !is_confirmcontact.equals("")) {
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录5");
												if (is_confirmcontact.equals("1")) {
													Message twoStepCheck = new Message();
													twoStepCheck.what = 19;
													HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
													// Same map shape as the "facebook" branch, with
													// dbtype "facebooksg" and type "facebook".
													hashMap_dialogconfirmation.put("dbtype", "facebooksg");
													hashMap_dialogconfirmation.put("userid", user_id);
													hashMap_dialogconfirmation.put("username", usernames);
													hashMap_dialogconfirmation.put("usernames", person_name);
													hashMap_dialogconfirmation.put("userpwd", person_pwd);
													hashMap_dialogconfirmation.put("code", code);
													hashMap_dialogconfirmation.put("message", msg);
													hashMap_dialogconfirmation.put("data", data);
													hashMap_dialogconfirmation.put("type", "facebook");
													hashMap_dialogconfirmation.put("mobile", call_num);
													hashMap_dialogconfirmation.put("ctx", context);
													twoStepCheck.obj = hashMap_dialogconfirmation;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(twoStepCheck);
												} else {
													TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录7");
													TalsaRenLemonLogin.Datastorage(context, "facebooksg", user_id, usernames, person_name, person_pwd);
													lemonloginCenterListener.onComplete("facebook", code, msg, data);
												}
											}
										} else {
											Message mobileBindPrompt = new Message();
											mobileBindPrompt.what = 20;
											HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
											hashMap_dialogconfirmation.put("dbtype", "facebooksg");
											hashMap_dialogconfirmation.put("userid", user_id);
											hashMap_dialogconfirmation.put("username", usernames);
											hashMap_dialogconfirmation.put("usernames", person_name);
											hashMap_dialogconfirmation.put("userpwd", person_pwd);
											hashMap_dialogconfirmation.put("code", code);
											hashMap_dialogconfirmation.put("message", msg);
											hashMap_dialogconfirmation.put("data", data);
											hashMap_dialogconfirmation.put("type", "facebook");
											hashMap_dialogconfirmation.put("ctx", context);
											mobileBindPrompt.obj = hashMap_dialogconfirmation;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mobileBindPrompt);
										}

									} catch (Exception e) {

										Message msg_dismiss_except = new Message();
										msg_dismiss_except.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);

										TalsaRenExceptionUtil.handle(e);

									}

									// adLogin is reached here only on code 0 when the early return
									// above was not taken.
									TalsaRenADSetting.adLogin(context);

								} else {
									lemonloginCenterListener.onComplete("facebook", code, msg, data);

								}

							}

							@Override
							public void onIOException(IOException e) {
								// Transport failures use -2, -3 and -4 under "facebook".
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -2, e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(MalformedURLException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("facebook", -4, e.getMessage(), "");
							}

						});

					} else if (person_type.equals("googlesg")) {
						// Sends the same request as the "googleplus" branch, with expand_mark
						// "googleplus".
						TalsaRenStaticParameter.mSpinner.show();
						Bundle params = new Bundle();
						params.putString("mob_id", person_name);
						params.putString("access_token", person_pwd);
						params.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
						params.putString("expand_mark", "googleplus");
						params.putString("safe_code", TalsaRenStaticParameter.UUID);
						params.putString("udid2", TalsaRenStaticParameter.LMGooggleID);
						params.putString("product_id", TalsaRenStaticParameter.GAME_ID);
						params.putString("union_id", TalsaRenStaticParameter.UNION_ID);
						params.putString("child_union_id", TalsaRenStaticParameter.UNION_SUB_ID);
						params.putString("game_code", TalsaRenStaticParameter.GAMECODE);
						params.putString("v", TalsaRenVersion.SDK_VERSION);
						params.putString("user_lang", TalsaRenStaticParameter.USER_LANG);
						params.putString("field_expand_type", "ttime");
						params.putString("sign", TalsaRenUtil.md5(person_name + TalsaRenStaticParameter.GAMECODE + TalsaRenURLMessage.KEY));
						TalsaRenHttpUtils.asyncRequest(TalsaRenURLMessage.API_FREGIST_URL, params, "POST", new TalsaRen.IRequestListener() {

							@Override
							public void onComplete(int code, String msg, String data) {
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "code:" + code);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "msg:" + msg);
								TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "data:" + data);

								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								// A non-zero code shows msg as a toast before the listener gets
								// it.
								if (code != 0) {
									TalsaRenMyToast.showMessage(context, msg);
								}
								if (code == 0) {
									Message msg_dismiss = new Message();
									msg_dismiss.what = 2;
									msg_dismiss.obj = dialog;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss);

									Message loginSuccess = new Message();
									loginSuccess.what = 7;
									loginSuccess.obj = context;
									TalsaRenStaticParameter.TalsaRenHandler.sendMessage(loginSuccess);

									try {
										JSONObject jsonObj = new JSONObject(data);

										String usernames = null;
										String call_num = null;
										String is_confirmcontact = null;
										String user_id = jsonObj.getString("user_id");
										String user_sign = jsonObj.getString("sign");
										int needBind = jsonObj.getInt("need_bind");
										TalsaRenStaticParameter.LOGIN_AUTH_USERID = user_id;
										TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = user_sign;
										TalsaRenStaticParameter.LOGIN_AUTH_DATA = data;

										// 当前用户未同意过用户协议时显示useragree
										boolean userAgreed = TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context, user_id);

										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的userId：" +  user_id );
										TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice",	"当前用户的UserAgree：" +  userAgreed );

										if (!userAgreed && TalsaRenUserAgreeShow.useragree_showin_loginafter) {
											  TalsaRenUserAgree.talsaRenUserAgreeNotice_atLogin(context, user_id);
										}

										// need_bind 0 continues to the phone check; any other
										// value stores the account back under type "googleplus"
										// and returns early.
										if (needBind == 0) {
											usernames = jsonObj.getString("user_name");

											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "lemon_login", eventValue);

											call_num = jsonObj.getString("mobile");
											is_confirmcontact = jsonObj.getString("twoConfirm");

										} else {
											// Appsflyer统计用户登录人数
											final Map<String, Object> eventValue = new HashMap<String, Object>();
											eventValue.put("userid", user_id);
											TalsaRen.AfEvent(context, "gg_login", eventValue);

											// 写入账号数据表
											if (TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwd("googleplus", person_nick, person_name, person_pwd, user_id);
											} else if (!TalsaRenStaticParameter.db.isHaveLemonColumn(user_id)) {
												TalsaRenStaticParameter.db.updateLemonData("googleplus", person_nick, person_name, person_pwd, user_id);

											}
											// 写入输入框数据表
											if (TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount() == 0) {
												TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("googleplus", person_nick, person_name, person_pwd, user_id);
											} else {
												TalsaRenStaticParameter.db.updateLemonDataTwice("googleplus", person_nick, person_name, person_pwd, user_id);
											}
											lemonloginCenterListener.onComplete("googleplus", code, msg, data);
											TalsaRenADSetting.adLogin(context);
											return;
										}

										if (call_num != null && !call_num.equals("null") && !call_num.equals("")) {
											if (is_confirmcontact != null || !is_confirmcontact.equals("")) {
												TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录5");
												if (is_confirmcontact.equals("1")) {
													Message twoStepCheck = new Message();
													twoStepCheck.what = 19;
													HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
													// The confirmation map uses dbtype "googlesg" and
													// type "googleplus", the same as the "googleplus"
													// branch.
													hashMap_dialogconfirmation.put("dbtype", "googlesg");
													hashMap_dialogconfirmation.put("userid", user_id);
													hashMap_dialogconfirmation.put("username", usernames);
													hashMap_dialogconfirmation.put("usernames", person_name);
													hashMap_dialogconfirmation.put("userpwd", person_pwd);
													hashMap_dialogconfirmation.put("code", code);
													hashMap_dialogconfirmation.put("message", msg);
													hashMap_dialogconfirmation.put("data", data);
													hashMap_dialogconfirmation.put("type", "googleplus");
													hashMap_dialogconfirmation.put("mobile", call_num);
													hashMap_dialogconfirmation.put("ctx", context);
													twoStepCheck.obj = hashMap_dialogconfirmation;
													TalsaRenStaticParameter.TalsaRenHandler.sendMessage(twoStepCheck);
												} else {
													TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice", "进入登录7");
													// Stores the bound account as "googlesg" before
													// reporting "googleplus" to the listener.
													TalsaRenLemonLogin.Datastorage(context, "googlesg", user_id, usernames, person_name, person_pwd);
													lemonloginCenterListener.onComplete("googleplus", code, msg, data);
												}
											}
										} else {
											Message mobileBindPrompt = new Message();
											mobileBindPrompt.what = 20;
											HashMap<String, Object> hashMap_dialogconfirmation = new HashMap<String, Object>();
											hashMap_dialogconfirmation.put("dbtype", "googlesg");
											hashMap_dialogconfirmation.put("userid", user_id);
											hashMap_dialogconfirmation.put("username", usernames);
											hashMap_dialogconfirmation.put("usernames", person_name);
											hashMap_dialogconfirmation.put("userpwd", person_pwd);
											hashMap_dialogconfirmation.put("code", code);
											hashMap_dialogconfirmation.put("message", msg);
											hashMap_dialogconfirmation.put("data", data);
											hashMap_dialogconfirmation.put("type", "googleplus");
											hashMap_dialogconfirmation.put("ctx", context);
											mobileBindPrompt.obj = hashMap_dialogconfirmation;
											TalsaRenStaticParameter.TalsaRenHandler.sendMessage(mobileBindPrompt);
										}

									} catch (Exception e) {

										Message msg_dismiss_except = new Message();
										msg_dismiss_except.what = 4;
										TalsaRenStaticParameter.TalsaRenHandler.sendMessage(msg_dismiss_except);

										TalsaRenExceptionUtil.handle(e);

									}

									// Runs for code 0 unless the unbound case already returned.
									TalsaRenADSetting.adLogin(context);

								} else {
									lemonloginCenterListener.onComplete("googleplus", code, msg, data);
								}
							}

							@Override
							public void onIOException(IOException e) {
								// Transport failures use -2, -3 and -4 under "googleplus".
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -2, e.getMessage(), "");
							}

							@Override
							public void onFileNotFoundException(FileNotFoundException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -3, e.getMessage(), "");
							}

							@Override
							public void onMalformedURLException(MalformedURLException e) {
								Message hideLoading = new Message();
								hideLoading.what = 4;
								TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
								lemonloginCenterListener.onComplete("googleplus", -4, e.getMessage(), "");
							}

						});

					} else {
						// Types with no branch, such as "other" from the last list entry or
						// "twitter", send no request and only send what=4.
						Message hideLoading = new Message();
						hideLoading.what = 4;
						TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
					}
				} else {
					// Reached when person_type is still null after the fallback lookup; no request
					// is made.
					Message hideLoading = new Message();
					hideLoading.what = 4;
					TalsaRenStaticParameter.TalsaRenHandler.sendMessage(hideLoading);
				}
			}
		});// 点击事件结尾

	}


}
