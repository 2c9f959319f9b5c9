/*
 * Drives the event pages of a launched app: the page on the New! tab, and TabbedEvent pages opened
 * from a list or from the More button. The helpers tap the Comment button and fill in its dialog,
 * or tap Photo and answer the camera intent with a bitmap or a cancel. The tests then check what
 * StubServer stored under the event's hash, or what the Photo and Comment tabs list. The setup
 * keeps the New! page and the event it selected, so most tests work on that one event.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event's own tabs, and the comments and photos sent from its page. */
public class EventTabsTest extends AppTest {
	private PennAppLauncher app;
	private Activity page;
	private EventItem event;

	@Before
	public void launch() throws Exception {
		app = Start.launch();
		page = tab(app, "New!");
		// Read after the New! tab is shown, so this is the event that page displays.
		event = EventList.getSelectedEvent();
	}

	private static List<String> tabs(TabbedEvent tabbed) {
		return Start.tabs(tabbed.getTabHost());
	}

	private static String shownTitle(TabbedEvent tabbed) {
		// The current activity is the Event tab's, since a TabbedEvent opens on that tab.
		Activity info = tabbed.getLocalActivityManager().getCurrentActivity();
		return ((TextView) info.findViewById(R.id.TitleTextView)).getText().toString();
	}

	/** Writes a comment in the dialog of the page's Comment button and taps Ok. */
	private static void comment(Activity page, String name, String text, Boolean like) {
		page.findViewById(R.id.commentButton).performClick();
		// The Comment button's dialog is the newest one, because nothing else opened a dialog
		// after the click.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.Name)).setText(name);
		((EditText) dialog.findViewById(R.id.EditText01)).setText(text);
		// With null, neither radio button is checked here; the empty comment in the upload test
		// shows that such a comment is sent with 0.
		if (like != null)
			((RadioButton) dialog.findViewById(like ? R.id.Like : R.id.Dislike)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the Ok button posted to the main thread before the
		// test checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the page's Photo button; the camera answers with this picture, or is cancelled. */
	private static void photo(Activity page, Bitmap picture) {
		page.findViewById(R.id.photoButton).performClick();
		// No camera actually runs: its intent is taken from Robolectric's record and answered
		// through receiveResult.
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancel comes back with no intent. A capture comes back with the bitmap under the
		// "data" extra.
		shadowOf(page).receiveResult(camera, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				picture == null ? null : new Intent().putExtra("data", picture));
	}

	/**
	 * A 40 by 30 bitmap of one solid color; the Photo tab test checks for the width of 40.
	 */
	private static Bitmap picture(int color) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static List<String> texts(String tag, TabbedEvent tabbed) {
		// Switching to the tag first makes that tab's list activity the current one.
		tabbed.getTabHost().setCurrentTabByTag(tag);
		ListActivity list = (ListActivity) tabbed.getLocalActivityManager().getCurrentActivity();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++)
			texts.addAll(Start.texts(list.getListAdapter().getView(i, null, list.getListView())));
		return texts;
	}

	@Test
	public void anEventOpensInItsOwnTabsFromAListAndFromTheMoreButton() {
		// Opening from a list lands on the eventview tab, with the tapped event's title.
		TabbedEvent fromList = open(tab(app, "All"), "Farmers Market");
		assertEquals(List.of("Event", "Photo", "Comment", "Friend"), tabs(fromList));
		assertEquals("eventview", fromList.getTabHost().getCurrentTabTag());
		assertEquals("Farmers Market", shownTitle(fromList));

		// More starts a TabbedEvent for the current selection, so its title must match the
		// selected event's title.
		tab(app, "New!").findViewById(R.id.moreButton).performClick();
		TabbedEvent fromMore = started(TabbedEvent.class);
		assertEquals(List.of("Event", "Photo", "Comment", "Friend"), tabs(fromMore));
		assertEquals(EventList.getSelectedEvent().getTitle(), shownTitle(fromMore));
	}

	@Test
	public void okInTheCommentDialogUploadsNameLikeAndComment() {
		// Each comment is stored as one file of three lines: name, like flag and text. Like true
		// gives 1, and the empty comment with no choice gives "\n0\n", so an empty comment is
		// still sent.
		comment(page, "Ann", "Great show", true);
		comment(page, "", "", null);

		List<String> received = new ArrayList<>();
		for (byte[] file : server.comments(event.hash()))
			received.add(new String(file));
		assertEquals(List.of("Ann\n1\nGreat show", "\n0\n"), received);
	}

	@Test
	public void aCommentThatCannotBeSentSaysSo() throws Exception {
		// The proxy is pointed at a closed port before Ok is tapped, so the upload fails and the
		// app shows a toast.
		serverDown();
		comment(page, "Ann", "Great show", true);
		assertEquals("Your comment could not be sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCommentTabListsTheCommentsInTheOrderSentLeavingOutEmptyOnes() {
		TabbedEvent tabbed = open(tab(app, "All"), "Poetry Slam");
		Activity info = tabbed.getLocalActivityManager().getCurrentActivity();
		// The newline inside this comment is shown as a space in its row.
		comment(info, "Ann", "Loved it,\nwill come back", true);
		// Sent with an empty name and text, this comment must not appear in the tab.
		comment(info, "", "", true);
		comment(info, "Ben", "Too loud", false);

		// Rows keep the order in which the comments were sent. Row 1 is therefore the third
		// comment, with the empty one left out.
		assertEquals(List.of("Ann says:", "\"Loved it, will come back\" ", "Ben says:", "\"Too loud\" "),
				texts("comment", tabbed));
		ListAdapter rows = ((ListActivity) tabbed.getLocalActivityManager().getCurrentActivity()).getListAdapter();
		ImageView like = rows.getView(0, null, null).findViewById(R.id.comment_item_icon);
		ImageView dislike = rows.getView(1, null, null).findViewById(R.id.comment_item_icon);
		assertEquals(R.drawable.comment_logo, shadowOf(like.getDrawable()).getCreatedFromResId());
		// A like shows comment_logo and a dislike shows comment_gray.
		assertEquals(R.drawable.comment_gray, shadowOf(dislike.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aCapturedPhotoIsSavedAndUploadedFromBothEventPagesACancelledOneIsNot() {
		photo(page, picture(0xff2196f3));
		photo(page, null);
		// Only the captured picture was uploaded; the cancel sent nothing.
		assertEquals(1, server.pictures(event.hash()).size());

		// Opening from All by title reaches the same event, so both pages upload under one hash.
		Activity info = open(tab(app, "All"), event.getTitle()).getLocalActivityManager().getCurrentActivity();
		photo(info, picture(0xffff9800));
		photo(info, null);
		List<byte[]> jpegs = server.pictures(event.hash());
		assertEquals(2, jpegs.size());
		for (byte[] jpeg : jpegs)
			assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xff && jpeg[1] == (byte) 0xd8);
	}

	@Test
	public void thePhotoTabShowsTheEventsUploadedPhotos() {
		photo(page, picture(0xff2196f3));
		photo(page, picture(0xffff9800));
		// More is tapped after both uploads, so the new page's Photo tab can see them.
		page.findViewById(R.id.moreButton).performClick();
		TabbedEvent tabbed = started(TabbedEvent.class);

		tabbed.getTabHost().setCurrentTabByTag("photo");
		ListAdapter photos = ((ListActivity) tabbed.getLocalActivityManager().getCurrentActivity()).getListAdapter();
		assertEquals(2, photos.getCount());
		// Item 1 is a full 40-pixel bitmap, not a smaller thumbnail.
		assertEquals(40, ((Bitmap) photos.getItem(1)).getWidth());
	}
}
