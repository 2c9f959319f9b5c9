/*
 * Lists upcoming events, since it keeps the base filter, ordered by cost from the cheapest.
 */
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
		return new PriceComparator();
	}
	
	class PriceComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			// Cheaper events first; any difference in cost orders the two.
			double difference = e1.getCost() - e2.getCost();
			// Only the sign of the difference is returned: costs 3.5 and 3.0 give 0.5, so 1, and
			// the pricier event goes after.
			if(difference > 0) {
				return 1;
			} else if (difference < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
