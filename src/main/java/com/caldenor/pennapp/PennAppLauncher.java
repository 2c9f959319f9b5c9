/*
 * Builds the app's tabbed main screen after filling the shared event list. On creation it clears
 * EventList, hands this activity to Downloader, loads contact data, adds one fixed event, then
 * appends the events parsed from a calendar feed and from an RSS feed. Both feeds are parsed on
 * the creating thread before any tab is added. Each tab then runs its own activity, and the change
 * listener keeps the window title in step with the current tab.
 */
package com.caldenor.pennapp;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PennAppLauncher extends TabActivity {
	/**
	 * Serves as both the tag and the label of the random tab; the listener compares tags against
	 * it.
	 */
	private static final String NEW = "New!";
	private TabHost tabHost;
	private HashMap<String, String> contactList;
	
	
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabID) {
			if (tabHost != null) {
				PennAppLauncher.this.setTitle("Where-You-App? - " + tabHost.getCurrentTabTag());
			}
			// Switching to any tab other than the random one asks EventViewRandom to randomize
			// again on the next tab change.
			if (!tabHost.getCurrentTabTag().equals(NEW)) {
				EventViewRandom.randomizeOnNextTabChange();
			}
		}
	};

	/**
	 * The tag doubles as the tab label, and the content intent starts the runtime class of l as
	 * that tab's activity.
	 */
	private void addTab(ListTemplate l) {
		tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec = tabHost
				.newTabSpec(l.getTag())
				.setIndicator(l.getTag(), l.getIcon(this))
				.setContent(new Intent().setClass(this, l.getClass()));
		tabHost.addTab(spec);

	}

	private void addRandomTab() {
		tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec = tabHost
				.newTabSpec(NEW)
				.setIndicator(NEW, getResources().getDrawable(R.drawable.newtab))
				.setContent(new Intent().setClass(this, EventViewRandom.class));
		tabHost.addTab(spec);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		EventList.clearEvents();
		Downloader.setContext(this);
		/* get all the contact info! */
		ContactList.getMyFriends(this);
		ContactList.getMyNum(this);
		
		// Hardcode CaldeNor event to be added to the top of each list.
		Calendar c1 = Calendar.getInstance();
		// Sets 18:00 on today's date; seconds and milliseconds keep the current time's values.
		c1.set(Calendar.HOUR_OF_DAY, 18);
		c1.set(Calendar.MINUTE, 0);
		EventItem e1 = (new EventItem()).setTitle("CaldeNor").setCost(0.0)
				.setDescription("CaldeNor is an app competition at the University of Pennsylvania hosted by the Dining Philosophers, Penn's Computer Science club.")
				.setLocation("UPenn, Weiss Tech House").setTime(c1).setWebsite("http://caldenor.com/")
				.setImage("http://twilio.typepad.com/.a/6a0105364227ca970b0148c7210c61970c-320wi");
		EventList.addEvent(e1);
		
		String gcURL = "http://www.google.com/calendar/feeds/calendar-owner%40example.com/public/full";
		Log.e("GCParser.parseCalendar",gcURL);
		List<EventItem> gcEvents = GCParser.parseCalendar(gcURL);
		Log.e("GCParser.parseCalendar","Adding: " + gcEvents.size());
		EventList.addEvents(gcEvents);
		Log.e("GCParser.parseCalendar", "DONE");
		
		String rssURL = "http://feedproxy.example/pipe.php?url=http://www.phillyfunguide.com/feeds/event/rss/32/";
		Log.e("ParserRSS.parseRSS",rssURL);
		List<EventItem> rssEvents = ParserRss.parseRSS(rssURL);
		Log.e("ParserRSS.parseRSS","Adding: " + rssEvents.size());
		EventList.addEvents(rssEvents);
		Log.e("ParserRSS.parseRSS", "DONE");
		
		/* tab manager */
		tabHost = getTabHost();  // The activity TabHost
		// Registered before the tabs, so the first tab added (which becomes current) sets the title.
		tabHost.setOnTabChangedListener(tabChangeListener);
		
		// DON'T CHANGE THE ORDER! RANDOM TAB NEEDS TO BE FIRST
		addRandomTab(); 
		addTab(new ListTime());
		addTab(new ListNearby());
		addTab(new ListPrice());
		addTab(new ListFriends());
		addTab(new ListAll());
		
		// Index 0 is the random tab, because it was added first.
		tabHost.setCurrentTab(0);
		
	}


}
