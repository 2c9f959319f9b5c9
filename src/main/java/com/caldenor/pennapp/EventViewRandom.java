/*
 * Shows a random event on request: randomizeOnNextTabChange sets a static flag that the next
 * onResume uses once and then clears.
 */
package com.caldenor.pennapp;

public class EventViewRandom extends EventView {
	private static boolean randomize = false;
	
	public static void randomizeOnNextTabChange() {
		randomize = true;
	}

	protected void onResume() {
		// Select a random event if one was requested.
		if(randomize) {
			EventList.randomizeEvent();
			updateText();
			randomize = false;
		}
		
		// The icon is set both ways here, because the event shown may have changed since onCreate
		// set it.
		EventItem e = EventList.getSelectedEvent();
		if (Utils.personIsAttending(e, ContactList.getMyNum(EventViewRandom.this))) {
			rButton.setImageResource(R.drawable.rsvp_done);
			rButton.invalidate();
		} else {
			rButton.setImageResource(R.drawable.rsvp);
		}
		super.onResume();
	}
}
