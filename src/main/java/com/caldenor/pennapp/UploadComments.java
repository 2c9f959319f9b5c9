/*
 * Saves a comment to a temporary file as the username, a 1 or 0 likes flag, then the text, one per
 * line, and posts it through Utils.uploadComment for the selected event.
 */
package com.caldenor.pennapp;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UploadComments {
	
	protected static void upload(String username, String comment, boolean likes, Context c){
		File temp;
		boolean sent = false;
		try {
			temp = File.createTempFile("temp", ".htm");
			temp.deleteOnExit();
			BufferedWriter out = new BufferedWriter(new FileWriter(temp));
			int l = 0;
			if (likes){
				l = 1;
			}
			out.write( username + "\n" + l + "\n" + comment); 
			out.close(); 
			//upload
			sent = Utils.uploadComment(EventList.getSelectedEvent(), ContactList.getMyNum(c), temp);
		} catch (IOException e) {
		
		}	
		// sent stays false on an IOException as well as on a failed post, so both cases show the
		// same toast.
		if (!sent)
			Toast.makeText(c, "Your comment could not be sent", Toast.LENGTH_SHORT).show();
	}

}
