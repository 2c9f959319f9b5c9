/*
 * Checks two parts that are built directly instead of through the screens. The first is DescView
 * for a chosen event. The second is ParserPenn reading its feed. Start.launch runs first so the
 * events are loaded before one is looked up by title and set as the selection.
 */
package com.caldenor.pennapp;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The description page and the Penn feed, which no screen of the app reaches yet. */
public class DescriptionTest extends AppTest {
	@Test
	public void theDescriptionPageShowsTitleInfoAndFullDescription() throws Exception {
		Start.launch();
		EventList.setSelectedEvent(event("Spring Fling Concert"));

		// DescView is built with no intent, so what it shows can only come from the selection set
		// above.
		Activity page = Robolectric.buildActivity(DescView.class).setup().get();

		assertEquals(List.of("Where-You-App?", "Spring Fling Concert",
				"Date: Fri Apr 12, 2030\nTime: 7:30 PM\nCost: Free!\nLocation: College Green",
				"Live music on the green all evening."), Start.texts(page.getWindow().getDecorView()));
	}

	@Test
	@Config(qualifiers = "fr")
	public void pennFeedItemsTakeTheirDescriptionFromTheLinkedPage() {
		List<String> read = new ArrayList<>();
		for (EventItem e : ParserPenn.parseRSS("http://pennevents.example/rss/"))
			read.add(e.getTitle() + "|" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getTime().getTime())
					+ "|" + e.getLocation() + "|" + e.getDescription());

		// Items whose linked page gives no description end with a single space, not an empty
		// string.
		assertEquals(List.of(
				"Hackathon Kickoff|2030-09-14 18:30|Levine Hall|Form a team and build something in 24 hours.",
				"Open Lab|2030-10-04 17:00|Moore Building| ",
				"Chess Club Open Night|2030-10-03 19:00|Houston Hall|Boards for every level, coaches on hand.",
				"Robot Race|2030-10-05 12:00|Towne Building| "), read);
	}
}
