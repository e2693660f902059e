package com.bh.sdk.ltlistener;

/**
 * Passed to the channel's LTUnionExtension, which does not call back (the default only logs), so
 * this type has no result method yet.
 */
public interface IGiftListener {
}
