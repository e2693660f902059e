/*
 * Keeps login account rows and per-channel number settings in a local SQLite file through
 * Android's SQLiteOpenHelper. Two tables share one account schema, and a third maps a channel to
 * three optional text values. onCreate builds all three tables, and tableIsExist can also build
 * one that is missing. Callers normally share one instance from getInsatnce. The static methods
 * instead read through TalsaRenStaticParameter.db, so that field must hold a helper before they
 * run.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

public class TalsaRenDBHelper extends SQLiteOpenHelper{

	public static final String DATABASE_NAME = "account_db";
	private static final String TAG = "TalsaRenDBHelper";
	/**
	 * Lazily set by getInsatnce. Instances made directly with the public constructors are separate
	 * helpers and never stored here.
	 */
	public static TalsaRenDBHelper Insatance;
	/**
	 * Overwritten on every call to select_lemonaccount_Cursor, so it only ever points at the
	 * latest cursor that method returned.
	 */
	public static Cursor account_cursor;
	/**
	 * Synchronized so that two first calls racing each other still create a single instance. After
	 * the first call, the context argument is ignored.
	 */
	public static synchronized TalsaRenDBHelper getInsatnce(Context context){
		if(Insatance == null){
			Insatance = new TalsaRenDBHelper(context);
		}
		return Insatance;
	}
	
	public TalsaRenDBHelper(Context context) {		
		// DATABASE_VERSION is a compile-time constant, so using it here, above its declaration, is
		// legal. Raising it makes Android call onUpgrade the next time the file is opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	// ==================== class fields ===============================
	
	private static final int DATABASE_VERSION = 1;
	// ==================== constructor ================================
	public TalsaRenDBHelper(Context context, String name) {
		// Same schema, but stored in a file named by the caller instead of account_db.
		super(context, name, null, DATABASE_VERSION);
	}
	
	/**
	 * An explicit version lower than the file's stored version makes SQLiteOpenHelper call
	 * onDowngrade, which throws by default.
	 */
	public TalsaRenDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	//判断某张表是否存在，不存在则创建
	public boolean tableIsExist(String tableName){   
	   // The result reports whether the table existed before the call. When the method creates the
	   // table, it still returns false.
	   boolean result = false;  
	   if(tableName == null){  
	      return false;  
	   }  
	   SQLiteDatabase db = null;  
	   Cursor cursor = null;  
	   try {    
	      db = this.getReadableDatabase();   
	      // sqlite_master has one row per schema object, so the count is 0 or 1 for a table name.
	      String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";    
	      cursor = db.rawQuery(sql, new String[]{tableName});    
	      // COUNT(*) always yields exactly one row, so this branch runs on every successful query.
	      if(cursor.moveToNext()){    
	         int count = cursor.getInt(0);    
	         if(count>0){    
	          result = true;    
	         }    
	      } 
	      // Only these three names can be created here. Any other missing name returns false and
	      // nothing is created.
	      if(result==false){
				if(tableName.equals("TABLE_NAME_LEMON_ACCOUNT")){
					db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement," +
							"type text not null," +
							"nick text not null," +
							"account text not null," +
							"pwd text not null," +
							"user_id text not null)");
				}else if(tableName.equals("TABLE_NAME_LEMON_ACCOUNTTWICE")){
					db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement," +
							"type text not null," +
							"nick text not null," +
							"account text not null," +
							"pwd text not null," +
							"user_id text not null)");
				}else if(tableName.equals("TABLE_NAME_UNIONCONFIG")){
					db.execSQL("Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement," +
							"segment text not null," +
							"channel text not null,"+
							"number1 text ,"+
							"number2 text ,"+
							"number3 text )");
				}
			}
	   }catch (Exception e) {    
		   // Failures are passed to the handler, and the method returns whatever result held at
		   // that point, for example false if opening the database threw.
		   TalsaRenExceptionUtil.handle(e);
	   }finally{
		   // Only the cursor is closed. The database object stays open and is managed by the
		   // helper.
		   if(cursor != null){
			   cursor.close();
		   }
	   }  
	   return result;   
	}
	//判断某张表是否存在，不创建表 
		public boolean tableIsExistNotCreateTable(String tableName){   
		   // Same lookup as tableIsExist, but read-only: a missing table simply yields false.
		   boolean result = false;  
		   if(tableName == null){  
		      return false;  
		   }  
		   SQLiteDatabase db = null;  
		   Cursor cursor = null;  
		   try {    
		      db = this.getReadableDatabase();   
		      String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";    
		      cursor = db.rawQuery(sql, new String[]{tableName});    
		      if(cursor.moveToNext()){    
		         int count = cursor.getInt(0);    
		         if(count>0){    
		          result = true;    
		         }    
		      } 
		   }catch (Exception e) {    
			   TalsaRenExceptionUtil.handle(e);
		   }finally{
			   if(cursor != null){
				   cursor.close();
			   }
		   }  
		   return result;   
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			TalsaRenLogUtil.i(TAG, 111111);
			// Runs when the database file is first created. The "if not exists" clauses let
			// onUpgrade call this method again without failing on tables that were not dropped.
			db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement," +
			"type text not null," +
			"nick text not null," +
			"account text not null," +
			"pwd text not null," +
			"user_id text not null)");
			db.execSQL("Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement," +
					"type text not null," +
					"nick text not null," +
					"account text not null," +
					"pwd text not null," +
					"user_id text not null)");
			db.execSQL("Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement," +
					"segment text not null," +
					"channel text not null,"+
					"number1 text ,"+
					"number2 text ,"+
					"number3 text )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The dropped tables lose all their rows and are rebuilt by onCreate. Tables not
			// dropped here keep their data, because onCreate skips existing tables.
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT");
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT");
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG");
			onCreate(db);
		}
		
		public void insert_lemonaccount_pwd(String type, String nick,String account, String pwd, String userId) {
			TalsaRenLogUtil.i(TAG, "进入db进行insert");
			// Values are bound as parameters rather than spliced into the SQL text. Every column
			// is NOT NULL, so a null argument makes SQLite throw a constraint error.
			getWritableDatabase().execSQL("insert into TABLE_NAME_LEMON_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)" , new String[] {type, nick, account, pwd, userId});
			TalsaRenLogUtil.i(TAG, "进入db进行insert完成");
		}
		
		/**
		 * Removes every row with this user id. The int-returning overload below does the same
		 * delete and also reports how many rows went.
		 */
		public void delete_lemonaccount_name(String userId) {
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[] { userId });
		}
		
		public Cursor select_lemonaccount() {
			// The caller owns the returned cursor and must close it.
			return getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
		 }
		
		public void delete_lemonaccount() {
			// A null where-clause deletes every row in the table.
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", null, null);
		}	
		public Cursor select_lemonaccount_Cursor() {
			account_cursor = getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
			return account_cursor;
		 }
		public boolean isHaveLemonColumn(String userId){
			// Selects rows whose user_id equals the argument.
			Cursor cursor=getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, "user_id=?", new String[]{userId}, null, null, null);
			TalsaRenLogUtil.i(TAG, "cursor数据："+cursor.getCount());
			 // On the first outer pass the inner while reads every row, which leaves the cursor at
			 // the end. Later outer passes do nothing, because moveToNext then returns false.
			 for(int i=0;i<cursor.getCount();i++){
		 		if(cursor==null){
		 			break;
		 		}
	 			while (cursor.moveToNext()) {
	 				//动态获取列的位置值
	 				//使用getColumnIndex返回列的索引
	 				int typeindex=cursor.getColumnIndex("type");
	 				int nameindex=cursor.getColumnIndex("nick");
	 				int accountindex=cursor.getColumnIndex("account");
	 				int useridindex=cursor.getColumnIndex("user_id");
	 				//使用getString(index)返回列内容
	 				String type = cursor.getString(typeindex);
	 				String nick = cursor.getString(nameindex);
	 				String account=cursor.getString(accountindex);
	 				String userid=cursor.getString(useridindex);
	 				
	 				Log.d(TAG, type);
	 				Log.d(TAG, nick);
	 				Log.d(TAG, account);
	 				Log.d(TAG, userid);
	 			}
	 		}
			// getCount still reports the full row count after iteration, so count reflects the
			// matches, not the cursor position.
			int count=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+count);
			// The meaning is inverted from the name: true means no row has this user id. For
			// example, an empty table gives count 0, so the method returns true.
			if(count==0){
				TalsaRenLogUtil.i(TAG, "查询lemonaccount不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询lemonaccount到对应的数据");
				return false;
			}
					}
		public boolean isHaveLemonColumnName(String accountName){
			// Same check as isHaveLemonColumn, but keyed on the account column. True again means
			// no matching row.
			Cursor cursor=getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, "account=?", new String[]{accountName}, null, null, null);
			TalsaRenLogUtil.i(TAG, "cursor数据："+cursor.getCount());
			 for(int i=0;i<cursor.getCount();i++){
		 		if(cursor==null){
		 			break;
		 		}
	 			while (cursor.moveToNext()) {
	 				//动态获取列的位置值
	 				//使用getColumnIndex返回列的索引
	 				int typeindex=cursor.getColumnIndex("type");
	 				int nameindex=cursor.getColumnIndex("nick");
	 				int accountindex=cursor.getColumnIndex("account");
	 				int useridindex=cursor.getColumnIndex("user_id");
	 				//使用getString(index)返回列内容
	 				String type = cursor.getString(typeindex);
	 				String nick = cursor.getString(nameindex);
	 				String account=cursor.getString(accountindex);
	 				String userid=cursor.getString(useridindex);
	 				
	 				Log.d(TAG, type);
	 				Log.d(TAG, nick);
	 				Log.d(TAG, account);
	 				Log.d(TAG, userid);
	 			}
	 		}
			int count=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+count);
			if(count==0){
				TalsaRenLogUtil.i(TAG, "查询lemonaccountname不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询lemonaccountname到对应的数据");
				return false;
			}
					}
		
		public int delete_lemonaccount(String userId){
			// Returns the number of rows removed, which is 0 when the user id is absent.
			int deletedRows=getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[]{userId});
			TalsaRenLogUtil.i(TAG, "删除对应数据："+deletedRows);
			return deletedRows;
					}
		
		public boolean updateLemonData(String type, String nick, String account, String pwd, String userId) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"db"+"进行update");
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("nick", nick);
			values.put("account", account);
			values.put("pwd", pwd);
			values.put("user_id", userId);
			String[] args = {userId};
			// All five columns are rewritten, user_id included, on every row matching userId.
			count=db.update("TABLE_NAME_LEMON_ACCOUNT", values, "user_id=?", args);
			// Success means exactly one row changed. If two rows share a user id, both are updated
			// yet the method reports false.
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
				return false;
			}
		}
		public boolean updateLemonDataGuest(String type, String nick, String account, String pwd, String userId) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"db"+"进行update");
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("nick", nick);
			values.put("account", account);
			values.put("pwd", pwd);
			values.put("user_id", userId);
			// Targets rows whose type is "guest". Once they are rewritten with a different type, a
			// repeat call matches nothing and returns false.
			String[] args = {"guest"};
			count=db.update("TABLE_NAME_LEMON_ACCOUNT", values, "type=?", args);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
				return false;
			}
		}
		public void insert_lemonaccount_pwdTwice(String type, String nick,String account, String pwd, String userId) {
			// Same insert as insert_lemonaccount_pwd, but into the second account table, and
			// without logging.
			getWritableDatabase().execSQL("insert into TABLE_NAME_LEMON_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)" , new String[] {type, nick, account, pwd, userId});
		}
		public Cursor select_lemonaccountTwice() {
			return getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
		 }
		public boolean updateLemonDataTwice(String type, String nick, String account, String pwd, String userId) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"editText"+"修改"+nick);
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("nick", nick);
			values.put("account", account);
			values.put("pwd", pwd);
			values.put("user_id", userId);
			//不带条件，更新表中所有行
			count=db.update("TABLE_NAME_LEMON_ACCOUNTTWICE", values, null, null);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+"editText"+nick+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+"editText"+nick+"失败");
				return false;
			}
		}

		public Cursor select_lemonaccountTwice_Cursor() {
			return getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
		 }
		public HashMap select_lemonaccountTwiceNick(){
			// Keys are fixed strings. Each row overwrites the same keys, so the map ends up
			// holding only the last row, and an empty table yields an empty map.
			HashMap hm=new HashMap();
			Cursor cursor = getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
			 for(int i=0;i<cursor.getCount();i++){
		 		if(cursor==null){
		 			break;
		 		}
	 			while (cursor.moveToNext()) {
	 				//动态获取列的位置值
	 				//使用getColumnIndex返回列的索引
	 				int typeindex=cursor.getColumnIndex("type");
	 				int nameindex=cursor.getColumnIndex("nick");
	 				int accountindex=cursor.getColumnIndex("account");
	 				int pwdindex=cursor.getColumnIndex("pwd");
	 				int useridindex=cursor.getColumnIndex("user_id");
	 				//使用getString(index)返回列内容
	 				String type = cursor.getString(typeindex);
	 				String nick = cursor.getString(nameindex);
	 				String account=cursor.getString(accountindex);
	 				String pwd=cursor.getString(pwdindex);
	 				String userid=cursor.getString(useridindex);
	 				Log.d(TAG, type);
	 				Log.d(TAG, nick);
	 				Log.d(TAG, account);
	 				Log.d(TAG, userid);
	 				hm.put("type", type);
	 				hm.put("nick", nick);
	 				// The account column is stored under the key "name", and user_id under
	 				// "userid".
	 				hm.put("name", account);
	 				hm.put("pwd", pwd);
	 				hm.put("userid", userid);
	 			}
	 		}
			 cursor.close();
			 return hm;
			 }
		public void delete_lemonaccountTwice() {
			// Clears the whole second account table.
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null);
		}
		
		public int delete_lemonaccountTwice(String userId){
			// Returns how many rows had this user id.
			int deletedRows=getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNTTWICE", "user_id=?", new String[]{userId});
			TalsaRenLogUtil.i(TAG, "删除对应数据："+deletedRows);
			return deletedRows;
					}
		
		public Cursor select_account_unionConfig() {
			return getReadableDatabase().query("TABLE_NAME_UNIONCONFIG",null, null, null, null, null, null);
		}
		
		public Cursor select_defaultaccount_unionConfig(String segment, String channel){
			// The segment argument takes no part in the filter; channel alone selects the rows.
			return getReadableDatabase().query("TABLE_NAME_UNIONCONFIG",
					new String[] { "number1","number2","number3" },
					"channel=?", new String[] {channel} , null, null, null);
		}
		
		/** 
		 * 从数据库中按channel取得number1、number2、number3的值 
		 * @param segment 
		 * @param channel channel 
		 * @return 
		 */
		 public static HashMap select_defaultunionConfig_allvalue(String segment, String channel) {
				// Because the method is static, it goes through the shared
				// TalsaRenStaticParameter.db helper. If that field is null, the resulting
				// exception is caught below and an empty map is returned.
				Cursor cursor = null;
				HashMap<String,String> hm = new HashMap<String,String>();
				try {
					cursor  = TalsaRenStaticParameter.db.select_defaultaccount_unionConfig(segment, channel);
			 		for(int i=0;i<cursor.getCount();i++){
			 			if(cursor==null){
				 			break;
				 		}
			 			while(cursor.moveToNext()){
				 			// The projection names exactly three columns, so indexes 0 to 2 always
				 			// exist here.
				 			String[] columnNames = cursor.getColumnNames();
				 			TalsaRenLogUtil.i(TAG, columnNames[0]);
				 			TalsaRenLogUtil.i(TAG, columnNames[1]);
				 			TalsaRenLogUtil.i(TAG, columnNames[2]);
				 			TalsaRenLogUtil.i(TAG, cursor.getCount());
				 			int indexstr1 = cursor.getColumnIndex("number1");
				 			int indexstr2 = cursor.getColumnIndex("number2");
				 			int indexstr3 = cursor.getColumnIndex("number3");
				 			String str1_number = cursor.getString(indexstr1);//得到对应的值
				 			String str2_number = cursor.getString(indexstr2);
				 			String str3_number = cursor.getString(indexstr3);
				 			TalsaRenLogUtil.i(TAG, "db:"+str1_number);
				 			TalsaRenLogUtil.i(TAG, "db:"+str2_number);
				 			TalsaRenLogUtil.i(TAG, "db:"+str3_number);
				 			// When several rows share the channel, each later row overwrites these
				 			// keys, so the last row wins. A column holding SQL NULL is stored as a
				 			// null value.
				 			hm.put("number1", str1_number);
				 			hm.put("number2", str2_number);
				 			hm.put("number3", str3_number);
				 		}
					}
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}finally{
					if(null != cursor){
						cursor.close();
					}
				}
				return hm;
			}
		public static void getStringFromMap(String segment, String channel, String number1, String number2, String number3){
			// The three number parameters are not read. The method only logs what is stored for
			// the channel.
			HashMap hm=select_defaultunionConfig_allvalue(segment, channel);
			// String.valueOf turns a missing key into the text "null" instead of throwing.
			TalsaRenLogUtil.i(TAG, "从数据库取"+channel+"数据str1："+String.valueOf(hm.get("number1")));
			TalsaRenLogUtil.i(TAG, "从数据库取"+channel+"数据str2："+String.valueOf(hm.get("number2")));
			TalsaRenLogUtil.i(TAG, "从数据库取"+channel+"数据str3："+String.valueOf(hm.get("number3")));
		}
		public boolean isHaveColumn(String segment, String channel){
			Cursor cursor  = getReadableDatabase().query("TABLE_NAME_UNIONCONFIG", new String[] { "number1","number2","number3" },
					"channel=?", new String[] {channel} , null, null, null);
			// Only the count is used, so the cursor is closed straight away.
			int count=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+count);
			// True means no row exists for this channel, the case in which a new row would be
			// inserted instead of updated.
			if(count==0){
				TalsaRenLogUtil.i(TAG, "查询不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询到对应的数据");
				return false;
			}
		}
		public boolean updateData(String segment, String channel, String number1, String number2, String number3) {
			int count;
			// Only the three number columns change. Segment and channel stay as stored.
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("number1", number1);
			values.put("number2", number2);
			values.put("number3", number3);
			String[] args = {channel};
			count=db.update("TABLE_NAME_UNIONCONFIG", values, "channel=?", args);
			// With duplicate rows for one channel, all of them are updated, but the method reports
			// false because count is above 1.
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+channel+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+channel+"失败");
				return false;
			}
		}
		
		public void insert_account_unionConfig(String segment,String channel, String number1,String number2, String number3) {
			// Nothing keeps channel unique, so a second insert for the same channel adds another
			// row. After that, updateData for that channel returns false.
			getWritableDatabase().execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)" , new String[] {segment, channel, number1, number2, number3});
			TalsaRenLogUtil.i(TAG,"unionconfig_insert");
		}
	}
