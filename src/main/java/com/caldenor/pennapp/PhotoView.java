/*
 * Lists the photos of the event that EventList holds as selected, through PhotoAdapter and the
 * photo_item layout; a selection must already be set when this activity is created.
 */
package com.caldenor.pennapp;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * The Photo tab of an event: the photos uploaded for the selected event.
 */
public class PhotoView extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new PhotoAdapter(this, R.layout.photo_item,
				EventList.getSelectedEvent().getPhotos()));
	}
}
