package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

public class TalsaRenLemonLogout {
    private static final String TAG = "TalsaRenLemonLogout";
    private static String logout_type;
    private static String logout_name;
    private static String logout_pwd;
    private static Cursor db_account;

    /**
     * Clears both stored account tables, then reads the first table back. The listener gets 0 only
     * if no row is left to set a name and password; otherwise it gets 1. If an exception is
     * thrown, it goes to TalsaRenExceptionUtil and the listener is not called.
     */
    public static void logout(Context context, TalsaRen.ILogoutListener logoutListener) {
        TalsaRenStaticParameter.db.delete_lemonaccount();
        TalsaRenStaticParameter.db.delete_lemonaccountTwice();
        try {
            logout_name = null;
            logout_pwd = null;
            db_account = TalsaRenStaticParameter.db.select_lemonaccount_Cursor();
            for (int i = 0; i < db_account.getCount() && db_account != null; i++) {
                while (db_account.moveToNext()) {
                    int index_type = db_account.getColumnIndex("type");
                    int index_account = db_account.getColumnIndex("account");
                    int index_pwd = db_account.getColumnIndex("pwd");
                    logout_type = db_account.getString(index_type);
                    logout_name = db_account.getString(index_account);
                    logout_pwd = db_account.getString(index_pwd);
                    Log.d(TAG, logout_type);
                    Log.d(TAG, logout_name);
                }
            }
            if (logout_name == null && logout_pwd == null) {
                logoutListener.onComplete(0, "注销成功");
            } else {
                logoutListener.onComplete(1, "注销失败");
            }

        } catch (Exception e) {
            TalsaRenExceptionUtil.handle(e);
        } finally {
            // The cursor is closed on every path, including when the query itself succeeded.
            if (db_account != null) {
                db_account.close();
            }
        }
    }

}
