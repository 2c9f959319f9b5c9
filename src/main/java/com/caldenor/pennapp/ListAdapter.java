/*
 * Binds event lists to rows: each row shows the event's image or a grey placeholder, its title,
 * and a line with date, time and location.
 */
package com.caldenor.pennapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<EventItem> {
	
	private Context c; 
	private int id; 
	private ArrayList<EventItem> items; 
	
	public ListAdapter(Context context, int textViewResourceId, ArrayList<EventItem> items) {
		super(context, textViewResourceId, items); 
		c = context; 
		id = textViewResourceId; 
		// Keeps its own reference to the list so that getItem and getView read the same items the
		// superclass was given.
		this.items = items; 
	}
	
	public EventItem getItem(int i) 
	{
		return items.get(i); 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView; 
		// Rows are recycled, so a new row is inflated from the layout id passed to the constructor
		// only when none is offered.
		if(v == null) {
				//set the view 
				LayoutInflater vi = (LayoutInflater)c.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(id, null);
		}
		
		EventItem i = items.get(position); 
		if(i != null) {
			
			//set the image if it is there 
			ImageView image = (ImageView) v.findViewById(R.id.list_item_icon);
			File f = i.getImage();
			Bitmap b; 
			// A file that cannot be decoded yields null and so falls back to the placeholder, as a
			// missing file does.
			if(f != null && (b = BitmapFactory.decodeFile(f.getPath())) != null) {
				image.setImageBitmap(b);
			} else {
				image.setImageResource(R.drawable.photo_gray);
			}
			
			//set the title 
			TextView title = (TextView) v.findViewById(R.id.list_item_title);
			if(title != null) {
				title.setText(i.getTitle());
			}
			
			//set the info text 
			TextView info = (TextView) v.findViewById(R.id.list_item_info); 
			if(info != null) {
				// Built as "<date> - <time>, <location>" from the item's formatted getters.
				info.setText(i.getDateFormatted() + " - " + i.getTimeFormatted() + ", " + i.getLocation());
			}
		}
		
		return v; 
	}

}
