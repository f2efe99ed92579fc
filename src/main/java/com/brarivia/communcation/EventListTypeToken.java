/*
 * Captures the generic type List<Event> for Gson through a TypeToken subclass, keeping the
 * creating EventComImpl in a field.
 */
package com.brarivia.communcation;

import com.brarivia.model.event.Event;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EventListTypeToken extends TypeToken<List<Event>> {
	
	EventListTypeToken(EventComImpl eventComImpl) {
		this.eventComImpl = eventComImpl;
	}

	final EventComImpl eventComImpl;
}
