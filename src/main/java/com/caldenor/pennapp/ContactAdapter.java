/*
 * Renders a list of phone-number strings as rows. Each row looks up the number's display name and
 * picture in ContactList's static data. It reuses the comment row layout's view ids: the icon, the
 * name line, and the second line, which here holds the number. Rows for numbers with no known name
 * are left unfilled.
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

public class ContactAdapter extends ArrayAdapter<String>{

    /**
     * Same list handed to super, so the adapter's count and these reads agree.
     */
    private ArrayList<String> numbers;
    private Context c;
    private int id;
  	
  	public ContactAdapter(Context context, int textViewResourceId,
			ArrayList<String> numbers) {
		super(context, textViewResourceId, numbers);
		c = context;
		id = textViewResourceId;
		this.numbers = numbers;
	}
	
	@Override
	public String getItem(int i) { 
		return numbers.get(i);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The number is read before the view check; it is the key for every lookup below.
        String i = numbers.get(position);
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(id, null);
        }
        
        if (i != null && ContactList.getName(i) != null) {
        		ImageView image = (ImageView) v.findViewById(R.id.comment_item_icon);
        		
        		// A number with no stored bitmap falls back to the friend_logo drawable.
        		if(ContactList.contactPics.get(i) == null)
    				image.setImageResource(R.drawable.friend_logo);
        		else
        			image.setImageBitmap(ContactList.contactPics.get(i));
        		
        		TextView title = (TextView) v.findViewById(R.id.comment_item_name);
                if(title != null) title.setText(ContactList.getName(i));

                TextView num = (TextView) v.findViewById(R.id.comment_item_comment);
                // The raw number string is shown as given, without formatting.
                if(num!=null) num.setText(i);
        }
        return v;
    }
}
