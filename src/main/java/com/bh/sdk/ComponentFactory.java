package com.bh.sdk;

import com.bh.sdk.utils.SDKTools;
import com.platform.sdk.PlatformUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the channel's components. Each type is made once and the same object is returned after,
 * so the user component also serves as the channel's LTUnionExtension.
 */
public class ComponentFactory {

	/** 用户组件 (IUser, also an LTUnionExtension) */
	public static final int TYPE_USER = 1;

	private Map<Integer, Object> components = new HashMap<Integer, Object>();

	private static ComponentFactory instance;

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	private ComponentFactory() {
	}

	/**
	 * @return the component, or null for a type this channel does not have
	 */
	public Object initComponent(int type) {
		Object component = components.get(type);
		if (component == null) {
			switch (type) {
			case TYPE_USER:
				component = new PlatformUser();
				break;
			default:
				SDKTools.logd("ComponentFactory: no component of type " + type);
				return null;
			}
			components.put(type, component);
		}
		return component;
	}
}
