/*
 * Static entry points that hand form parameters, and optionally picture files, to the shared
 * HttpClient's post. Its CsqException codes pass through unchanged.
 */
package com.brarivia.communcation;

import com.brarivia.exception.CsqException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 新版接口（v2）的请求，走同一个 HttpClient
 */
public class ApiRequest {

	public static String post(String url, List<NameValuePair> params) throws CsqException {
		return HttpClient.getInstance().post(url, params, null);
	}

	/**
	 * 图片作为文件上传，字段名依次为 Pic1、Pic2……
	 */
	public static String postWithPics(String url, List<NameValuePair> params, List<File> pics)
			throws CsqException {
		// The LinkedHashMap keeps list order, so three files go out as Pic1, Pic2 and Pic3. An
		// empty list gives an empty map, which post sends as a plain form body.
		Map<String, File> files = new LinkedHashMap<String, File>();
		for (int i = 0; i < pics.size(); i++) {
			files.put("Pic" + (i + 1), pics.get(i));
		}
		return HttpClient.getInstance().post(url, params, files);
	}
}
