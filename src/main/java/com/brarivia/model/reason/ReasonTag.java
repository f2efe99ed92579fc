package com.brarivia.model.reason;

/**
 * 原因标签: a cancel reason or an evaluation/complaint tag; field names are the JSON keys.
 */
public class ReasonTag {

	/**
	 * No setters: tags are read-only once parsed.
	 */
	private String Reason_id;
	private String Reason_detail;
	// 2: the reason needs a typed explanation
	private int Is_desc;

	public String getReason_id() {
		return Reason_id;
	}

	public String getReason_detail() {
		return Reason_detail;
	}

	public int getIs_desc() {
		return Is_desc;
	}
}
