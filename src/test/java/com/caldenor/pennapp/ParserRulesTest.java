package com.caldenor.pennapp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules by which the feeds of the sample data become events. */
public class ParserRulesTest extends AppTest {
	private static String when(EventItem e) {
		return e.getTime() == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getTime().getTime());
	}

	@Test
	public void calendarEntriesTakeTheirStartTimeDateOnlyOrNone() {
		List<EventItem> events = GCParser.parseCalendar(
				"http://www.google.com/calendar/feeds/calendar-owner%40example.com/public/full");
		List<String> read = new ArrayList<>();
		for (EventItem e : events)
			read.add(e.getTitle() + "|" + when(e) + "|" + e.getLocation() + "|" + e.getDescription());
		assertEquals(List.of(
				"Spring Fling Concert|2030-04-12 19:30|College Green|Live music on the green all evening.",
				"Robotics Demo Day|2030-03-02 14:00|Levine Hall|Student teams show the robots they built this term.",
				"Alumni Brunch|2011-09-10 11:00|Houston Hall|Brunch with the class of 2001.",
				"Study Break|2030-05-01 00:00||Free snacks during finals, all day.",
				"Reading Week|null|Van Pelt Library|The libraries stay open late."), read);
	}

	@Test
	public void rssItemsTakeDateTimePriceLocationImageAndDetailFromTheirDescription() {
		Downloader.setContext(RuntimeEnvironment.getApplication());
		List<EventItem> events = ParserRss.parseRSS(
				"http://feedproxy.example/pipe.php?url=http://www.phillyfunguide.com/feeds/event/rss/32/");
		List<String> read = new ArrayList<>();
		for (EventItem e : events)
			read.add(e.getTitle() + "|" + when(e) + "|" + e.getCost() + "|" + e.getLocation() + "|"
					+ e.getDescription() + "|" + e.getWebsite());
		assertEquals(List.of(
				"Jazz at World Cafe|2030-04-20 19:30|15.0|World Cafe Live|An evening of live jazz upstairs."
						+ "|http://www.phillyfunguide.com/event/101",
				"Farmers Market|2030-03-16 10:00|0.0|Rittenhouse Square|Fresh produce from local farms."
						+ "|http://www.phillyfunguide.com/event/102",
				"Poetry Slam|2030-05-02 20:00|5.0|The Rotunda|Open mic, sign up at the door."
						+ "|http://www.phillyfunguide.com/event/103",
				"Old Film Night|2011-09-10 19:00|8.0|Ritz Bourse|Silent films with a live organ."
						+ "|http://www.phillyfunguide.com/event/104"), read);
		assertEquals("jazz.png", events.get(0).getImage().getName());
		assertNull(events.get(1).getImage());
		assertEquals("215-555-0199", events.get(0).getPhoneNumber());
	}
}
