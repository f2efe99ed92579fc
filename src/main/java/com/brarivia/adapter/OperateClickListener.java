/*
 * Forwards a grab-order click, with the tagged order id and the bound event's order user id, to
 * the adapter's OrderActionListener, if one is set.
 */
package com.brarivia.adapter;

import android.view.View;

import com.brarivia.model.event.Event;

class OperateClickListener implements View.OnClickListener {

	private final Event event;
	final EventListAdapter adapter;
	OperateClickListener(EventListAdapter adapter, Event event)
	{
		this.adapter = adapter;
		this.event = event;
	}

	public void onClick(View view) {
		if(adapter.orderActionListener != null)
		{
			adapter.orderActionListener.onOrderAction((String)view.getTag(), event.getOrder_user_id());
		}
	}
}
