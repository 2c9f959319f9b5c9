/*
 * Lists every event, including past and undated ones, sorted by title.
 */
package com.caldenor.pennapp;

import java.util.Comparator;

public class ListAll extends ListTemplate {
	protected void setup() {
		setTag("All");
		setIconRes(R.drawable.all_tab32);
		setLayout(R.layout.list_item);
	}
	
	protected Comparator<EventItem> getComparator() {
		return new AlphabeticComparator();
	}
	
	/**
	 * Overrides the base rule, which keeps only events whose time is later than now.
	 */
	protected boolean filter(EventItem e) {
		return true;
	}
	
	class AlphabeticComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			return e1.getTitle().compareTo(e2.getTitle());
		}
	}
}
