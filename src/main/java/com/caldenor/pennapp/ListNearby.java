/*
 * Lists upcoming events, since it keeps the base filter, ordered from the smallest distance to the
 * largest.
 */
package com.caldenor.pennapp;

import java.util.Comparator;

public class ListNearby extends ListTemplate {
	@Override
	protected void setup() {
		setTag("Nearby");
		setIconRes(R.drawable.map_tab32);
		setLayout(R.layout.list_item);
	}
	
	@Override
	protected Comparator<EventItem> getComparator() {
		return new DistanceComparator();
	}
	
	class DistanceComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			// Double.compare also places NaN after every other distance.
			return Double.compare(e1.getDistance(), e2.getDistance());
		}
	}
}
