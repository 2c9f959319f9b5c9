/*
 * Shows the attending contacts of the selected event in a grid of cells built by ContactAdapter. A
 * heading counts them, for example "2 friends attending " followed by the title.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The Friend tab of an event: the contacts that attend the selected event.
 */
public class ContactView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_friends);
		EventItem e = EventList.getSelectedEvent();

		TextView title = (TextView) findViewById(R.id.FriendTitleTextView);
		title.setText(e.getAttendingContactsCount() + " friends attending " + e.getTitle());

		GridView grid = (GridView) findViewById(R.id.FriendGridView);
		// The grid cells reuse the comment_item layout.
		grid.setAdapter(new ContactAdapter(this, R.layout.comment_item, e.getContacts()));
	}
}
