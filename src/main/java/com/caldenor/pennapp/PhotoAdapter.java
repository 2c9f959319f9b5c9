/*
 * Shows a list of bitmaps. Each row is inflated from the layout resource given to the constructor,
 * and its image view shows the bitmap at that position.
 */
package com.caldenor.pennapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotoAdapter extends ArrayAdapter<Bitmap> {
	private ArrayList<Bitmap> items;
	private Context c;
	private int id;

	public PhotoAdapter(Context context, int textViewResourceId,
			ArrayList<Bitmap> items) {
		super(context, textViewResourceId, items);
		c = context;
		id = textViewResourceId;
		this.items = items;
	}
	
	@Override
	public Bitmap getItem(int i) {
		return items.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused, and a new row is inflated only when none is passed in.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(id, null);
		}
		Bitmap i = items.get(position);
		// A null bitmap leaves a recycled row showing its previous image.
		if (i != null) {
			ImageView image = (ImageView) v.findViewById(R.id.photo_item_image);
			image.setImageBitmap(i);
		}
		return v;
	}
}
