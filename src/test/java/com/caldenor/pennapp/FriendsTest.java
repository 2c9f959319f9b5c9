/*
 * Checks how contacts' RSVPs appear in the app: in the Friends list tab, in an event's Friend tab
 * and on the RSVP button. attends posts an RSVP through Utils.sayAttending before the app
 * launches, so the events loaded at launch already carry it. The three constants match
 * StubContacts entries; the other number used belongs to no contact.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.caldenor.pennapp.stubs.StubContacts;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends AppTest {
	private static final String ALICE = "2155550101", BOB = "2155550102", CAROL = "2155550103";

	/** Says, as that phone's app would, that it attends the event with this title and location. */
	private static void attends(String number, String title, String location) {
		// The event sent carries only a title and a location.
		Utils.sayAttending(new EventItem().setTitle(title).setLocation(location), number);
	}

	private static int icon(ImageView view) {
		// Returns the resource id the view's drawable was made from, so a placeholder can be told
		// apart from a contact photo.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void friendsListsFutureEventsThatContactsAttendMostAttendingFirst() throws Exception {
		// Traced: Spring Fling has two contacts and Poetry Slam has one. Alumni Brunch has a
		// contact but lies in the past in the sample data. Robotics Demo Day has only a number
		// that no contact has. So only the first two are listed, the one with more contacts first.
		attends(CAROL, "Poetry Slam", "The Rotunda");
		attends(ALICE, "Spring Fling Concert", "College Green");
		attends(BOB, "Spring Fling Concert", "College Green");
		attends(ALICE, "Alumni Brunch", "Houston Hall");
		attends("2675550199", "Robotics Demo Day", "Levine Hall");

		PennAppLauncher app = Start.launch();

		assertEquals(List.of("Spring Fling Concert", "Poetry Slam"), titles(tab(app, "Friends")));
	}

	@Test
	public void theFriendTabShowsTheAttendingContactsWithTheirPhotoOrThePlaceholder() throws Exception {
		attends(ALICE, "Spring Fling Concert", "College Green");
		attends(BOB, "Spring Fling Concert", "College Green");
		PennAppLauncher app = Start.launch();

		TabbedEvent page = open(tab(app, "Friends"), "Spring Fling Concert");
		page.getTabHost().setCurrentTabByTag("friend");
		GridView grid = page.getLocalActivityManager().getCurrentActivity().findViewById(R.id.FriendGridView);
		// One cell for each of the two attending contacts, in the order they sent their RSVPs.
		assertEquals(2, grid.getAdapter().getCount());
		ImageView alice = grid.getAdapter().getView(0, null, grid).findViewById(R.id.comment_item_icon);
		ImageView bob = grid.getAdapter().getView(1, null, grid).findViewById(R.id.comment_item_icon);
		assertEquals(List.of("Alice Adams", ALICE), Start.texts(grid.getAdapter().getView(0, null, grid)));
		assertEquals(List.of("Bob Brown", BOB), Start.texts(grid.getAdapter().getView(1, null, grid)));
		// ALICE's contact has a photo 16 pixels wide; BOB's has none, so his cell falls back to
		// friend_logo.
		assertNotEquals(R.drawable.friend_logo, icon(alice));
		assertEquals(16, alice.getDrawable().getIntrinsicWidth());
		assertEquals(R.drawable.friend_logo, icon(bob));
	}

	@Test
	public void rsvpRecordsThePhoneNumberOnceAndShowsItIsDone() throws Exception {
		PennAppLauncher app = Start.launch();
		Activity page = tab(app, "New!");
		EventItem e = EventList.getSelectedEvent();
		ImageButton rsvp = page.findViewById(R.id.RSVPButton);
		assertEquals(R.drawable.rsvp, icon(rsvp));

		rsvp.performClick();
		assertEquals(R.drawable.rsvp_done, icon(rsvp));
		// The second tap sends nothing more, so the server holds this phone's number exactly once.
		rsvp.performClick();
		assertEquals(List.of(StubContacts.MY_NUMBER), server.attendees(e.hash()));

		Activity reopened = open(tab(app, "All"), e.getTitle()).getLocalActivityManager().getCurrentActivity();
		// Opening the event again from All still shows the done icon.
		assertEquals(R.drawable.rsvp_done, icon(reopened.findViewById(R.id.RSVPButton)));
	}

	@Test
	public void rsvpThatCannotReachTheServerLeavesTheIconUndone() throws Exception {
		Activity page = tab(Start.launch(), "New!");
		// The server goes down only after launch, so the events load but the RSVP cannot be sent.
		serverDown();
		ImageButton rsvp = page.findViewById(R.id.RSVPButton);

		rsvp.performClick();
		assertEquals(R.drawable.rsvp, icon(rsvp));
	}
}
