/*
 * Talks to the event server over HTTP. It sends two GET queries keyed by the event hash and the
 * URL-encoded phone number, and a comment POST through ClientHttpRequest. Each method reads the
 * whole response, logs every line, and reduces the outcome to a boolean.
 */
package com.caldenor.pennapp;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Utils {
	//checks if a person is attending from the server
	public static boolean personIsAttending(EventItem e, String phoneNum){
		boolean res = false;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL("http://server.example/check_attend.php?"
					+ "event_hash=" + e.hash() + "&id=" + URLEncoder.encode(String.valueOf(phoneNum), "UTF-8")).openStream()))) {
			
			for(;;) {
				String s = br.readLine();
	
				if(s == null){
					break;
				}
				Log.e("Attendance check",s);
				// Any response line equal to "1" after trimming marks attendance, and other lines
				// are ignored. An IOException leaves the result false, so an unreachable server
				// reads as not attending.
				if(s.trim().equals("1")){
					res = true;
				}
			}
		} catch (IOException ex) {

		}
		return res;
	}
	
	//register yourself as attending; false if the server could not be told
	public static boolean sayAttending(EventItem e, String phoneNum){
		Log.e("ATTEND","ENTERED");
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL("http://server.example/attend.php?"
					+ "event_hash=" + e.hash() + "&id=" + URLEncoder.encode(String.valueOf(phoneNum), "UTF-8")).openStream()))) {
			
			// The reply is only logged. Reaching the end of the stream without an IOException is
			// what counts as success.
			for(;;) {
				String s = br.readLine();
				
				if(s == null)break;
	
				Log.e("AttendRSVP",s);
			}
		} catch (IOException ex) {
			return false;
		}
		return true;
	}
	
	
	public static boolean uploadComment(EventItem e, String phoneNum, File comment_file){
		Map<String, Object> m = new HashMap();
		m.put("event_hash", ""+e.hash());
		m.put("id", phoneNum);
		m.put("user_comment", comment_file);
		try (BufferedReader br = new BufferedReader(new InputStreamReader(ClientHttpRequest.post(
					new URL("http://server.example/add_comment.php"),
					m)))) {
			
			for(;;) {
				String s = br.readLine();
	
				if(s == null)break;
	
				Log.e("Comment upload res",s);
			}
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

}
