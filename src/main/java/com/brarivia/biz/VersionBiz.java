/*
 * Asks the version component for version info, sending the app's own version, which DeviceUtil
 * reads from the MainApplication instance.
 */
package com.brarivia.biz;

import com.brarivia.manger.CsqManger;
import com.brarivia.manger.CsqManger.Type;
import com.brarivia.model.version.VersionInfo;
import com.brarivia.model.version.VersionApi;
import com.brarivia.owner.MainApplication;
import com.brarivia.util.DeviceUtil;

public class VersionBiz {
	/**
	 * Public, and assigned once in the constructor.
	 */
	public VersionApi versionApi;
	
	public VersionBiz(){
		CsqManger csq = CsqManger.getInstance();
		versionApi = (VersionApi) csq.getComponent(Type.VERSIONCOM);
	}
	
	public VersionInfo getVersionInfo(){
		return versionApi.getVersionInfoFromServer(DeviceUtil.getAppVersion(MainApplication.getInstance()));
	}
}
