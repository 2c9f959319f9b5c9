/*
 * Builds a portrait-locked tabbed screen for one event, hosting four child activities (EventInfo,
 * PhotoView, CommentView, ContactView) as tabs. Each tab gets a fresh explicit Intent and a
 * TabSpec with a tag, label and icon, and tabs are added in order, so a tab's index follows the
 * order of the addTab calls.
 */
package com.caldenor.pennapp;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class TabbedEvent extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The content view is set first so that getTabHost below returns the host declared in
		// tab_layout.
		setContentView(R.layout.tab_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab
		
		//Event info
		intent = new Intent().setClass(this, EventInfo.class);
		spec = tabHost.newTabSpec("eventview").setIndicator("Event",
		                  res.getDrawable(R.drawable.eventinfo))
		              .setContent(intent);
		tabHost.addTab(spec);
		
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, PhotoView.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("photo").setIndicator("Photo",
		                  res.getDrawable(R.drawable.photos))
		              .setContent(intent);
		tabHost.addTab(spec);
		
		//Create an Intent for CommentView
		intent = new Intent().setClass(this, CommentView.class);
		spec = tabHost.newTabSpec("comment").setIndicator("Comment",
                res.getDrawable(R.drawable.comments))
            .setContent(intent);
		tabHost.addTab(spec);
		
		//Create an Intent for ContactView
		intent = new Intent().setClass(this, ContactView.class);
		spec = tabHost.newTabSpec("friend").setIndicator("Friend",
                res.getDrawable(R.drawable.friend))
            .setContent(intent);
		tabHost.addTab(spec);
		
		// Index 0 is the Event tab because it was added first, so reordering the addTab calls
		// changes which tab opens.
		tabHost.setCurrentTab(0);
		
		
	}

}
