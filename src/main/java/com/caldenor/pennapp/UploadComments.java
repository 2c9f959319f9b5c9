package com.caldenor.pennapp;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UploadComments {
	
	protected static boolean upload(String username, String comment, boolean likes, Context c){
		File temp;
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
			return Utils.uploadComment(EventList.getSelectedEvent(), ContactList.getMyNum(c), temp);
		} catch (IOException e) {
			return false;
		}	
	}

}
