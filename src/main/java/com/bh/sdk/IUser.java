package com.bh.sdk;

/**
 * The channel's user component, reached through UnionSDKUserInterface.
 */
public interface IUser {

	void login();

	void logout();

	void accountcenter();

	void exitgame();

	void showwindowmanager(boolean isShow);

	/** true: the channel shows its own exit page. */
	boolean isltexitgame();

	void sendRoleInfo(RoleInfo roleInfo, LTEntity ltEntity);

	/** 1-开启音效 0-关闭 */
	int IsMusic();

	boolean IsShowMoreGames();

	void MoreGames();

	String Extension();
}
