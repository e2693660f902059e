package com.bh.sdk.ltlistener;

/**
 * Result of LTUnionSDK.LTUnionSDKGetIp, in GetIPUtil's order: code 1000-成功 2001-失败 2000-无网络,
 * the caller's ip, its location ("" when not asked for) and "success" or "fail".
 */
public interface IUnionGetIpListener {
	abstract void oncomplete(int code, String ip, String location, String status);
}
