package com.eltelio.ltsdk_getip.listener;

/**
 * Result of ElteLioSDK.getIpAddress: code 1000-成功 2001-失败 2000-无网络.
 */
public interface IListener {
	void elteLioSDKGetIpCallBack(int code, String ip, String country, String countryCode, String status);
}
