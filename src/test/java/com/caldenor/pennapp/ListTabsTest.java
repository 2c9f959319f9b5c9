/*
 * Checks the list tabs against the sample data, and the event page opened from them. Time, Nearby
 * and Price hold only future events. Time sorts by start, and Price sorts by cost with gaps under
 * one honored. All lists every event, past ones included, by title. The expected future list is
 * built in setup, because whether the fixed event still lies ahead depends on the clock when the
 * test runs.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.app.ListActivity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListTabsTest extends AppTest {
	private PennAppLauncher app;
	// the sample data's future events by start time, CaldeNor (today at 18:00) first while it is ahead
	private final List<String> future = new ArrayList<>();

	@Before
	public void launch() throws Exception {
		app = Start.launch();
		if (isFuture("CaldeNor"))
			future.add("CaldeNor");
		// The sample events ahead of now, in start order.
		future.addAll(List.of("Robotics Demo Day", "Farmers Market", "Spring Fling Concert",
				"Jazz at World Cafe", "Study Break", "Poetry Slam"));
	}

	@Test
	public void timeListsFutureEventsByStartTime() {
		Activity time = tab(app, "Time");
		assertEquals(future, titles(time));

		ListActivity list = (ListActivity) time;
		int jazz = future.indexOf("Jazz at World Cafe");
		List<String> row = Start.texts(list.getListAdapter().getView(jazz, null, list.getListView()));
		// A row shows the title, then one line with the date, start time and location.
		assertEquals(List.of("Jazz at World Cafe", "Sat Apr 20, 2030 - 7:30 PM, World Cafe Live"), row);
	}

	@Test
	public void nearbyListsTheFutureEvents() {
		// Compared as sets, so only which events appear is checked, not their order.
		assertEquals(new HashSet<>(future), new HashSet<>(titles(tab(app, "Nearby"))));
	}

	@Test
	public void priceListsFutureEventsByCost() {
		List<Double> costs = new ArrayList<>();
		List<String> titles = titles(tab(app, "Price"));
		for (String title : titles)
			costs.add(event(title).getCost());
		assertEquals(new HashSet<>(future), new HashSet<>(titles));
		// Of the future events, only Poetry Slam at 5.0 and Jazz at 15.0 cost anything, so they
		// end the list in that order and every earlier cost is 0.0.
		assertEquals(List.of(5.0, 15.0), costs.subList(costs.size() - 2, costs.size()));
		assertEquals(List.of(0.0), new ArrayList<>(new HashSet<>(costs.subList(0, costs.size() - 2))));
	}

	@Test
	public void priceOrdersCostsThatDifferByLessThanOne() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Both are set for tomorrow so they count as future. They are added after launch, so the
		// Price tab must read the events when it is shown.
		EventList.addEvent(new EventItem().setTitle("Bake Sale").setCost(0.8).setTime(tomorrow));
		EventList.addEvent(new EventItem().setTitle("Coffee Hour").setCost(0.4).setTime(tomorrow));

		List<String> titles = titles(tab(app, "Price"));
		// Costs of 0.4 and 0.8 must still sort apart and below 5.0, so a difference under one has
		// to decide the order.
		assertTrue(titles.indexOf("Coffee Hour") < titles.indexOf("Bake Sale"));
		assertTrue(titles.indexOf("Bake Sale") < titles.indexOf("Poetry Slam"));
	}

	@Test
	public void allListsEveryEventByTitle() {
		assertEquals(List.of("Alumni Brunch", "CaldeNor", "Farmers Market", "Jazz at World Cafe",
				"Old Film Night", "Poetry Slam", "Reading Week", "Robotics Demo Day",
				"Spring Fling Concert", "Study Break"), titles(tab(app, "All")));
	}

	@Test
	public void theEventPageShowsTheDetailsAndTheImageOrThePlaceholder() {
		Activity jazz = open(tab(app, "All"), "Jazz at World Cafe").getLocalActivityManager().getCurrentActivity();
		assertEquals(List.of("Jazz at World Cafe",
				"Date: Sat Apr 20, 2030\nTime: 7:30 PM\nCost: $15.00\nLocation: World Cafe Live",
				"An evening of live jazz upstairs."), Start.texts(jazz.getWindow().getDecorView()));
		ImageView image = jazz.findViewById(R.id.RSSImageView);
		// 160 is the width of the downloaded image; the Poetry Slam page below has no image and
		// shows the no_rss placeholder.
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
		assertNotEquals(R.drawable.no_rss, shadowOf(image.getDrawable()).getCreatedFromResId());

		Activity poetry = open(tab(app, "All"), "Poetry Slam").getLocalActivityManager().getCurrentActivity();
		assertEquals("Date: Thu May 2, 2030\nTime: 8:00 PM\nCost: $5.00\nLocation: The Rotunda",
				((TextView) poetry.findViewById(R.id.InfoTextView)).getText().toString());
		image = poetry.findViewById(R.id.RSSImageView);
		assertEquals(R.drawable.no_rss, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(Start.texts(poetry.getWindow().getDecorView()).contains("Open mic, sign up at the door."));
	}

	@Test
	public void anImageCutOffMidwayIsNotKeptAsDownloaded() throws Exception {
		// Backlog 5, on loopback only. try-with-resources closes the socket, which makes accept
		// throw and ends the thread's loop.
		try (ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try {
					for (;;)
						try (Socket s = cut.accept()) {
							// The request is read once, without parsing, before the cut-off reply
							// is sent.
							s.getInputStream().read(new byte[4096]);
							// announces a chunk of 4096 bytes and sends 3
							s.getOutputStream().write(
									"HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\nPNG".getBytes());
						}
				} catch (IOException closed) {
				}
			}).start();
			String url = "http://" + cut.getInetAddress().getHostAddress() + ":" + cut.getLocalPort() + "/cut.png";

			assertNull(new EventItem().setImage(url).getImage());
			// Asked a second time, so nothing kept from the cut-off first attempt may be reused as
			// the image.
			assertNull(new EventItem().setImage(url).getImage());
		}
	}
}
