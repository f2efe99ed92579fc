package com.brarivia.owner.base;

/**
 * Which pull gestures the list enables; ALL allows both.
 */
public enum BaseListFragment$PullType {
	NONE, REFRESH, LOADMORE, ALL
}
