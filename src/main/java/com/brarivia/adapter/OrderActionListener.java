/*
 * Receives the order id and order user id of a grab-order click.
 */
package com.brarivia.adapter;

public interface OrderActionListener {

	void onOrderAction(String orderId, String orderUserId);
	
}
