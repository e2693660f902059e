/*
 * Holds one shared static flag, which starts as false.
 */
package com.quavoto.useragree;

public class TalsaRenUserAgreeShow {
	public static boolean useragree_showin_loginafter = false;
}
