package com.brarivia.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a row's views so a recycled row skips repeated findViewById calls. All fields are filled
 * once, when the row is inflated.
 */
class EventViewHolder {
	TextView dateText; // 日期控件
	TextView addressText; // 服务单 地址控件
	ImageView typeIcon; // 类型图标
	ImageView stateIcon;// 服务单状态图标
	
	TextView typeText; // 类型名称控件
	GridView picGrid; // 图片列表控件
	TextView descText; // 服务描述内容控件
	TextView timeText; // 服务时间 控件
	/**
	 * Counterpart block; bindUserInfo shows or hides it for each row.
	 */
	LinearLayout taInfo; // 对方信息 布局
	ImageView taIcon; // 对方头像 控件
	LinearLayout serviceStar; // 对方评星布局
	LinearLayout taNameMedals; // 对方 昵称 奖章 布局
	TextView taNameText; // 对方昵称控件
	LinearLayout taRatingBar; // 对方评星 布局
	/**
	 * Count of completed services, shown only for owners.
	 */
	TextView serviceCountText;
	ImageView phoneButton; // 电话按钮
	RelativeLayout taEvaluation; // 对方评价信息 布局
	TextView taEvaluationText;// 对方评价 文字标识
	TextView taEvaluationResultText;// 对方 评价内容
	LinearLayout taEvaluationRatingBar;// 对方 评价 评星
	
	RelativeLayout evaluation; // 我的评价 布局
	TextView evaluationText;// 我的评价 文字标识
	TextView evaluationResultText;//我的评价 内容
	LinearLayout evaluationRatingBar;//我的评价 评星布局
	
	RelativeLayout cancelInfo;	//取消服务单备注布局
	TextView cancelText;	//取消	文字标识控件
	TextView cancelInfoText;//取消备注内容控件
	RelativeLayout complaintInfo;	//投诉 布局
	TextView complaintText;		//投诉 文字标识控件
	TextView complaintInfoText;	//投诉内容控件
	
	LinearLayout operationLayout;  //操作按钮布局
	/**
	 * Left button: cancelling orders. Right button: evaluating, complaining or grabbing. Their
	 * tags carry the order id that the listeners read.
	 */
	RelativeLayout leftButton;	//左侧按钮
	ImageView leftButtonIcon;	//左侧按钮图标
	TextView leftText;		//左侧按钮文字
	RelativeLayout rightButton;	//右侧按钮
	ImageView rightButtonIcon;	//右侧按钮图标
	TextView rightText;		//右侧按钮文字
	View operationDivider;	//分隔线
	final EventListAdapter adapter;
	
	EventViewHolder(EventListAdapter adapter)
	{
		this.adapter = adapter;
	}

}
