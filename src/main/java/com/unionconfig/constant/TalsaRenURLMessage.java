package com.unionconfig.constant;

/**
 * Addresses of the account and payment server. Every URL is built from SERVER_URL, the one
 * setting that names the server; it points at the stand-in server on this machine.
 */
public class TalsaRenURLMessage {
	public static String SERVER_URL = "http://127.0.0.1:18080";
	//md5签名用的key
	public static String KEY = "YOUR_SIGN_KEY";

	public static String ADS_TRACK_URL = "";
	public static String API_FREGIST_URL = "";
	public static String API_LOGIN_URL = "";
	public static String API_REGIST_URL = "";
	public static String BIND_ACCOUNT = "";
	public static String DEL_USER_ACCOUNT = "";
	public static String ADD_EVENT_LOG = "";
	public static String GOOGLEPLAYV3_CALLBACK_URL = "";
	public static String PAY_MARK = "";
	public static String Google_Verify = "";
	public static String PURCHASE_LOG_FILE = "";
	public static String UserAgree = "";
	public static String WEB_USERCENTER_URL = "";
	public static String PERSON_CENTER_URL = "";

	/**
	 * @param gameLang 游戏语言
	 * @param test     true 时使用测试服
	 */
	public static void getUrlMessage(String gameLang, boolean test) {
		String host = test ? SERVER_URL + "/test" : SERVER_URL;
		ADS_TRACK_URL = host + "/ad/track";
		API_FREGIST_URL = host + "/apimob/fplay";
		API_LOGIN_URL = host + "/apimob/login";
		API_REGIST_URL = host + "/apimob/regist";
		BIND_ACCOUNT = host + "/apimob/bind";
		DEL_USER_ACCOUNT = host + "/apimob/deluser";
		ADD_EVENT_LOG = host + "/apimob/eventlog";
		GOOGLEPLAYV3_CALLBACK_URL = host + "/pay/googleplayv3";
		PAY_MARK = host + "/pay/mark";
		Google_Verify = host + "/pay/verify";
		PURCHASE_LOG_FILE = host + "/pay/logfile";
		UserAgree = host + "/user/agree";
		WEB_USERCENTER_URL = host + "/user/center";
		PERSON_CENTER_URL = host + "/user/sdkindex";
	}
}
