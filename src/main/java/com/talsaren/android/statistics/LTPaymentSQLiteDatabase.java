/*
 * Keeps payment extras per order in the SQLite table PaymentInfo, whose schema
 * LTPaymentSQLiteOpenHelper creates, with one row per order id. Each static method opens its own
 * helper, does one operation and closes the helper, so no connection is shared between calls. save
 * inserts or updates the row for an order. getPayextforOrderid reads the cppayext value back.
 * deleteforOrderId removes the row. Order ids are passed as bound arguments rather than spliced
 * into the SQL.
 */
package com.talsaren.android.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

public class LTPaymentSQLiteDatabase {

    private static final String LTLogTag = "lemon";
    public static final String TABLE_NAME = "PaymentInfo";
    // 默认排序顺序
    public static final String DEFAULT_SORT_ORDER = "sort asc";

    /**
     * Column-name constants; _ID comes from BaseColumns and is left for SQLite to assign.
     */
    public class Columns implements BaseColumns {
        public static final String OrderID = "orderid";
        public static final String RoleID = "roleid";
        public static final String ServerId = "serverid";
        public static final String CP_PAY_EXT = "cppayext";
        public static final String USERID = "userid";

        private Columns() {
        }
    }

    /**
     * Puts all five values by column name; _ID is not included, so an insert gets a new
     * autoincrement id.
     */
    public static ContentValues compactValue(String ltOrderid, String payext, String uid, String roleid, String serverid) {
        ContentValues values = new ContentValues();
        values.put(Columns.OrderID, ltOrderid);
        values.put(Columns.CP_PAY_EXT, payext);
        values.put(Columns.USERID, uid);
        values.put(Columns.RoleID, roleid);
        values.put(Columns.ServerId, serverid);
        return values;
    }

    /**
     * Upsert by order id: calling save("A1", ...) twice inserts on the first call, then finds one
     * row and updates it, so the unique orderid column never sees a duplicate insert.
     */
    public static void save(final Context context, final String ltOrderid, final String payext, final String uid, final String roleid, final String serverid) {
        Log.i(LTLogTag, " save  ltOrderid = " + ltOrderid + " payext:" + payext);
        // 初始化数据库工具类
        LTPaymentSQLiteOpenHelper mLTPaymentSQLiteOpenHelper = new LTPaymentSQLiteOpenHelper(context);
        // 建立连接打开数据库
        SQLiteDatabase database = mLTPaymentSQLiteOpenHelper.getReadableDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ").append(TABLE_NAME).append(" where ").append(Columns.OrderID).append(" = ?");
        // 订单号作为绑定参数传入，null 与原先拼接一样按 "null" 查找
        String[] whereArgs = new String[]{String.valueOf(ltOrderid)};
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sb.toString(), whereArgs);
            if (cursor != null && cursor.getCount() > 0) {
                database.update(TABLE_NAME, compactValue(ltOrderid, payext, uid, roleid, serverid), Columns.OrderID + " = ?", whereArgs);
            } else {
                // For a null ltOrderid, the lookup searches for "null" and finds nothing, and the
                // insert breaks the not-null constraint; SQLiteDatabase.insert then returns -1
                // instead of throwing.
                database.insert(TABLE_NAME, null, compactValue(ltOrderid, payext, uid, roleid, serverid));
            }
            // 关闭数据库连接
            database.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The cursor and helper are closed on every path, but database.close above runs only
            // when no exception occurs.
            mLTPaymentSQLiteOpenHelper.close();
        }
    }

    /**
     * Returns "" when no row matches, and null when the row exists but its cppayext is NULL.
     */
    public static String getPayextforOrderid(Context context, String ltorderid) {
        String payext = "";
        // 初始化数据库工具类
        LTPaymentSQLiteOpenHelper mLTPaymentSQLiteOpenHelper = new LTPaymentSQLiteOpenHelper(context);
        SQLiteDatabase database;
        Cursor cursor = null;
        try {
            database = mLTPaymentSQLiteOpenHelper.getReadableDatabase();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from ").append(TABLE_NAME).append(" where ").append(Columns.OrderID).append(" = ?");
            cursor = database.rawQuery(sb.toString(), new String[]{String.valueOf(ltorderid)});
            // The unique orderid column means at most one row matches, so reading the first row is
            // enough; moveToFirst is false for an empty result.
            if (cursor != null && cursor.moveToFirst()) {
                Log.i(LTLogTag, "moveToFirst...");
                payext = cursor.getString(cursor.getColumnIndex(Columns.CP_PAY_EXT));
            }
            // 关闭数据库连接
            database.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mLTPaymentSQLiteOpenHelper.close();
        }
        return payext;
    }

    public static void deleteforOrderId(final Context context, final String orderid) {
        // 初始化数据库工具类
        LTPaymentSQLiteOpenHelper mLTPaymentSQLiteOpenHelper = new LTPaymentSQLiteOpenHelper(context);
        SQLiteDatabase database;
        database = mLTPaymentSQLiteOpenHelper.getWritableDatabase();
        // A null or empty order id skips the delete, but the database is still opened (and created
        // if absent) and then closed.
        if (!TextUtils.isEmpty(orderid)) {
            database.delete(TABLE_NAME, Columns.OrderID + "=?", new String[]{orderid});
        }
        database.close();
        mLTPaymentSQLiteOpenHelper.close();
    }
}
