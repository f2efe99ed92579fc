/*
 * Reads the component mapping from the app assets once, then answers lookups by type name from the
 * cached Properties.
 */
package com.brarivia.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读 assets/components.properties：每个 CsqManger.Type 对应的实现类名
 */
public class ConfigStore {

	private static final String CONFIG_FILE = "components.properties";

	private static Properties config;

	/**
	 * Synchronized so that concurrent first calls load the file only once; an unknown name returns
	 * null.
	 */
	public static synchronized String getConfig(Context context, String typeName) {
		if (config == null) {
			Properties props = new Properties();
			InputStream in = null;
			try {
				in = context.getAssets().open(CONFIG_FILE);
				props.load(in);
			} catch (IOException e) {
				LogUtil.logException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			// The Properties object is cached even when loading failed, so after a read error
			// every later lookup returns null without retrying.
			config = props;
		}
		return config.getProperty(typeName);
	}
}
