/*
 * Captures the generic type List<Event> for Gson through a second TypeToken subclass, keeping the
 * creating EventComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.event.Event;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EventListTypeTokenSecond extends TypeToken<List<Event>> {
	
	EventListTypeTokenSecond(EventComImpl eventComImpl) {
		this.eventComImpl = eventComImpl;
	}

	final EventComImpl eventComImpl;
}
