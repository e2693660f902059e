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
	public static TalsaRenDBHelper Insatance;
	public static Cursor account_cursor;
	public static synchronized TalsaRenDBHelper getInsatnce(Context context){
		if(Insatance == null){
			Insatance = new TalsaRenDBHelper(context);
		}
		return Insatance;
	}
	
	public TalsaRenDBHelper(Context context) {		
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	// ==================== class fields ===============================
	
	private static final int DATABASE_VERSION = 1;
	// ==================== constructor ================================
	public TalsaRenDBHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}
	
	public TalsaRenDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	//判断某张表是否存在，不存在则创建
	public boolean tableIsExist(String tableName){   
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
		   TalsaRenExceptionUtil.handle(e);
	   }finally{
		   if(cursor != null){
			   cursor.close();
		   }
	   }  
	   return result;   
	}
	//判断某张表是否存在，不创建表 
		public boolean tableIsExistNotCreateTable(String tableName){   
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
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT");
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT");
			db.execSQL(" DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG");
			onCreate(db);
		}
		
		public void insert_lemonaccount_pwd(String name, String number1,String number2, String number3, String number4) {
			TalsaRenLogUtil.i(TAG, "进入db进行insert");
			getWritableDatabase().execSQL("insert into TABLE_NAME_LEMON_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)" , new String[] {name, number1, number2, number3, number4});
			TalsaRenLogUtil.i(TAG, "进入db进行insert完成");
		}
		
		public void delete_lemonaccount_name(String name) {
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[] { name });
		}
		
		public Cursor select_lemonaccount() {
			Cursor account_cursor = getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
			return account_cursor;
		 }
		
		public void delete_lemonaccount() {
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", null, null);
		}	
		public Cursor select_lemonaccount_Cursor() {
			account_cursor = getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
			return account_cursor;
		 }
		public boolean isHaveLemonColumn(String str){
			Cursor cursor=getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, "user_id=?", new String[]{str}, null, null, null);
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
			int intInit=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+intInit);
			if(intInit==0){
				TalsaRenLogUtil.i(TAG, "查询lemonaccount不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询lemonaccount到对应的数据");
				return false;
			}
					}
		public boolean isHaveLemonColumnName(String str){
			Cursor cursor=getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNT", null, "account=?", new String[]{str}, null, null, null);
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
			int intInit=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+intInit);
			if(intInit==0){
				TalsaRenLogUtil.i(TAG, "查询lemonaccountname不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询lemonaccountname到对应的数据");
				return false;
			}
					}
		
		public int delete_lemonaccount(String str){
			int intresult=getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNT", "user_id=?", new String[]{str});
			TalsaRenLogUtil.i(TAG, "删除对应数据："+intresult);
			return intresult;
					}
		
		public boolean updateLemonData(String str1, String str2, String str3, String str4, String str5) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"db"+"进行update");
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", str1);
			values.put("nick", str2);
			values.put("account", str3);
			values.put("pwd", str4);
			values.put("user_id", str5);
			String[] args = {str5};
			count=db.update("TABLE_NAME_LEMON_ACCOUNT", values, "user_id=?", args);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+str2+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+str2+"失败");
				return false;
			}
		}
		public boolean updateLemonDataGuest(String str1, String str2, String str3, String str4, String str5) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"db"+"进行update");
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", str1);
			values.put("nick", str2);
			values.put("account", str3);
			values.put("pwd", str4);
			values.put("user_id", str5);
			String[] args = {"guest"};
			count=db.update("TABLE_NAME_LEMON_ACCOUNT", values, "type=?", args);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+str2+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+str2+"失败");
				return false;
			}
		}
		public void insert_lemonaccount_pwdTwice(String name, String number1,String number2, String number3, String number4) {
			getWritableDatabase().execSQL("insert into TABLE_NAME_LEMON_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)" , new String[] {name, number1, number2, number3, number4});
		}
		public Cursor select_lemonaccountTwice() {
			return getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
		 }
		public boolean updateLemonDataTwice(String str1, String str2, String str3, String str4, String str5) {
			int count;
			TalsaRenLogUtil.i(TAG, "进入"+"editText"+"修改"+str2);
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", str1);
			values.put("nick", str2);
			values.put("account", str3);
			values.put("pwd", str4);
			values.put("user_id", str5);
			//不带条件，更新表中所有行
			count=db.update("TABLE_NAME_LEMON_ACCOUNTTWICE", values, null, null);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+"editText"+str2+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+"editText"+str2+"失败");
				return false;
			}
		}

		public Cursor select_lemonaccountTwice_Cursor() {
			return getReadableDatabase().query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
		 }
		public HashMap select_lemonaccountTwiceNick(){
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
	 				hm.put("name", account);
	 				hm.put("pwd", pwd);
	 				hm.put("userid", userid);
	 			}
	 		}
			 cursor.close();
			 return hm;
			 }
		public void delete_lemonaccountTwice() {
			getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null);
		}
		
		public int delete_lemonaccountTwice(String str){
			int intresult=getWritableDatabase().delete("TABLE_NAME_LEMON_ACCOUNTTWICE", "user_id=?", new String[]{str});
			TalsaRenLogUtil.i(TAG, "删除对应数据："+intresult);
			return intresult;
					}
		
		public Cursor select_account_unionConfig() {
			Cursor account_config_cursor = getReadableDatabase().query("TABLE_NAME_UNIONCONFIG",null, null, null, null, null, null);
			return account_config_cursor;
		}
		
		public Cursor select_defaultaccount_unionConfig(String str1, String str2){
			Cursor account_config_cursor  = getReadableDatabase().query("TABLE_NAME_UNIONCONFIG",
					new String[] { "number1","number2","number3" },
					"channel=?", new String[] {str2} , null, null, null);
			return account_config_cursor;
		}
		
		/** 
		 * 从数据库中按channel取得number1、number2、number3的值 
		 * @param str1 
		 * @param str2 channel 
		 * @return 
		 */
		 public static HashMap select_defaultunionConfig_allvalue(String str1, String str2) {
				Cursor country_cursor = null;
				HashMap<String,String> hm = new HashMap<String,String>();
				try {
					country_cursor  = TalsaRenStaticParameter.db.select_defaultaccount_unionConfig(str1, str2);
			 		for(int i=0;i<country_cursor.getCount();i++){
			 			if(country_cursor==null){
				 			break;
				 		}
			 			while(country_cursor.moveToNext()){
				 			String[] b = country_cursor.getColumnNames();
				 			TalsaRenLogUtil.i(TAG, b[0]);
				 			TalsaRenLogUtil.i(TAG, b[1]);
				 			TalsaRenLogUtil.i(TAG, b[2]);
				 			TalsaRenLogUtil.i(TAG, country_cursor.getCount());
				 			int indexstr1 = country_cursor.getColumnIndex("number1");
				 			int indexstr2 = country_cursor.getColumnIndex("number2");
				 			int indexstr3 = country_cursor.getColumnIndex("number3");
				 			String str1_number = country_cursor.getString(indexstr1);//得到对应的值
				 			String str2_number = country_cursor.getString(indexstr2);
				 			String str3_number = country_cursor.getString(indexstr3);
				 			TalsaRenLogUtil.i(TAG, "db:"+str1_number);
				 			TalsaRenLogUtil.i(TAG, "db:"+str2_number);
				 			TalsaRenLogUtil.i(TAG, "db:"+str3_number);
				 			hm.put("number1", str1_number);
				 			hm.put("number2", str2_number);
				 			hm.put("number3", str3_number);
				 		}
					}
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				}finally{
					if(null != country_cursor){
						country_cursor.close();
					}
				}
				return hm;
			}
		public static void getStringFromMap(String str1, String str2, String str3, String str4, String str5){
			TalsaRenDBHelper db = TalsaRenStaticParameter.db;
			HashMap hm=select_defaultunionConfig_allvalue(str1, str2);
			String.valueOf(hm.get("number1"));
			String.valueOf(hm.get("number2"));
			String.valueOf(hm.get("number3"));
			TalsaRenLogUtil.i(TAG, "从数据库取"+str2+"数据str1："+String.valueOf(hm.get("number1")));
			TalsaRenLogUtil.i(TAG, "从数据库取"+str2+"数据str2："+String.valueOf(hm.get("number2")));
			TalsaRenLogUtil.i(TAG, "从数据库取"+str2+"数据str3："+String.valueOf(hm.get("number3")));
		}
		public boolean isHaveColumn(String str1, String str2){
			Cursor cursor  = getReadableDatabase().query("TABLE_NAME_UNIONCONFIG", new String[] { "number1","number2","number3" },
					"channel=?", new String[] {str2} , null, null, null);
			int intInit=cursor.getCount();
			cursor.close();
			TalsaRenLogUtil.i(TAG, "cursor数据："+intInit);
			if(intInit==0){
				TalsaRenLogUtil.i(TAG, "查询不到对应的数据");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "查询到对应的数据");
				return false;
			}
		}
		public boolean updateData(String str1, String str2, String str3, String str4, String str5) {
			int count;
			SQLiteDatabase db = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("number1", str3);
			values.put("number2", str4);
			values.put("number3", str5);
			String[] args = {str2};
			count=db.update("TABLE_NAME_UNIONCONFIG", values, "channel=?", args);
			if(count == 1){
				TalsaRenLogUtil.i(TAG, "修改"+str2+"成功");
				return true;
			}else{
				TalsaRenLogUtil.i(TAG, "修改"+str2+"失败");
				return false;
			}
		}
		
		public void insert_account_unionConfig(String str1,String str2, String str3,String str4, String str5) {
			getWritableDatabase().execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)" , new String[] {str1, str2, str3, str4, str5});
			TalsaRenLogUtil.i(TAG,"unionconfig_insert");
		}
	}
