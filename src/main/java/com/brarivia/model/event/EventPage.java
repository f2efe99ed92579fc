/*
 * One page of events, holding the current page number, the page count and the event list, with
 * plain getters and setters.
 */
package com.brarivia.model.event;

import java.util.List;

public class EventPage {
	private int Current_page;
	private int Page_count;
	private List<Event> Event_List;

	public int getCurrent_page() {
		return Current_page;
	}

	/**
	 * Returns the stored list reference, or null if it was never set.
	 */
	public List<Event> getEvent_List() {
		return Event_List;
	}

	public int getPage_count() {
		return Page_count;
	}

	public void setCurrent_page(int current_page) {
		Current_page = current_page;
	}

	public void setEvent_List(List<Event> event_List) {
		Event_List = event_List;
	}

	public void setPage_count(int page_count) {
		Page_count = page_count;
	}

}
