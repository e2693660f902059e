/*
 * Holds one role report as text fields starting as "", which DetectionParam checks before use,
 * answering "success" or a message for the first failing field. The checks run in a fixed order
 * (null object, sendtype, playerid, rolename, rolelevel, serverid), so only the first problem is
 * reported. Viplevel, laborunion, servername, both times and extension are not checked.
 */
package com.bh.sdk;

import android.text.TextUtils;

/**
 * The game's role, reported through LTUnionSDK.LTUnionSDKRoleInfo.
 * sendtype: 1-进入游戏 2-创建角色 3-完成新手引导 (the channel sends createRole for 2, Guidepage for 3).
 */
public class RoleInfo {
	private String Sendtype = "";
	private String Playerid = "";
	private String Rolename = "";
	private String Rolelevel = "";
	private String Viplevel = "";
	private String Serverid = "";
	private String Laborunion = "";
	private String Servername = "";
	private String RoleCreateTime = "";
	private String RoleLevelMTime = "";
	private String Extension = "";

	/**
	 * @return "success" when the role can be kept, else what is wrong with it. sendtype and
	 *         rolelevel must be whole numbers (the channel reads them with Integer.valueOf);
	 *         playerid, rolename and serverid must be set.
	 */
	public static String DetectionParam(RoleInfo roleInfo) {
		// A null RoleInfo is reported as a message rather than thrown, so the caller always gets
		// text back.
		if (roleInfo == null) {
			return "roleinfo为空";
		}
		// A sendtype left at its default "" fails here, giving "sendtype必须为数字:" with nothing after
		// the colon.
		if (!isNumber(roleInfo.getSendtype())) {
			return "sendtype必须为数字:" + roleInfo.getSendtype();
		}
		if (TextUtils.isEmpty(roleInfo.getPlayerid())) {
			return "playerid不能为空";
		}
		if (TextUtils.isEmpty(roleInfo.getRolename())) {
			return "rolename不能为空";
		}
		if (!isNumber(roleInfo.getRolelevel())) {
			return "rolelevel必须为数字:" + roleInfo.getRolelevel();
		}
		if (TextUtils.isEmpty(roleInfo.getServerid())) {
			return "serverid不能为空";
		}
		return "success";
	}

	private static boolean isNumber(String value) {
		// TextUtils.isEmpty covers both null and "", so a field set to null fails the same way as
		// one never set.
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		try {
			// Integer.valueOf takes an optional sign and digits within int range: "3" and "-1"
			// pass, while " 3", "3.0" and "2147483648" throw and count as not a number.
			Integer.valueOf(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getSendtype() {
		return Sendtype;
	}

	public void setSendtype(String sendtype) {
		Sendtype = sendtype;
	}

	public String getPlayerid() {
		return Playerid;
	}

	public void setPlayerid(String playerid) {
		Playerid = playerid;
	}

	public String getRolename() {
		return Rolename;
	}

	public void setRolename(String rolename) {
		Rolename = rolename;
	}

	public String getRolelevel() {
		return Rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		Rolelevel = rolelevel;
	}

	public String getViplevel() {
		return Viplevel;
	}

	public void setViplevel(String viplevel) {
		Viplevel = viplevel;
	}

	public String getServerid() {
		return Serverid;
	}

	public void setServerid(String serverid) {
		Serverid = serverid;
	}

	public String getLaborunion() {
		return Laborunion;
	}

	public void setLaborunion(String laborunion) {
		Laborunion = laborunion;
	}

	public String getServername() {
		return Servername;
	}

	public void setServername(String servername) {
		Servername = servername;
	}

	public String getRoleCreateTime() {
		return RoleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		RoleCreateTime = roleCreateTime;
	}

	public String getRoleLevelMTime() {
		return RoleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		RoleLevelMTime = roleLevelMTime;
	}

	public String getExtension() {
		return Extension;
	}

	public void setExtension(String extension) {
		Extension = extension;
	}
}
