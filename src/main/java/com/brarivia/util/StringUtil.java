/*
 * String helpers for emptiness checks, comma joining and splitting, and turning comma lists into
 * files or JSON array text; split underlies both toFileList and toJsonArrayText.
 */
package com.brarivia.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class StringUtil {

	/**
	 * No trimming happens here, so a single space counts as non-empty.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 用逗号连接，null 得到空串
	 */
	public static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	public static List<String> split(String str, String separator) {
		List<String> list = new ArrayList<String>();
		if (!isEmpty(str)) {
			// The separator is quoted, so it matches literally even when it is a regex character,
			// and empty pieces are dropped: a,,b, gives a and b.
			for (String item : str.split(java.util.regex.Pattern.quote(separator))) {
				if (!isEmpty(item)) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * Behaves the same as join.
	 */
	public static String listToString(ArrayList<String> list) {
		return join(list);
	}

	/**
	 * 头像上传的文件：字段名 Avatar → 本地文件；路径为空时没有文件
	 */
	public static Map<String, File> toUploadFiles(String path) {
		Map<String, File> files = new HashMap<String, File>();
		if (!isEmpty(path)) {
			// Only a non-empty path adds the Avatar entry; the File is created without checking
			// whether it exists.
			files.put("Avatar", new File(path));
		}
		return files;
	}

	/**
	 * 逗号分隔的本地图片路径 → 文件列表，空串得到空列表
	 */
	public static List<File> toFileList(String paths) {
		List<File> files = new ArrayList<File>();
		for (String path : split(paths, ",")) {
			files.add(new File(path));
		}
		return files;
	}

	/**
	 * "a,b" → ["a","b"]
	 */
	public static String toJsonArrayText(String str) {
		// Empty pieces are dropped first, so null or empty input gives [].
		return new JSONArray(split(str, ",")).toString();
	}

	public static String formatTimeRange(long start, long end, SimpleDateFormat format) {
		return format.format(new Date(start)) + " - " + format.format(new Date(end));
	}
}
