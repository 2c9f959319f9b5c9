/*
 * Lists the comments of the event that EventList holds as selected, passing them and the
 * comment_item layout to CommentAdapter; a selection must already be set when this activity is
 * created.
 */
package com.caldenor.pennapp;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * The Comment tab of an event: the comments posted on the selected event.
 */
public class CommentView extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new CommentAdapter(this, R.layout.comment_item,
				EventList.getSelectedEvent().getComments()));
	}
}
