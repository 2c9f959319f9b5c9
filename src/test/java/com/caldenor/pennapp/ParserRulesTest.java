/*
 * Checks how the sample feeds and small hand-written feeds become events. GCParser reads calendar
 * entries; ParserRss reads RSS items whose CDATA description holds date, time, place and cost in a
 * definition list. Hand-written feeds go to a temporary file, and its file: URI is read like any
 * other feed URL. Each event is printed to one line so a single assertion checks every field.
 */
package com.caldenor.pennapp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules by which the feeds of the sample data become events. */
public class ParserRulesTest extends AppTest {
	private static String when(EventItem e) {
		// Prints "null" for an event with no time, so such entries can be compared as text too.
		return e.getTime() == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getTime().getTime());
	}

	/** A feed written to a file, as a URL that the parsers read. */
	private static String feed(String xml) throws IOException {
		File f = File.createTempFile("feed", ".xml");
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
		return f.toURI().toString();
	}

	private static String item(String title, String link, String date, String time, String where, String cost) {
		// A null link leaves out the link element. A null date leaves out the whole description,
		// so time, place and cost are then ignored.
		return "<item><title>" + title + "</title>" + (link == null ? "" : "<link>" + link + "</link>")
				+ (date == null ? "" : "<description><![CDATA[<dl><dt>Date</dt><dd>" + date + "</dd><dt>Time</dt><dd>"
						+ "Start Time(s): " + time + "</dd><dt>Where</dt><dd>" + where + "</dd><dt>Cost</dt><dd>"
						+ "Admission: " + cost + "</dd></dl><p>Details.</p>]]></description>") + "</item>";
	}

	@Test
	public void calendarEntriesTakeTheirStartTimeDateOnlyOrNone() {
		List<EventItem> events = GCParser.parseCalendar(
				"http://www.google.com/calendar/feeds/calendar-owner%40example.com/public/full");
		List<String> read = new ArrayList<>();
		for (EventItem e : events)
			read.add(e.getTitle() + "|" + when(e) + "|" + e.getLocation() + "|" + e.getDescription());
		// Study Break has only a date, so it starts at 00:00 with an empty location. Reading Week
		// has no start, so its time is null.
		assertEquals(List.of(
				"Spring Fling Concert|2030-04-12 19:30|College Green|Live music on the green all evening.",
				"Robotics Demo Day|2030-03-02 14:00|Levine Hall|Student teams show the robots they built this term.",
				"Alumni Brunch|2011-09-10 11:00|Houston Hall|Brunch with the class of 2001.",
				"Study Break|2030-05-01 00:00||Free snacks during finals, all day.",
				"Reading Week|null|Van Pelt Library|The libraries stay open late."), read);
	}

	@Test
	public void aCalendarPlaceWithoutItsNameLeavesTheLocationEmpty() throws Exception {
		List<EventItem> events = GCParser.parseCalendar(feed("<feed xmlns:gd=\"http://schemas.google.com/g/2005\">"
				+ "<entry><title>Open Day</title><gd:where/><gd:when startTime=\"2030-06-01T10:00:00\"/></entry></feed>"));
		// A gd:where element with no place name gives an empty location, not null.
		assertEquals("Open Day|2030-06-01 10:00|", events.get(0).getTitle() + "|" + when(events.get(0)) + "|"
				+ events.get(0).getLocation());
	}

	@Test
	public void rssItemsTakeDateTimePriceLocationImageAndDetailFromTheirDescription() {
		// The context is set before parsing because item images are downloaded while the feed is
		// read.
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
		// The first item's image was downloaded and kept as jpeg.png's file; the second item has
		// none.
		assertEquals("jazz.png", events.get(0).getImage().getName());
		assertNull(events.get(1).getImage());
		assertEquals("215-555-0199", events.get(0).getPhoneNumber());
	}

	@Test
	public void rssItemsKeepTheirOwnFieldsBesideItemsWithoutLinkOrDescription() throws Exception {
		Downloader.setContext(RuntimeEnvironment.getApplication());
		List<EventItem> events = ParserRss.parseRSS(feed("<rss><channel>"
				+ item("Late Set", "http://x.example/1", "04-20-2030", "10:30-11 pm", "Ortlieb Hall", "$12.50")
				+ item("Lunch Talk", null, "04-21-2030", "12-2 pm", "Houston Hall", "$3")
				+ item("Mystery", "http://x.example/3", null, null, null, null)
				+ item("Last Call", "http://x.example/4", "04-22-2030", "8 pm", "The Rotunda", "$5")
				+ "</channel></rss>"));
		List<String> read = new ArrayList<>();
		for (EventItem e : events)
			read.add(e.getTitle() + "|" + e.getCost() + "|" + e.getLocation() + "|" + e.getWebsite());
		// Lunch Talk has no link and gets an empty website. Mystery has no description and gets
		// cost 0.0 and an empty location. Neither takes on values from its neighbors.
		assertEquals(List.of("Late Set|12.5|Ortlieb Hall|http://x.example/1", "Lunch Talk|3.0|Houston Hall|",
				"Mystery|0.0||http://x.example/3", "Last Call|5.0|The Rotunda|http://x.example/4"), read);
		// A time range such as "10:30-11 pm" takes the pm of its end, giving 22:30. "12-2 pm"
		// starts at noon (12:00), and "8 pm" gives 20:00.
		assertEquals("2030-04-20 22:30", when(events.get(0)));
		assertEquals("2030-04-21 12:00", when(events.get(1)));
		assertEquals("2030-04-22 20:00", when(events.get(3)));
	}
}
