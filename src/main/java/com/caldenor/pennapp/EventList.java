/*
 * Static store, shared across screens, of the loaded events and the one currently selected.
 * getSelectedEvent picks a random event the first time it is called with nothing selected, and
 * returns null while the list is empty.
 */
package com.caldenor.pennapp;

import java.util.ArrayList;
import java.util.List;

public class EventList {
	
	// static because this guy is shared all over!
	private static EventItem selectedEvent = null;
	private static ArrayList<EventItem> events = new ArrayList<EventItem>();
	
	public static void setSelectedEvent(EventItem e) {
		selectedEvent = e;
	}
	
	public static EventItem getSelectedEvent() {
		if (selectedEvent == null)
			randomizeEvent();
		return selectedEvent;
	}
	
	public static void randomizeEvent() {
		if (events.size() > 0)
			selectedEvent = events.get( (int)(Math.random() * events.size()) );
	}
	
	public static void clearEvents() {
		// Replaces the list instead of clearing it, so a list obtained earlier from getEvents
		// keeps its old contents.
		events = new ArrayList<EventItem>();
	}
	
	public static void addEvent(EventItem e) {
		events.add(e);
	}
	
	public static void addEvents(List<EventItem> l) {
		events.addAll(l);
	}
	
	public static ArrayList<EventItem> getEvents() {
		// Returns the live list, so changes made by callers show up here.
		return events;
	}
}
