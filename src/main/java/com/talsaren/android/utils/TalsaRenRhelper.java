/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * which returns 0 when nothing matches. Each public method fixes the type it searches.
 */
package com.talsaren.android.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class TalsaRenRhelper {

	private static int getResID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResID(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResID(context, name, "drawable");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResID(context, name, "id");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResID(context, name, "layout");
	}

	public static int getDimenResIDByName(Context context, String name) {
		return getResID(context, name, "dimen");
	}

	public static int getAnimResIDByName(Context context, String name) {
		return getResID(context, name, "anim");
	}

	/**
	 * 对话框主题：按名字取 style
	 */
	public static int getStyleableResIDByName(Context context, String name) {
		// Searches the style type, not styleable, so the result can be passed as a dialog theme.
		return getResID(context, name, "style");
	}

	/**
	 * 调用方直接拿来 setTextColor，所以返回颜色值
	 */
	public static int getColorResIDByName(Context context, String name) {
		// Unlike the other methods, this returns the colour value itself. A missing name gives id
		// 0, which getColor rejects with an exception.
		return context.getResources().getColor(getResID(context, name, "color"));
	}
}
