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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the main Event Viewing activity. EventView is used to display basic
 * information about the event, like the name, date, time, cost, location and
 * description.
 * 
 * The button onClickListeners are all set in onCreate().
 *
 */
public class EventView extends Activity {
	private TextView tvTitle;
	EditText name;
	EditText edit;
	RadioButton r1;
	RadioButton r2;
	
	
	

	/**
	 * Request code passed to startActivityForResult. onActivityResult checks it so that only this
	 * camera capture is handled.
	 */
	private static final int PICTURE_RESULT = 123;

	// RSVP
	// When rButton is clicked, this function is called.
	protected ImageButton rButton;
	/**
	 * Checks attendance again before recording it, so a second tap on the button never records the
	 * same person twice. The icon changes before the attendance is stored, and changes back if the
	 * server could not be told.
	 */
	private View.OnClickListener rsvpListener = new View.OnClickListener() {
		public void onClick(View v) {
			EventItem e = EventList.getSelectedEvent();

			// Only attend if you aren't already
			if (!Utils.personIsAttending(e, ContactList.getMyNum(EventView.this))) {
				rButton.setImageResource(R.drawable.rsvp_done);
				rButton.invalidate();
				if (!Utils.sayAttending(e, ContactList.getMyNum(EventView.this)))
					rButton.setImageResource(R.drawable.rsvp);
				Log.e("rsvpListener", "ATTENDED");
			}
		}
	};
	
	//Comment button listener, pulls up a dialog box where you can enter
	//your name and input your comment.
	private View.OnClickListener commentListener = new View.OnClickListener() {
		public void onClick(View v) {

			LayoutInflater factory = LayoutInflater.from(EventView.this);
			final View newv = factory.inflate(R.layout.commet_form, null);

			AlertDialog.Builder alert = new AlertDialog.Builder(EventView.this);
			//create a dialogbox with title, message and buttons.
			//onlick function for the OK button
			alert.setTitle("Comment");
			alert.setMessage("Please leave a comment");
			alert.setView(newv);
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
									
							// The fields read here are the views of the dialog now on screen. The
							// comment listener sets them again each time it opens a dialog.
							String value = edit.getText().toString(); // get text
							String n = name.getText().toString(); //get name
							// Only r1 counts as a like. If neither button is checked, the comment
							// is uploaded as a dislike.
							boolean like= r1.isChecked(); //detect if user pressed like button
							
							UploadComments.upload(n, value, like, EventView.this);//store name, comment and like or dislike value
							Log.e("Comment", value);
							Log.e("Radio", r1.isChecked()+""); //detect if like or dislike
							
							//r1 and r2 are radio buttons with value like and dislike
							
						}
					});
			//set action for the cancel button
			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Canceled.
						}
					});
			//create and show the dialog box
			AlertDialog ad = alert.create();
			// The dialog's views exist only once it is shown, so the findViewById calls below must
			// come after show().
			ad.show();
			
			//set default values of all the items
			name = (EditText) ad.findViewById(R.id.Name);
			name.setText("");
			edit = (EditText) ad.findViewById(R.id.EditText01);
			edit.setText("");
			r1 = (RadioButton) ad.findViewById(R.id.Like);
			r2 = (RadioButton) ad.findViewById(R.id.Dislike);
			r1.setText("Like");
			r2.setText("Dislike");
			
			
		}
	};

	// Take a photo
	private View.OnClickListener photoListener = new View.OnClickListener() {
		public void onClick(View v) {
			takePicture();
		}
	};

	private void takePicture() {
		// No output file is given, so the camera returns only a small thumbnail Bitmap in the
		// "data" extra.
		Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(camera, PICTURE_RESULT);

	}

	/*
	 * Save the captured picture and upload it to the server with a ClientHttpRequest.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture does not return RESULT_OK, so nothing is saved or uploaded for it.
		if (requestCode == PICTURE_RESULT && resultCode == RESULT_OK) {
			Bitmap pic = (Bitmap) data.getExtras().get("data");
			if(pic != null) {
				try {
					// The file name is fixed, so each capture overwrites the previous upload.jpg
					// on external storage.
					File f = new File(Environment.getExternalStorageDirectory(), "upload.jpg");
					try (FileOutputStream out = new FileOutputStream(f)) {
						// JPEG quality is on a 0 to 100 scale.
						pic.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
					}

					
					// The map keys are the form field names sent in the post. user_pic carries the
					// file itself.
					Map m = new HashMap();
					m.put("user_pic", f);
					m.put("event_hash", EventList.getSelectedEvent().hash());
					m.put("id", ContactList.getMyNum(EventView.this));
					
					ClientHttpRequest.post(new URL("http://photos.example/add_pic.php"), m);
				} catch (Exception e) {
					// Any failure while saving or uploading is only logged. The photo is not
					// retried.
					Log.e("UploadPhoto", "Error: " + e.getMessage());
				}
			}
		}
	}



	// Open the tabbed event view
	private View.OnClickListener moreListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(EventView.this, TabbedEvent.class);
			startActivity(i);
		}
	};

	//set all the text view values with values from the selected EventItem e
	protected void updateText() {
		// Always reads the currently selected event, so the view can be refreshed after the
		// selection changes.
		EventItem e = EventList.getSelectedEvent();
		
		tvTitle = (TextView) findViewById(R.id.TitleTextView);
		tvTitle.setText(e.getTitle());
		
		String info = "";
		info += "Date: " + e.getDateFormatted() + "\n" ;
		info += "Time: " + e.getTimeFormatted() + "\n" ;
		info += "Cost: " + e.getCostFormatted() + "\n" ;
		info += "Location: " + e.getLocation() ;
		
		TextView tvInfo = (TextView) findViewById(R.id.InfoTextView);
		tvInfo.setText(info);
		
		TextView tvDesc = (TextView) findViewById(R.id.DescTextView);
		tvDesc.setText(e.getDescription());

		//get temp image for this EventItem e. If it does not exist display a placeholder image. 
		ImageView image = (ImageView) findViewById(R.id.RSSImageView);
		File f = e.getImage();
		// Falls back to the no_rss placeholder both when there is no file and when the file cannot
		// be decoded.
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
		
		setContentView(R.layout.single_event);
		// The activity is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		EventItem e = EventList.getSelectedEvent();
		
		ImageButton pButton = (ImageButton) findViewById(R.id.photoButton);
		ImageButton cButton = (ImageButton) findViewById(R.id.commentButton);
		Button mButton = (Button) findViewById(R.id.moreButton);
		rButton = (ImageButton) findViewById(R.id.RSVPButton);

		// The RSVP icon starts in the done state if this user already attends.
		if (Utils.personIsAttending(e, ContactList.getMyNum(EventView.this))) {
			rButton.setImageResource(R.drawable.rsvp_done);
			rButton.invalidate();
		}

		pButton.setOnClickListener(photoListener);
		cButton.setOnClickListener(commentListener);
		rButton.setOnClickListener(rsvpListener);
		mButton.setOnClickListener(moreListener);
		
		updateText();
		
		// tvTitle is only assigned inside updateText, so this line must run after it. A TextView
		// must be selected for a marquee title to scroll.
		tvTitle.setSelected(true);
		
	}
}
