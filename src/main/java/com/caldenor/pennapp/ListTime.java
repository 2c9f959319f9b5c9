/*
 * Lists upcoming events in order of start time, earliest first.
 */
package com.caldenor.pennapp;

import java.util.Comparator;

public class ListTime extends ListTemplate {
	@Override
	protected void setup() {
		setTag("Time");
		setIconRes(R.drawable.time_tab32);
		setLayout(R.layout.list_item);
	}
	
	@Override
	protected Comparator<EventItem> getComparator() {
		return new ChronologicalComparator();
	}
	
	class ChronologicalComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			// The base filter drops events with no time, so getTime is never null here.
			return e1.getTime().compareTo(e2.getTime());
		}
	}

}
