package com.bh.sdk.components;

import android.app.Activity;

import com.bh.sdk.LTProduct;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.platform.sdk.PlatformSDK;

/**
 * Carries a paid order to the channel (PlatformSDK.pay). Until init() runs, pay is skipped.
 */
public class UnionSDKPayInterface {

	private Activity activity;

	private static UnionSDKPayInterface instance;

	public static UnionSDKPayInterface getInstance() {
		if (null == instance) {
			instance = new UnionSDKPayInterface();
		}
		return instance;
	}

	private UnionSDKPayInterface() {
	}

	/**
	 * Takes the game's Activity from UnionSDKInterface.UnionSDKInit.
	 */
	public void init() {
		activity = UnionSDKInterface.getInstance().getContext();
	}

	/**
	 * 拉起渠道支付，product 已带有服务端订单号
	 */
	public void UnionSDKPay(LTProduct product) {
		if (activity == null) {
			SDKTools.logd("UnionSDKPay: 支付组件未初始化");
			return;
		}
		PlatformSDK.getInstance().pay(activity, product);
	}
}
