/*
 * Event record extending BaseModel that carries times, status, type, evaluation and order details.
 * Every field is exposed through a plain getter and setter with no validation or conversion, and
 * each getter returns the stored value or reference as set. Field names keep their capitalized,
 * underscored spelling, and the accessor names follow it.
 */
package com.brarivia.model.event;

import com.brarivia.model.base.BaseModel;

public class Event extends BaseModel {

	private long Start_time;
	private long End_time;
	private String Event_pic;
	/**
	 * Numeric status is independent of the Event_status string; setting one leaves the other
	 * unchanged.
	 */
	private int Status;

	private long Creat_time;
	private String Event_status;
	private String Desc;
	// 补充信息
	private BaseModel Extra_info;
	private String User_addr;
	private String Wo_complainInfo;
	private String Cancel_msg;
	// 类型
	private String Type_id;
	private String Type_icon;
	private String Type_name;

	/**
	 * Null until setEvaluation_data is called; callers reading star or description should check it
	 * first.
	 */
	private EvaluationData Evaluation_data;

	// 订单信息
	private String Order_user_id;
	private String Event_title;
	private String Order_id;

	// getters and setters
	public String getCancel_msg() {
		return Cancel_msg;
	}

	public long getCreat_time() {
		return Creat_time;
	}

	public String getDesc() {
		return Desc;
	}

	public long getEnd_time() {
		return End_time;
	}

	public EvaluationData getEvaluation_data() {
		return Evaluation_data;
	}

	public String getEvent_pic() {
		return Event_pic;
	}

	public String getEvent_status() {
		return Event_status;
	}

	public String getEvent_title() {
		return Event_title;
	}

	public BaseModel getExtra_info() {
		return Extra_info;
	}

	public String getOrder_id() {
		return Order_id;
	}

	public String getOrder_user_id() {
		return Order_user_id;
	}

	public long getStart_time() {
		return Start_time;
	}

	public int getStatus() {
		return Status;
	}

	public String getType_icon() {
		return Type_icon;
	}

	public String getType_id() {
		return Type_id;
	}

	public String getType_name() {
		return Type_name;
	}

	public String getUser_addr() {
		return User_addr;
	}

	public String getWo_complainInfo() {
		return Wo_complainInfo;
	}

	public void setCancel_msg(String cancel_msg) {
		Cancel_msg = cancel_msg;
	}

	public void setCreat_time(long creat_time) {
		Creat_time = creat_time;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public void setEnd_time(long end_time) {
		End_time = end_time;
	}

	public void setEvaluation_data(EvaluationData evaluation_data) {
		Evaluation_data = evaluation_data;
	}

	public void setEvent_pic(String event_pic) {
		Event_pic = event_pic;
	}

	public void setEvent_status(String event_status) {
		Event_status = event_status;
	}

	public void setEvent_title(String event_title) {
		Event_title = event_title;
	}

	public void setExtra_info(BaseModel extra_info) {
		Extra_info = extra_info;
	}

	public void setOrder_id(String order_id) {
		Order_id = order_id;
	}

	public void setOrder_user_id(String order_user_id) {
		Order_user_id = order_user_id;
	}

	public void setStart_time(long start_time) {
		Start_time = start_time;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setType_icon(String type_icon) {
		Type_icon = type_icon;
	}

	public void setType_id(String type_id) {
		Type_id = type_id;
	}

	public void setType_name(String type_name) {
		Type_name = type_name;
	}

	public void setUser_addr(String user_addr) {
		User_addr = user_addr;
	}

	public void setWo_complainInfo(String wo_complainInfo) {
		Wo_complainInfo = wo_complainInfo;
	}

}
