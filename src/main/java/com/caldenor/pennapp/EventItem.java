/*
 * Model of one event. Setters trim text and return this for chaining. The title and location
 * together give hash(), which keys every server query for photos, attendees and comments. Once
 * both are non-empty, setting either one starts a blocking download of attending numbers, which is
 * then cut down to numbers present in ContactList. getPhotos and getComments also fetch over the
 * network on every call through Downloader.
 */
package com.caldenor.pennapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class EventItem {
	private String title;
	private Calendar time;
	private String location;
	private double cost;
	private String website;
	private String phoneNumber;
	private String description;
	private File image;
	/**
	 * Attending numbers that are also contacts; replaced whenever updateContacts runs.
	 */
	private ArrayList<String> numbers = new ArrayList<String>();
 
	
	public EventItem() {
		title = "";
		location = "";
		cost = 0;
		website = "";
		phoneNumber = "";
		description = "";
		image = null;
		// Time defaults to the moment of construction.
		time = Calendar.getInstance();
	}
	
	//Setter and Getter methods
	
	//Title
	public EventItem setTitle(String title) {
		// A null title would throw here.
		this.title = title.trim();
		
		// we're ready to update the people attending when we have a title and location, so update em!
		if (!this.title.isEmpty() && !location.isEmpty()) {
			updateContacts();
		}
		return this;
	}
	public String getTitle() {
		return title;
	}
	
	//Time and Date
	public EventItem setTime(Calendar time){
		this.time = time;
		return this;
	}
	public Calendar getTime(){
		return time;
	}

	/**
	 * A date matching the current day gives "Today", and the next day gives "Tomorrow". Others use
	 * the short weekday, month and day, with ", " and the year added only when the year differs
	 * from now.
	 */
	public String getDateFormatted() {
		String date;
		
		if (time == null)
			date = "Invalid date";
		else {
			date = "";
			Calendar today = Calendar.getInstance();
			Calendar tomorrow = (Calendar) today.clone();
			// Adding one day through Calendar handles month and year rollover before the
			// field-by-field compare.
			tomorrow.add(Calendar.DATE, 1);
	
			if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
				time.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
				time.get(Calendar.DATE) == today.get(Calendar.DATE))
				date += "Today";
			else if (time.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) &&
					time.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH) &&
					time.get(Calendar.DATE) == tomorrow.get(Calendar.DATE))
				date += "Tomorrow";
			else {
				date += new SimpleDateFormat("EEE MMM d").format(time.getTime());
				if (time.get(Calendar.YEAR) != today.get(Calendar.YEAR))
					date += ", " + time.get(Calendar.YEAR);
			}
		}
		
		return date;
	}
	
	public String getTimeFormatted() {
		if (time == null)
			return "Invalid time";
		else
			return new SimpleDateFormat("h:mm a").format(time.getTime());
	}
	
	//Location
	public EventItem setLocation(String location){
		this.location = location.trim();
		
		// we're ready to update the people attending when we have a title and location, so update em!
		if (!title.isEmpty() && !this.location.isEmpty()) {
			updateContacts();
		}
		return this;
	}
	public String getLocation(){
		return location;
	}
	public double getDistance(){
		return Math.random();
	}

	//Cost
	public EventItem setCost(double cost){
		this.cost = cost;
		return this;
	}
	public double getCost(){
		return cost;
	}
	public String getCostFormatted(){
		// Exactly zero shows "Free!"; anything else uses the default locale's currency format.
		return cost == 0 ? "Free!" : NumberFormat.getCurrencyInstance().format(cost);
	}

	//Website
	public EventItem setWebsite(String website){
		this.website = website.trim();
		return this;
	}
	public String getWebsite(){
		return website;
	}

	//Phone Number
	public EventItem setPhonenumber(String phoneNumber){
		this.phoneNumber = phoneNumber.trim();
		return this;
	}
	public String getPhoneNumber(){
		// Stored trimmed and raw; formatted only when read.
		return PhoneNumberUtils.formatNumber(phoneNumber);
	}

	//Description
	public EventItem setDescription(String description){
		this.description = description;
		return this;
	}
	public String getDescription(){
		return description;
	}

	//Image
	public EventItem setImage(String url){
		// Downloads at once through Downloader, so this blocks, and image stays null if the
		// download fails.
		image = Downloader.downloadURL(url);
		return this;
	}
	public File getImage(){
		return image;
	}
	
	/**
	 * Makes one request for the URL list and one per photo. Downloads that fail or files that do
	 * not decode are skipped, so the list may be shorter than the URL list.
	 */
	public ArrayList<Bitmap> getPhotos() {
		ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
		
		// get the photo URLs from online using the hash and get_pics
		ArrayList<String> photoURLs = Downloader.downloadList("http://events.example/get_pics.php?event_hash=" + hash());
		
		// download all of them here and convert them to a Bitmap and stick em in the photos array!
		for (String url : photoURLs) {
			Log.e(getTitle(), url);
			File f = Downloader.downloadURL(url);
			if (f != null) {
				Bitmap b = BitmapFactory.decodeFile(f.getPath());
				if (b != null)
					photos.add(b);
			}
		}

		return photos;
	}
	
	public void updateContacts() {
		// fetch the phone numbers attending this event, keyed by the event hash
		numbers = Downloader.downloadList("http://events.example/get_attends.php?event_hash=" + hash());
		// the resulting output file will have the attending phone numbers for each event in it
		
		// find intersection of contacts and this event's numbers
		Set keys = ContactList.contactList.keySet();
		// Keeps only numbers that are keys in ContactList.contactList; duplicate lines from the
		// server stay duplicated.
		numbers.retainAll(keys);
		
	}
	
	// a list of all contacts that are attending
	public ArrayList<String> getContacts() {
		return numbers;
	}
	
	
	// the number of contacts that are attending
	public int getAttendingContactsCount() {
		// Counts the filtered list, so attendees not in the contacts are not counted.
		return getContacts().size();
	}
	
	public ArrayList<CommentItem> getComments() {
		ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
		// get the comment URLs from online using the hash and get_comments
		ArrayList<String> commentURLs = Downloader.downloadList("http://events.example/get_comments.php?event_hash=" + hash());
		
		// for each URL, download all of the comments from that event and format appropriately
		for (String url : commentURLs) {
			ArrayList<String> commentData = Downloader.downloadList(url);
			
			//this comment exists, yay!
			if (commentData.size() > 2) {
				CommentItem c = new CommentItem();
				c.setName(commentData.get(0));
				c.setLiked(commentData.get(1).equals("1"));
				
				// just fill in any spaces that originally existed between the words that were posted by users... 
				String comment = "";
				for (int i=2; i<commentData.size(); i++)
				{
					// Each piece is trimmed and then followed by one space, and the final trim
					// removes the trailing space.
					comment += commentData.get(i).trim();
					// separate the lines with a space
					comment += " ";
				}
				
			
				c.setComment(comment.trim());
				
				comments.add(c);
			}
		}

		return comments;
	}

	public String toString() {
		return "Event '" + title + "'" + 
		(location.isEmpty() ? "" : " at " + location);
	}
	
	/**
	 * Throws on every call so that callers use hash().
	 */
	public int hashCode() { throw new IllegalArgumentException("User the 'hash()' method instead"); }

	
	public int hash() {
		// The colon joins title and location into one key, so two events with the same title and
		// location share a hash.
		int h = ( title + ':' + location ).hashCode();
		if (h < 0)
			h *= -1;
		return h;
	}
	public boolean equals(Object other){
		
		// Equality is decided only by hash(), that is, by title and location.
		return this.hash() == ((EventItem)other).hash();
	}
}
