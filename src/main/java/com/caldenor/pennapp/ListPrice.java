package com.caldenor.pennapp;

import java.util.Comparator;

public class ListPrice extends ListTemplate {
	@Override
	protected void setup() {
		setTag("Price");
		setIconRes(R.drawable.price_tab32);
		setLayout(R.layout.list_item);
	}
	
	@Override
	protected Comparator<EventItem> getComparator() {
		return new FriendsCountComparator();
	}
	
	class FriendsCountComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			// Rounds the difference away from zero. Differences under 0.5 therefore compare as
			// equal: 2.00 vs 1.75 gives 0, while 3.00 vs 1.80 gives 1.
			double difference = e1.getCost() - e2.getCost();
			if(difference > 0) {
				return (int)(difference + 0.5);
			} else if (difference < 0) {
				return (int)(difference - 0.5);
			} else {
				return 0;
			}
		}
	}
}
