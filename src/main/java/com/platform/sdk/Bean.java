/*
 * A plain holder of seven string fields that are filled through setters. Only sign and user_id
 * have getters, so in this class the other five can be written but not read back.
 */
package com.platform.sdk;

/**
 * The account the login centre answered (its data JSON), as PlatformSDK.login reads it.
 */
public class Bean {
	/**
	 * Each field stays null until its setter runs, because no constructor assigns defaults.
	 */
	private String sign;
	private String user_name;
	private String user_id;
	private String field_expand_int_02;
	private String need_bind;
	private String expand_user_name;
	private String activated;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setField_expand_int_02(String field_expand_int_02) {
		this.field_expand_int_02 = field_expand_int_02;
	}

	public void setNeed_bind(String need_bind) {
		this.need_bind = need_bind;
	}

	public void setExpand_user_name(String expand_user_name) {
		this.expand_user_name = expand_user_name;
	}

	public void setActivated(String activated) {
		this.activated = activated;
	}
}
