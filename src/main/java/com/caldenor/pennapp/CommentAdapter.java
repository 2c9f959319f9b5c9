/*
 * Binds a list of CommentItem objects to rows inflated from the layout id given to the
 * constructor. Each row shows an icon chosen by the liked flag, the author's name followed by
 * "says:", and the comment text in quotes. The adapter keeps the same list it hands to
 * ArrayAdapter and reads rows from it directly. A recycled row view is refilled instead of being
 * inflated again.
 */
package com.caldenor.pennapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<CommentItem>{

    /**
     * Same list object passed to super, so the superclass's count and these lookups read the same
     * data.
     */
    private ArrayList<CommentItem> items;
    private Context c;
    private int id;
	
	public CommentAdapter(Context context, int textViewResourceId,
			ArrayList<CommentItem> items) {
		super(context, textViewResourceId, items);
		this.c = context;
		this.id = textViewResourceId;
		this.items = items;
	}
	
	@Override
	public CommentItem getItem(int i){ 
		return items.get(i);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflate only when the list offers no recycled view to refill.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(id, null);
        }

        CommentItem i = items.get(position);
        
        if (i != null) {
        		// Not null-checked, so the row layout must contain comment_item_icon.
        		ImageView image = (ImageView) v.findViewById(R.id.comment_item_icon);
        		
        		if(i.getLiked()) image.setImageResource(R.drawable.comment_logo);
        		
        		else image.setImageResource(R.drawable.comment_gray);
        		
        		TextView title = (TextView) v.findViewById(R.id.comment_item_name);
                // A name "Ann" shows as "Ann says:".
                if(title != null) title.setText(i.getName()+" says:");

            TextView info = (TextView) v.findViewById(R.id.comment_item_comment);
                // Text hello becomes "hello" with quotes and a trailing space.
                if(info != null) info.setText("\""+i.getComment()+"\" ");
        }
        return v;
    }
}
