/*
 * Update information from the server: latest version name, prompt mode, description and download
 * address.
 */
package com.brarivia.model.version;

import java.io.Serializable;

/**
 * 版本信息（Force: 0 不提示，2 不可取消，3 无“下次再说”）
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only getters exist, so deserialization fills every field.
	 */
	private String SoftVersion;
	private int Force;
	private String Desc;
	private String Url;

	public String getSoftVersion() {
		return SoftVersion;
	}

	public int getForce() {
		return Force;
	}

	public String getDesc() {
		return Desc;
	}

	public String getUrl() {
		return Url;
	}
}
