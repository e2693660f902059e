/*
 * Holds endpoint URLs for sign-in, token exchange, user info and posting on several social
 * platforms. They are public static non-final strings, so any code can read or reassign them.
 */
package com.welberel;

public class TalsaRenHttpConstant {
	/*
	 ****** google  *******
	 */
	public static String googleScope = "email profile";

	/**
	 * Authorization endpoint first, then the endpoint that exchanges the returned code for an
	 * access token.
	 */
	public static String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";

	public static String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";


	/*
	******************* sina ********************
	 */
	public static String SINA_TOKEN = "https://api.weibo.com/oauth2/authorize?";
	/**
	 * Endpoints ending in "?" expect the query string to be appended directly, without another
	 * separator.
	 */
	public static String SINA_ACCESS_TOKEN = "https://api.weibo.com/oauth2/access_token?";
	// 请求 sina
	public static String sina_HTTP_share = "https://api.weibo.com/2/statuses/update.json";
	// 上传图片
	public static String requestForSinaSharePic = "https://upload.api.weibo.com/2/statuses/upload.json";
	/**
	 * Token inspection endpoint, kept apart from the sharing URLs above.
	 */
	public static String requestForSinaGetTokenInfo = "https://api.weibo.com/oauth2/get_token_info";






	/*
	********************fb********************
	 */
	public static String fb_Token = "https://www.facebook.com/v2.8/dialog/oauth?";
	/**
	 * The graph URLs share one versioned path prefix, so changing the version means editing all of
	 * these together.
	 */
	public static String fb_ACCESS_TOKEN = "https://graph.facebook.com/v2.8/oauth/access_token?";
	public static String fb_user = "https://graph.facebook.com/v2.8/me";
	public static String fb_share = "https://graph.facebook.com/v2.8/me/feed/";





























	//QQ
	//QQ获取token
	public static String QQ_TOKEN = "https://graph.qq.com/oauth2.0/authorize?";
	//qq获取 ACCESS_TOKEN
	public static String QQ_ACCESS_TOKEN = "https://graph.qq.com/oauth2.0/token?";
	//获取openid
	public static String OpenidId_url = "https://graph.qq.com/oauth2.0/me";

	//QQweibo
	//获取token
	public static String qqweiboRequestForCode = "https://open.t.qq.com/cgi-bin/oauth2/authorize?";
	// 获取访问权限 access_token
	public static String qqweiboRequestForaccesstoken = "https://open.t.qq.com/cgi-bin/oauth2/access_token?";
	// 请求 qq微博
	public static String qqweiboRequestForShare = "https://open.t.qq.com/api/t/add";

	/*
	 * ******** twitter *************
	 */
	public static String HTTP_TWITTER_CALLBACK_URL = "http://callback.example";
	//推特
	public static String twitterAuthorizeUrl = "https://api.twitter.com/oauth/authorize";
	//获取
	public static String twitterAccessTokenUrl = "https://api.twitter.com/oauth/access_token";
	// tweet
	public static String twitterUpdateUrl = "https://api.twitter.com/1.1/statuses/update.json";
	// 带照片的
	public static String twitterUpdateWithMediaUrl = "https://api.twitter.com/1.1/statuses/update_with_media.json";
	// 请求token
	public static  String twitterRequestForTokenUrl = "https://api.twitter.com/oauth/request_token";
}
