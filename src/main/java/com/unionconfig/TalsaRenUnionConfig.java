package com.unionconfig;

/**
 * TABLE_NAME_UNIONCONFIG 中 facebook 配置所在行的 segment 与 channel
 */
public class TalsaRenUnionConfig {
	public static String segment = "facebook";
	public static String facebook_channel = "facebook";
}
