/*
 * Lazily builds components from class names held in configuration, keyed by the Type constant's
 * name. Each component is created through the no-argument constructor and cached, and the single
 * instance comes from CsqMangerHolder.
 */
package com.brarivia.manger;

import com.brarivia.owner.MainApplication;
import com.brarivia.util.ConfigStore;
import com.brarivia.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过配置文件中的类名创建并缓存组件（轻量级IOC）
 */
public class CsqManger {
	/**
	 * Each constant's name is the configuration key, so renaming a constant changes which entry is
	 * looked up.
	 */
	public enum Type{
		  USERDAO,
		  USERCOM,
		  USERBIZ,
		  HOMEPAGECOM,
		  HOMEPAGEBIZ,
		  YELLOWPAGECOM,
		  YELLOWPAGEBIZ,
		  RECENTLYNOTICECOM,
		  RECENTLYNOTICEBIZ,
		  SERVICECOM,
		  SERVICEBIZ,
		  SERVICELOCATIONCOM,
			SERVICELOCATIONDAO,
		  SERVICELOCATIONBIZ,
		  SPACECOM,
		  SPACEDAO,
		  SPACEBIZ,
		  EVENTCOM,
		  EVENTBIZ,
		  VERSIONCOM,
		  VERSIONBIZ,
		  PERSONALSPACECOM,
		  PERSONALSPACEBIZ,
		  REASONTAGCOM,
		  REASONTAGBIZ
	  }
	
	CsqManger(){
	}
	
	
	private Map<String, Object> cache = new HashMap<String, Object>();

	public static CsqManger getInstance() {
		return CsqMangerHolder.instance;
	}

	private Object createComponent(Type type) {
		Object component = null;
		String className = ConfigStore.getConfig(MainApplication.getInstance(), type.name());
		try {
			// A missing config entry or any reflection failure is caught and logged, and null is
			// returned.
			component = Class.forName(className.trim()).newInstance();
			
		} catch (Exception e) {
			LogUtil.printException(e);
		}
		return component;
	}
	
	
	public Object getComponent(Type type){
		Object component = cache.get(type.name());
		// A null from a failed creation is stored too, so the next call sees null again and
		// retries creation.
		if(component == null){
			component = createComponent(type);
			cache.put(type.name(), component);
		}
		return component;
	}
}
