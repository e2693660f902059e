/*
 * An SQLiteOpenHelper for the payment database file, version 1. onCreate builds the PaymentInfo
 * table, using the table and column names from LTPaymentSQLiteDatabase, inside a transaction.
 * onUpgrade only logs the version numbers and changes no schema.
 */
package com.talsaren.android.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LTPaymentSQLiteOpenHelper extends SQLiteOpenHelper {


	/**
	 * Raising this number makes the next open call onUpgrade, which leaves the existing table as
	 * it is.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "longtupayment_sdk.db";

	private static final String LTLogTag = "lemon";

	public LTPaymentSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i(LTLogTag, " LTPaymentSQLiteOpenHelper     ");
	}

	/**
	 * Lets callers choose a different file name, cursor factory or version.
	 */
	public LTPaymentSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// setTransactionSuccessful before endTransaction commits the create; if execSQL throws,
		// endTransaction rolls it back.
		db.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder("");
			sb.append("create table if not exists ");
			sb.append(LTPaymentSQLiteDatabase.TABLE_NAME);
			sb.append("(");
			sb.append(LTPaymentSQLiteDatabase.Columns._ID).append(" integer primary key autoincrement,");
			// The unique, not-null orderid is what lets LTPaymentSQLiteDatabase.save treat each
			// order as exactly one row.
			sb.append(LTPaymentSQLiteDatabase.Columns.OrderID).append(" text not null unique,");
			sb.append(LTPaymentSQLiteDatabase.Columns.CP_PAY_EXT).append(" text,");
			sb.append(LTPaymentSQLiteDatabase.Columns.USERID).append(" text,");
			sb.append(LTPaymentSQLiteDatabase.Columns.RoleID).append(" text,");
			sb.append(LTPaymentSQLiteDatabase.Columns.ServerId).append(" text);");
			Log.i(LTLogTag, " LTPaymentSQLiteOpenHelper  ===     " + sb.toString());
			db.execSQL(sb.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(LTLogTag, " LTPaymentSQLiteOpenHelper onUpgrade oldVersion === " + oldVersion + " newVersion = " + newVersion);
	}

}
