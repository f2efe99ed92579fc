/*
 * Asks the server for update information for the given installed app version.
 */
package com.brarivia.model.version;

/**
 * 版本更新接口
 */
public interface VersionApi {

	VersionInfo getVersionInfoFromServer(String appVersion);
}
