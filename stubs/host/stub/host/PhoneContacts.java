/*
 * Contacts live only as long as the provider instance: onCreate builds a fresh in-memory database,
 * so each setup starts empty.
 */
package stub.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Part of the phone stand-in: the phone's address book (authority ContactsContract.AUTHORITY),
 * which Robolectric lacks. It keeps raw contacts and their data rows in an in-memory database:
 * inserts into raw_contacts and data (a data row takes its raw contact's contact_id, here the raw
 * contact's own id), and queries, updates and deletes by selection (a raw contact's delete takes its data rows); batches run through
 * ContentProvider.applyBatch. Register it with
 * Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY).
 */
public class PhoneContacts extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table raw_contacts (_id integer primary key autoincrement, contact_id integer, account_type text, account_name text)");
		StringBuilder data = new StringBuilder("create table data (_id integer primary key autoincrement, raw_contact_id integer, contact_id integer, mimetype text");
		for (int i = 1; i <= 15; i++)
			data.append(", data").append(i);
		db.execSQL(data.append(")").toString());
		return true;
	}

	/** The table named by the URI's first path segment: raw_contacts or data. */
	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (!table.equals("raw_contacts") && !table.equals("data"))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		values = new ContentValues(values);
		if (table.equals("data")) {
			Long raw = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
			values.put(ContactsContract.Data.CONTACT_ID, raw);
			if (raw == null || DatabaseUtils.queryNumEntries(db, "raw_contacts", "_id=?", new String[] {String.valueOf(raw)}) == 0)
				return null;
		}
		long id = db.insertOrThrow(table, null, values);
		if (table.equals("raw_contacts"))
			db.execSQL("update raw_contacts set contact_id = _id where _id = ?", new Object[] {id});
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// a raw contact goes with its data rows
		if (table(uri).equals("raw_contacts"))
			db.delete("data", "raw_contact_id in (select _id from raw_contacts where " + selection + ")", selectionArgs);
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, where the platform's contacts provider answers with a MIME
		// type for each table.
		return null;
	}
}
