package com.caldenor.pennapp.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Stand-in for the phone's contacts (the provider of the authority com.android.contacts) and for
 * the phone's own number. It answers the two queries the app makes: the phone numbers of all
 * contacts, and one contact's photo. Alice has a photo, the others have none.
 */
public class StubContacts extends ContentProvider {
	/** The phone's own number. */
	public static final String MY_NUMBER = "2155550123";

	/** id, name, number as the phone's contacts app stores it, photo colour (0: no photo). */
	public static final List<Object[]> CONTACTS = List.of(
			new Object[] { 1L, "Alice Adams", "(215) 555-0101", Color.MAGENTA },
			new Object[] { 2L, "Bob Brown", "215-555-0102", 0 },
			new Object[] { 3L, "Carol Chen", "215 555 0103", 0 });

	/** Registers the contacts. */
	public static void install() {
		Robolectric.buildContentProvider(StubContacts.class).create(ContactsContract.AUTHORITY);
	}

	/**
	 * The SIM's number, listed in robolectric.properties: each context has a TelephonyManager of
	 * its own, and every one of them answers this phone's number.
	 */
	@Implements(TelephonyManager.class)
	public static class OwnNumber extends ShadowTelephonyManager {
		@Implementation
		@Override
		protected String getLine1Number() {
			return MY_NUMBER;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Selection, its arguments and the sort order are ignored, so every contact comes back in
		// list order, whereas Android's real contacts provider filters and sorts rows by them.
		MatrixCursor cursor = new MatrixCursor(projection);
		List<String> path = uri.getPathSegments();
		for (Object[] contact : CONTACTS) {
			if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals(Phone.CONTACT_ID) ? contact[0]
							: projection[i].equals(Phone.DISPLAY_NAME) ? contact[1]
							: projection[i].equals(Phone.NUMBER) ? contact[2] : null;
				}
				cursor.addRow(row);
			} else if (path.size() == 3 && path.get(0).equals("contacts")
					&& path.get(2).equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
					&& path.get(1).equals(contact[0].toString()) && (int) contact[3] != 0) {
				cursor.addRow(new Object[] { photo((int) contact[3]) });
			}
		}
		return cursor;
	}

	// a small picture in one colour, as the contacts app would store it
	private static byte[] photo(int color) {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Nothing is ever typed or written here: getType gives null, insert null, and delete and
		// update 0, while the real contacts provider answers MIME types and stores changes.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
