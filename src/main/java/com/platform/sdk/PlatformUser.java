package com.platform.sdk;

import android.app.Activity;

import com.bh.sdk.IUser;
import com.bh.sdk.Interface.LTUnionExtension;
import com.bh.sdk.LTEntity;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;

/**
 * The channel's user component: each IUser call goes to PlatformSDK with the game's Activity (the
 * one given to UnionSDKInterface.UnionSDKInit). The extension calls keep LTUnionExtension's
 * defaults.
 */
public class PlatformUser extends LTUnionExtension implements IUser {

	private Activity getActivity() {
		return UnionSDKInterface.getInstance().getContext();
	}

	@Override
	public void login() {
		PlatformSDK.getInstance().login(getActivity());
	}

	@Override
	public void logout() {
		PlatformSDK.getInstance().logout(getActivity());
	}

	@Override
	public void accountcenter() {
		PlatformSDK.getInstance().accountcenter(getActivity());
	}

	@Override
	public void exitgame() {
		PlatformSDK.getInstance().exitgame(getActivity());
	}

	@Override
	public void showwindowmanager(boolean isShow) {
		PlatformSDK.getInstance().showwindowmanager(getActivity(), isShow);
	}

	@Override
	public boolean isltexitgame() {
		return PlatformSDK.getInstance().isltexitgame();
	}

	@Override
	public void sendRoleInfo(RoleInfo roleInfo, LTEntity ltEntity) {
		PlatformSDK.getInstance().sendRoleInfo(roleInfo, ltEntity);
	}

	/**
	 * The channel has no sound switch of its own, so the game keeps its music on.
	 */
	@Override
	public int IsMusic() {
		return 1;
	}

	/**
	 * The channel has no "more games" page.
	 */
	@Override
	public boolean IsShowMoreGames() {
		return false;
	}

	@Override
	public void MoreGames() {
		SDKTools.logd("MoreGames: 该渠道没有更多游戏");
	}

	@Override
	public String Extension() {
		return "";
	}
}
