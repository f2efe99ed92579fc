package com.brarivia.owner.base;

/**
 * How long-pressed items are deleted; NONE turns long-press off.
 */
public enum BaseListActivity$DeleteType {
	NONE, DELETE, DELETEINTHREAD
}
