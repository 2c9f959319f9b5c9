/*
 * Base class for the app tests. Before each test it starts StubServer, clears what the server
 * recorded and clears EventList's static selection, so no test sees state left by another. The
 * helpers turn screen actions into values that tests can compare. Switching a tab gives back the
 * tab's hosted activity, and a list tab gives back its event titles. Tapping a row gives back the
 * TabbedEvent that the app asked to start, built from that same intent.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.caldenor.pennapp.stubs.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, and ways to reach the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// Reset runs every time, so counts such as pictures or attendees hold only what this test
		// sent.
		server.reset();
		EventList.setSelectedEvent(null);
	}

	/** Points the HTTP proxy at a closed port, as if no server could be reached. */
	protected static void serverDown() throws IOException {
		// Port 0 lets the system pick a free port. Closing the socket at the end of the try block
		// leaves nothing listening there, so connections through the proxy are refused. Only
		// http.proxyPort is changed, and it stays set for the rest of the test.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Goes to the tab with this tag and returns its activity. */
	protected static Activity tab(PennAppLauncher app, String tag) {
		app.getTabHost().setCurrentTabByTag(tag);
		return app.getLocalActivityManager().getCurrentActivity();
	}

	protected static List<String> titles(Activity list) {
		List<String> titles = new ArrayList<>();
		// The activity must be a ListActivity whose adapter holds EventItems, or the casts throw.
		ListAdapter adapter = ((ListActivity) list).getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((EventItem) adapter.getItem(i)).getTitle());
		return titles;
	}

	protected static EventItem event(String title) {
		// The first event with an equal title wins; no match fails the test with an error that
		// names the title.
		for (EventItem e : EventList.getEvents())
			if (e.getTitle().equals(title))
				return e;
		throw new AssertionError("no event " + title);
	}

	protected static boolean isFuture(String title) {
		Calendar time = event(title).getTime();
		// An event with no time counts as not in the future.
		return time != null && Calendar.getInstance().before(time);
	}

	/** Taps the row of this event in a list tab; returns the TabbedEvent that it starts. */
	protected static TabbedEvent open(Activity list, String title) {
		ListActivity l = (ListActivity) list;
		// The title must be listed: indexOf gives -1 otherwise, and building row -1 fails.
		int row = titles(list).indexOf(title);
		// A fresh row view is built for the click, and both the position and the id passed are the
		// row index.
		l.getListView().performItemClick(l.getListAdapter().getView(row, null, l.getListView()), row, row);
		return started(TabbedEvent.class);
	}

	/** The activity that the app asked to start last, started. */
	protected static <T extends Activity> T started(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Failing here means the app started a different activity; a null intent throws before the
		// comparison.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building the activity from the recorded intent passes along any extras the app put in
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
