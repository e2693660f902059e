package com.bh.sdk.ltlistener;

/**
 * Result of LTUnionSDK.LTUnionSDKGetIp: code 1000-成功 2001-失败 2000-无网络.
 */
public interface IUnionGetIpListener {
	abstract void oncomplete(int code, String netCountry, String area, String ip);
}
