/*
 * Activity that shows the selected event's title, date, time, cost, location and full description,
 * locked to portrait. updateText reads EventList.getSelectedEvent, which falls back to a random
 * event when none is selected. It looks views up by id, so it must run after setContentView.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

public class DescView extends Activity {
	
	protected void updateText(){
		EventItem e = EventList.getSelectedEvent();
		
		//Updates the title box
		TextView tvTitle = (TextView) findViewById(R.id.DescrTitleTextView);
		tvTitle.setText(e.getTitle());
		
		//Updates the info box
		String info = "";
		// Formatting comes from EventItem, so "Today", "Tomorrow" and "Free!" appear here as
		// produced there.
		info += "Date: " + e.getDateFormatted() + "\n";
		info += "Time: " + e.getTimeFormatted() + "\n";
		info += "Cost: " + e.getCostFormatted() + "\n";
		info += "Location: " + e.getLocation();
		TextView tvInfo = (TextView) findViewById(R.id.DescrInfoTextView);
		tvInfo.setText(info);
		
		TextView tvDesc = (TextView) findViewById(R.id.FullDescTextView);
		tvDesc.setText(e.getDescription());
		
	}
	
    @Override
    protected void onCreate(Bundle savedValues) {
        super.onCreate(savedValues);
        setContentView(R.layout.single_description);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Must follow setContentView, or the findViewById calls in updateText return null.
        updateText();
        
        
    }
    
}
