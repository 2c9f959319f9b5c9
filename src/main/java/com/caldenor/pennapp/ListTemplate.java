/*
 * Base list screen: subclasses override setup, filter and getComparator, and update builds a
 * filtered, sorted copy of EventList's events inside a ListAdapter. update runs in onCreate and
 * again on every onResume, so the list picks up changes to the shared events. Tapping a row makes
 * that event the selected one and opens TabbedEvent.
 */
package com.caldenor.pennapp;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class ListTemplate extends ListActivity {
	private String tag; 
	private	int iconRes; 
	private int layout; 
	/**
	 * Maps a clicked position back to its event, since rows follow the filtered, sorted order
	 * rather than EventList's order.
	 */
	private ListAdapter adapter; 
	
	protected void setup() {
		// Subclasses override this to set their tag, icon and layout.
		setTag("Template");
		setIconRes(R.drawable.tab_test_icon);
		setLayout(R.layout.list_item);
	}
	
	@Override
	protected void onResume() {
		update();
		super.onResume();
	}
	
	//rebuild the list; called on create and on every resume
	protected void update() {
		//get the list 
		ArrayList<EventItem> filtered_events = new ArrayList<EventItem>();
		for(EventItem e : EventList.getEvents()) {
			if(this.filter(e)) {
				filtered_events.add(e);
			}
		}
		
		//do the sorting 
		Collections.sort(filtered_events, this.getComparator());
		
		// Uses the layout that setup sets, so setup must run before update.
		adapter = new ListAdapter(this, layout, filtered_events);
		this.setListAdapter(adapter);
	}
	
	public ListTemplate() {
		// Runs the subclass override here, before onCreate, so getTag and getIconRes hold values
		// as soon as the object exists.
		setup();
	}
	public String getTag() {
		return tag;
	}

	protected void setTag(String tag) {
		this.tag = tag;
	}

	public int getIconRes() {
		return iconRes;
	}

	protected void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	
	public Drawable getIcon(Context c) {
		return c.getResources().getDrawable(this.getIconRes());
	}

	protected void setLayout(int layout) {
		this.layout = layout;
	}
	
	protected Comparator<EventItem> getComparator() {
		return new TemplateComparator();
	}
	
	protected boolean filter(EventItem e) {
		// Keeps only events with a time strictly after now; an event starting this instant, or one
		// with no time, is dropped.
		return e.getTime() != null && Calendar.getInstance().before(e.getTime());
	}
	
	protected void viewEvent(EventItem e) {
		// EventView reads the selected event, so it is set before the next activity starts.
		EventList.setSelectedEvent(e);
        Intent i = new Intent();
        i.setClass(this, TabbedEvent.class); //starts the tabbed view Activity
        startActivity(i);        
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		EventItem e = adapter.getItem(position);
		viewEvent(e);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setup();		
		update();
	}
	
	class TemplateComparator implements Comparator<EventItem> {
		public int compare(EventItem e1, EventItem e2) {
			return e1.hash() - e2.hash();
		}
	}
}
