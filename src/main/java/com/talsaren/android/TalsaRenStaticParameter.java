/*
 * Holds process-wide state shared across the SDK: handlers, progress dialogs, login tokens, game
 * and user identifiers, notice texts and runtime-permission data. Every field except TAG-like
 * constants is public static and mutable, so any class can read or overwrite it with no
 * synchronization, and values last only as long as the process. String fields with "" defaults can
 * be concatenated or compared without a null check. Fields without an initializer start as null, 0
 * or false until some caller assigns them.
 */
package com.talsaren.android;

import android.app.ProgressDialog;
import android.os.Handler;

import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogManager;
import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogSaveToFile;
import com.galdeno.TalsaRenDBHelper;

import java.util.ArrayList;

public class TalsaRenStaticParameter {
	
	public static TalsaRenPurchaseLogSaveToFile Log_instace;
	public static TalsaRenPurchaseLogManager instaceManage;//数据采集初始化类
	public static ProgressDialog mSpinner_googleplay;//google读取数据进度
	public static int pendingCount;
	public static boolean floatViewIsHave;
	public static  String floatViewServerID;//储存服务器id
	public static String FASTLOGIN_ID="";//储存快速登录id
	public static String UUID;
	public static ProgressDialog mSpinner;//google登入进度
	public static TalsaRenDBHelper db;
	public static String notice;
	public static Handler ad_handler;  //ad支付purchase 
	public static Handler lemonTwitterHandler; 
	public static Handler twitterHandler; 
	public static Handler facebook_ad_handler; 
	public static Handler chartboost_start_handler; 
	/**
	 * Has no initializer, so it stays null until a list is assigned; callers must create it before
	 * adding ids.
	 */
	public static ArrayList<Integer> floatidArrayList;//储存悬浮窗id
	public static String USER_LANG="";//储存语言
	public static String GAME_ID="";//储存游戏id
	public static String GAME_LANG="";//游戏语言
	public static String ClientVersion="";//版本
	public static int HTTPORSDK=1;//值为1  SDK登入  2为 H5登入
	public static String GAMECODE="HaHaPlay_Chian_I";
	public static String UNION_ID="";
	public static String UNION_SUB_ID="";
	public static String LMGooggleID="";
	public static Handler TalsaRenHandlerStart;
	public static Handler TalsaRenHandlerResume;
	public static Handler TalsaRenHandler;
	
	public static String LOGIN_AUTH_TOKEN="";
	public static String LOGIN_AUTH_USERID="";
	public static String LOGIN_AUTH_DATA="";
	/**
	 * These notice texts default to English. They are not final, so they can be reassigned at
	 * runtime to show another language.
	 */
	public static String NOTICE_LANAGE_1="Close the purchase page?";
	public static String NOTICE_LANAGE_2="Okay";
	public static String NOTICE_LANAGE_3="Cancel";
	public static String NOTICE_LANAGE_4="Close the page?";
	public static String NOTICE_LANAGE_5="Notice";
	public static String NOTICE_LANAGE_6="Get product data failed, try again later!";
	public static String NOTICE_LANAGE_7="Sharing success!";
	public static String NOTICE_LANAGE_8="Exit";
	public static String NOTICE_LANAGE_9="Whether to exit?";
    public static String NOTICE_LANAGE_10="YES";
    public static String NOTICE_LANAGE_11="NO";
    public static String NOTICE_LANAGE_12="Sharing failed!";
    public static String NOTICE_LANAGE_13="other account login";
    public static String NOTICE_LANAGE_14="Whether to delete?";
	
	public static boolean misRequirePermission=false;
	/**
	 * Unlike the fields around it, this is final. The code that sends a permission request and the
	 * code that checks the result therefore see the same value, 123.
	 */
	public static final int REQUEST_CODE_ASK_CALL_PHONE=123;
	// 运行时权限，需要运行的权限
	public static String[] permissionList;
	public static String[] initPermissions;//init 传入的权限列表
	public static String checkedPermission;//用于判断的权限
	/**
	 * Only meaningful once checkedPermission has been set; before that it reads 0.
	 */
	public static int checkedPermissionResult;//checkedPermission 的授权结果
	/**
	 * Action codes are kept as the strings "1", "2" and "3", not as ints.
	 */
	public static String ActionNameOpen="1";//安装
	public static String ActionNameAutoRegist="2";//自动注册
	public static String ActionNameRegist="3";//普通注册
	

}
