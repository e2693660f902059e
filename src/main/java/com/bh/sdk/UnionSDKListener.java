package com.bh.sdk;

/**
 * The game's result interface, set through LTUnionSDK.LTUnionSDKListener. Each method carries one
 * of UnionSDKInterface's relays of the same name, on the main thread.
 */
public interface UnionSDKListener {

	/**
	 * @param code 1-成功 2-失败
	 */
	abstract void UnionSDKInitCallBack(int code, String msg);

	/**
	 * @param code 4-成功 5-失败 6-取消
	 * @param entity 登录成功时的用户信息，其他状态为 null
	 */
	abstract void UnionSDKLoginCallBack(int code, String msg, LTEntity entity);

	/**
	 * @param code 9-登出
	 */
	abstract void UnionSDKLogoutCallBack(int code, String msg);

	/**
	 * @param code 11-成功 12-失败
	 */
	abstract void UnionSDKPayCallBack(int code, String msg);

	/**
	 * @param code 14-退出游戏 15-继续游戏
	 */
	abstract void UnionSDKExitgameCallBack(int code, String msg);
}
