package com.brarivia.widget.xlistview;

/**
 * Told when the list is pulled down to refresh or asks for more at its end.
 */
public interface XListViewListener {

	/**
	 * The header stays in its refreshing state and drags are ignored until stopRefresh is called.
	 */
	public void onRefresh();

	/**
	 * Further load requests are dropped until stopLoadMore is called.
	 */
	public void onLoadMore();
}
