/*
 * Reads the phone's contacts into two static maps that share the same key, a number with its
 * separators removed. The name map and the photo map are both rebuilt by getMyFriends, and getName
 * only reads the name map. Lookups therefore see nothing until getMyFriends has run.
 */
package com.caldenor.pennapp;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The phone's contacts, keyed by number with its separators stripped: the same form in which
 * getMyNum sends this phone's number to the server, so a friend's RSVP matches the contact.
 */
public class ContactList {
	// phone number -> contact name
	public static HashMap<String, String> contactList = new HashMap<String, String>();
	// phone number -> the contact's photo, for contacts that have one
	public static HashMap<String, Bitmap> contactPics = new HashMap<String, Bitmap>();

	public static void getMyFriends(Context c) {
		// Fresh maps on every call, so contacts deleted since the last call drop out.
		contactList = new HashMap<String, String>();
		contactPics = new HashMap<String, Bitmap>();
		ContentResolver cr = c.getContentResolver();
		Cursor cur = cr.query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor leaves both maps empty, and every getName lookup then returns null.
		if (cur == null)
			return;
		while (cur.moveToNext()) {
			// With separators removed, "123-456" and "123 456" both become the key "123456".
			String number = PhoneNumberUtils.stripSeparators(cur.getString(2));
			// If two contacts share a number, the later row's name replaces the earlier one.
			contactList.put(number, cur.getString(1));
			InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cur.getLong(0)));
			if (photo != null)
				contactPics.put(number, BitmapFactory.decodeStream(photo));
		}
		cur.close();
	}

	// this phone's own number
	public static String getMyNum(Context c) {
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// The number is stripped the same way as the contact keys, so it compares equal to them.
		return PhoneNumberUtils.stripSeparators(tm.getLine1Number());
	}

	public static String getName(String number) {
		// Returns null for a number that is not in the contacts.
		return contactList.get(number);
	}
}
