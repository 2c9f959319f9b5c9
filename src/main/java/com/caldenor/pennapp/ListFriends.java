/*
 * Lists upcoming events that at least one contact attends, with the most attended first.
 */
package com.caldenor.pennapp;

import java.util.Comparator;

public class ListFriends extends ListTemplate {
	@Override
	protected void setup() {
		setTag("Friends");
		setIconRes(R.drawable.friends_tab32);
		setLayout(R.layout.list_item);
	}
	
	@Override
	protected Comparator<EventItem> getComparator() {
		return new AttendingContactsCountComparator();
	}
	
	@Override
	protected boolean filter(EventItem e) {
		return super.filter(e) && e.getAttendingContactsCount() > 0;
	}
	
	class AttendingContactsCountComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			// Sorts in descending order: counts 5 and 2 give 2 - 5 = -3, so the event with 5 sorts
			// first.
			return e2.getAttendingContactsCount() - e1.getAttendingContactsCount();
		}
	}
}
