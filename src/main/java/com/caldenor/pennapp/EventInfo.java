/*
 * Activity for the selected event: it shows the details and image, and offers three buttons. The
 * RSVP button records attendance through Utils. The comment button opens a dialog whose Ok handler
 * passes name, text and like flag to UploadComments. The photo button starts the camera, saves the
 * returned thumbnail as a JPEG and posts it with the event hash and the user's own number. The
 * dialog's input fields live in activity fields that are set each time the dialog opens and read
 * when Ok is pressed.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EventInfo extends Activity {
	
	/**
	 * Assigned in commentListener after the dialog is shown and read by its Ok handler, so they
	 * always refer to the latest dialog.
	 */
	EditText edit;
	EditText name;
	RadioButton r1, r2;
	RadioGroup rg;
	/**
	 * Request code matched in onActivityResult to recognise the camera's reply.
	 */
	private static final int PICTURE_RESULT = 123;
    
	private ImageButton rButton;
	private TextView tvTitle;
	

	private OnClickListener rsvpListener = new OnClickListener() {
	
		@Override 
		public void onClick(View v) {
			EventItem e = EventList.getSelectedEvent();
			
			if (!Utils.personIsAttending(e, ContactList.getMyNum(EventInfo.this))) {
				// Shows the done image right away, then goes back to the plain rsvp image if
				// sayAttending returns false.
				rButton.setImageResource(R.drawable.rsvp_done);
				rButton.invalidate();
				if (!Utils.sayAttending(e, ContactList.getMyNum(EventInfo.this)))
					rButton.setImageResource(R.drawable.rsvp);
				Log.e("rsvpListener", "ATTENDED");
			} else
				rButton.setImageResource(R.drawable.rsvp_done);
		}
	};
	
	private OnClickListener commentListener = new OnClickListener() {
	
		@Override 
		public void onClick(View v) {
	        // The comment_form layout supplies the name, text and Like/Dislike fields looked up
	        // below.
	        View newv = LayoutInflater.from(EventInfo.this).inflate(R.layout.commet_form, null);
	        
	        AlertDialog.Builder alert = new AlertDialog.Builder(EventInfo.this);
	        alert.setTitle("Comment");
	        alert.setMessage("Please leave a comment");
	        
	        
	        alert.setView(newv);
	        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                String value = edit.getText().toString();
	                String n = name.getText().toString();
	                // Like is true only when the Like button is checked; Dislike or no choice both
	                // give false.
	                boolean like = r1.isChecked();
	                UploadComments.upload(n, value, like, EventInfo.this);
	                Log.e("Comment", value);
	                Log.e("Radio" , (r1.isChecked()) + "");
	            }
	        });

	        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                // Canceled.
	            }
	        });

	        AlertDialog ad = alert.create();
	        ad.show();
	        // Looked up on the dialog after show(), once its content view is installed.
	        name = (EditText) ad.findViewById(R.id.Name);
	        // Cleared each time so a new dialog starts empty.
	        name.setText("");
	        edit  = (EditText) ad.findViewById(R.id.EditText01);
	        edit.setText("");
	        r1 = (RadioButton) ad.findViewById(R.id.Like);
	        r2 = (RadioButton) ad.findViewById(R.id.Dislike);
	        r1.setText("Like");
	        r2.setText("Dislike");
		}
	};
    
	private OnClickListener photoListener = new OnClickListener() {
	
		@Override 
		public void onClick(View v) { 
			takePicture();
		}
	};
	
	private void takePicture() {
		// No output location is given, so the camera returns only a small bitmap in the "data"
		// extra, read below.
		Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(camera, PICTURE_RESULT);
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICTURE_RESULT)
			if (resultCode == RESULT_OK) {
				// Cast straight from extras, so this relies on the camera filling "data" when the
				// result is OK.
				Bitmap pic = (Bitmap)data.getExtras().get("data");
				if (pic != null)
					try {
						// Save picture to disk
						File f = new File(Environment.getExternalStorageDirectory(), "upload.jpg");
						try (FileOutputStream out = new FileOutputStream(f)) {
							// Quality 90 on the JPEG's 0 to 100 scale.
							pic.compress(Bitmap.CompressFormat.JPEG, 90, out);
							out.flush();
						}

						// Build the post request
		        		Map m = new HashMap();
		        		m.put("user_pic", f);
			            m.put("event_hash", EventList.getSelectedEvent().hash());
		        		m.put("id", ContactList.getMyNum(this));
		        		
		        		ClientHttpRequest.post(new URL("http://events.example/add_pic.php"), m);
		        		
					} catch (Exception e) {
						// Any failure in saving or posting is only logged; the user sees nothing.
						Log.e("UploadPhoto", "Error: " + e.getMessage());
					}
			}
	}

	/**
	 * Also stores tvTitle, which onCreate uses afterwards, so this must run before that use.
	 */
	protected void updateText(){
		EventItem e = EventList.getSelectedEvent();
		
		//Updates the title box
		tvTitle = (TextView) findViewById(R.id.TitleTextView);
		tvTitle.setText(e.getTitle());
		
		//Updates the info box
		String info = "";
		info += "Date: " + e.getDateFormatted() + "\n";
		info += "Time: " + e.getTimeFormatted() + "\n";
		info += "Cost: " + e.getCostFormatted() + "\n";
		info += "Location: " + e.getLocation();
		TextView tvInfo = (TextView) findViewById(R.id.InfoTextView);
		tvInfo.setText(info);
		
		TextView tvDesc = (TextView) findViewById(R.id.DescTextView);
		tvDesc.setText(e.getDescription());
		
		ImageView image = (ImageView) findViewById(R.id.RSSImageView);
		File f = e.getImage();
		// Falls back to no_rss when the event has no downloaded image or the file cannot be
		// decoded.
		if (f != null) {
			Bitmap b = BitmapFactory.decodeFile(f.getPath());
			if (b != null) {
				image.setImageBitmap(b);
				return;
			}
		}
		image.setImageResource(R.drawable.no_rss);
		
	}
	
   
    @Override
    protected void onCreate(Bundle savedValues) {
        super.onCreate(savedValues);
        setContentView(R.layout.eventinfo_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EventItem e = EventList.getSelectedEvent();
        
        // set the photo/rsvp/comment listeners
        ImageButton pButton = (ImageButton)findViewById(R.id.photoButton);
        ImageButton cButton = (ImageButton)findViewById(R.id.commentButton);
        rButton = (ImageButton)findViewById(R.id.RSVPButton);
        
        
        // Sets the RSVP button's first image from the current attendance state for the user's
        // number.
        if (Utils.personIsAttending(e, ContactList.getMyNum(this))) {
        	rButton.setImageResource(R.drawable.rsvp_done);
        	rButton.invalidate();
        }
        else
        	rButton.setImageResource(R.drawable.rsvp);

        pButton.setOnClickListener(photoListener);
        cButton.setOnClickListener(commentListener);
        rButton.setOnClickListener(rsvpListener);
        
        // update the screen with info
        updateText();
        // Marks the title selected, which a TextView needs for marquee scrolling if its layout
        // sets one.
        tvTitle.setSelected(true);
        
        
    }
    
}
