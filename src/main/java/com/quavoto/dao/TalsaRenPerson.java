/*
 * A mutable bean of five string fields, each with a getter and a setter and no validation; every
 * field is null until it is set.
 */
package com.quavoto.dao;

/**
 * 下拉列表中的一个已保存帐号
 */
public class TalsaRenPerson {
	private String type;
	private String nick_name;
	private String name;
	/**
	 * Stored exactly as passed to setPwd; nothing in this class transforms it.
	 */
	private String pwd;
	private String user_id;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
