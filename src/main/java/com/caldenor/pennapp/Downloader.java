/*
 * Static helpers that either read a URL as a list of text lines or save its body into the app's
 * cache directory. setContext must be called before downloadURL, because the cache path comes from
 * the stored Context. Both methods block until the transfer ends, and they report failure by
 * logging and returning partial, empty or null results rather than throwing.
 */
package com.caldenor.pennapp;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Downloader {
	
	private static Context c;
	
	public static void setContext(Context c){
		Downloader.c = c;
	}
	
	/**
	 * Returns one entry per line. On an IOException it returns whatever lines were read before the
	 * failure, possibly none.
	 */
	public static ArrayList<String> downloadList(String url)
	{
		ArrayList<String> list = new ArrayList<String>();
		
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
        			new URL(url).openStream()))) {

        	String line;
        	while ((line = in.readLine()) != null) {
        		Log.e("att", line);
        		list.add(line);
        	}
        	
        } catch (IOException e) {
            Log.e("downloadList: " + url, "Error: " + e.getMessage());
        }
		
		return list;
	}
	
	/**
	 * Returns the cached File for the URL, downloading it first if the file is not already there,
	 * or null on any failure.
	 */
	public static File downloadURL(String url) {
        File f = null;

		try {
        	// go download the data 
        	HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();

            String path = url;
            // Keeps only the last path segment when there is one. A URL ending in /pics/cat.jpg
            // becomes cat.jpg, while a URL ending in '/' is kept whole.
            if(path.length() > 0 && path.indexOf('/') != -1 && path.charAt(path.length()-1) != '/'){
                path = path.substring( path.lastIndexOf('/')+1 );
            }
            
            path = c.getCacheDir().getPath() + "/" + path;
            
            // already downloaded?
            f = new File(path);
            // A file already present with that name is returned without reading the connection's
            // body.
            if (!f.exists()) {
                try (InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(path), 2048)) {
                    // Copies in 2048-byte chunks, writing only the count each read actually
                    // returned.
                    byte data[] = new byte[2048];
                    int count;

                    while((count = is.read(data, 0, 2048)) != -1) {
                            dest.write(data, 0, count);
                    }

                    dest.flush();
                }
            }
        } catch (Exception e) {
        	// a file cut off midway would pass for a cached download on the next call
        	if (f != null) f.delete();
        	// Callers such as EventItem.setImage and getPhotos treat null as no file.
        	f = null;
        	Log.d("downloadURL: " + url, "Error: " + e.getMessage());
        }
		return f;
	}
}
