package com.bh.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The union settings, read from the asset UnionSDKInterface.CONFIG_FILE.
 */
public class SDKConfigData {

	private Map<String, String> configs = new HashMap<String, String>();

	/**
	 * @param configs the settings, or null when the asset could not be read
	 */
	public SDKConfigData(Map<String, String> configs) {
		if (configs != null) {
			this.configs.putAll(configs);
		}
	}

	/**
	 * The setting's value, or "" when it is not set, so callers may call isEmpty() or equals()
	 * on the result without a null check.
	 */
	public String getString(String key) {
		String value = configs.get(key);
		return value == null ? "" : value.trim();
	}
}
