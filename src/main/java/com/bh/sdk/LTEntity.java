/*
 * Holds the logged-in user's uid, token, channel and game ids and an extra text, each starting as
 * "". UnionSDKListener.UnionSDKLoginCallBack passes one only on success and null otherwise.
 */
package com.bh.sdk;

/**
 * The logged-in user as the union login check answered it.
 */
public class LTEntity {
	private String uid = "";
	private String token = "";
	private String channelid = "";
	private String gameid = "";
	private String ext = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
