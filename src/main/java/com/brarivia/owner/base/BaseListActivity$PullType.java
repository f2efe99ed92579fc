package com.brarivia.owner.base;

/**
 * Which pull gestures the list enables; ALL allows both.
 */
public enum BaseListActivity$PullType {
	NONE, REFRESH, LOADMORE, ALL
}
