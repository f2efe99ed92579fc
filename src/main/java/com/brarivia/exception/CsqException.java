/*
 * An exception carrying an int code. The code-only constructor looks up its message in a shared
 * static map. That map starts with three fixed texts and gains server messages from the
 * code-and-message constructor. A later CsqException(code) then reuses the last message recorded
 * for that code.
 */
package com.brarivia.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的业务异常：-1、-2 为网络错误，-3 为数据错误，其余为服务器返回的 ErrorCode
 */
public class CsqException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 错误码对应的提示，服务器返回的 Message 会按错误码记下 */
	private static final Map<Integer, String> messages = new HashMap<Integer, String>();

	static {
		messages.put(-1, "网络连接失败，请检查网络");
		messages.put(-2, "网络不给力，请稍后再试");
		messages.put(-3, "数据错误，请稍后再试");
	}

	private int code;

	public CsqException(int code) {
		super(getCsqMessage(code));
		this.code = code;
	}

	public CsqException(int code, String message) {
		super(message);
		this.code = code;
		// Codes -3 to -1 are never overwritten, and null or empty messages are not recorded. For
		// example, (1001, "x") records "x", while (-2, "x") keeps the fixed network text.
		if ((code < -3 || code >= 0) && message != null && message.length() > 0) {
			synchronized (messages) {
				messages.put(code, message);
			}
		}
	}

	public int getCode() {
		return code;
	}

	/**
	 * 任务只保留错误码，这里把错误码转成提示文字
	 */
	public static String getCsqMessage(int code) {
		String message;
		synchronized (messages) {
			message = messages.get(code);
		}
		if (message == null) {
			// For example, an unrecorded code 500 gives the busy text followed by "(500)".
			message = "服务器繁忙，请稍后再试(" + code + ")";
		}
		return message;
	}
}
