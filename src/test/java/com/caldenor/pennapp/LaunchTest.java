/*
 * Checks what the app shows at startup. With the server reachable, it loads the fixed event, then
 * the calendar events, then the RSS events, and builds six tabs. With the server unreachable, it
 * keeps only the fixed event. It also checks that the New! tab picks another random event each
 * time it is shown again.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.widget.TextView;

import com.caldenor.pennapp.stubs.StubContacts;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class LaunchTest extends AppTest {
	@Test
	public void launchLoadsTheFixedEventAndBothFeedsAndBuildsTheTabs() throws Exception {
		PennAppLauncher app = Start.launch();

		// The window title is the app name followed by the current tab's label.
		assertEquals("Where-You-App? - New!", app.getTitle().toString());
		assertEquals(List.of("New!", "Time", "Nearby", "Price", "Friends", "All"), Start.tabs(app.getTabHost()));
		List<String> titles = new ArrayList<>();
		for (EventItem e : EventList.getEvents())
			titles.add(e.getTitle());
		// The fixed event comes first, then the calendar feed in its own order, then the RSS feed
		// in its own order.
		assertEquals(List.of("CaldeNor", "Spring Fling Concert", "Robotics Demo Day", "Alumni Brunch",
				"Study Break", "Reading Week", "Jazz at World Cafe", "Farmers Market", "Poetry Slam",
				"Old Film Night"), titles);
		assertEquals("UPenn, Weiss Tech House", event("CaldeNor").getLocation());
	}

	@Test
	public void withNoServerReachableTheAppStartsWithTheFixedEventOnly() throws Exception {
		StubContacts.install();
		serverDown();
		// The activity is built directly, because Start.launch would start the server again and
		// pick the activity from the manifest.
		PennAppLauncher app = Robolectric.buildActivity(PennAppLauncher.class).setup().get();

		assertEquals(1, EventList.getEvents().size());
		assertEquals("CaldeNor", Start.texts(tab(app, "New!").getWindow().getDecorView()).get(0));
		assertEquals(List.of("CaldeNor"), titles(tab(app, "All")));
	}

	@Test
	public void theNewTabShowsAnotherRandomEventAfterAnotherTabWasVisited() throws Exception {
		PennAppLauncher app = Start.launch();
		String first = shownTitle(tab(app, "New!"));
		assertEquals(EventList.getSelectedEvent().getTitle(), first);

		String shown = first;
		// A random pick may repeat the same event, so the test switches tabs up to 40 times and
		// stops at the first different title.
		for (int i = 0; i < 40 && shown.equals(first); i++) {
			tab(app, "Time");
			shown = shownTitle(tab(app, "New!"));
			assertEquals(EventList.getSelectedEvent().getTitle(), shown);
		}
		assertNotEquals(first, shown);
	}

	private static String shownTitle(Activity page) {
		return ((TextView) page.findViewById(R.id.TitleTextView)).getText().toString();
	}
}
