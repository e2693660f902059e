package com.talsaren.android.sdkinfo;

/**
 * TalsaRen SDK 版本
 */
public class TalsaRenVersion {
    /**
     * SDK version string, with the platform name prefixed to the number.
     */
    public static final String SDK_VERSION = "Android2.1.3";
}
