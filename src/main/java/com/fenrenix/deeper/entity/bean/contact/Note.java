/*
 * Holds one free-text note, parsed from JSON, and turns it into a Note insert for the Android
 * contacts provider's data table.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

public class Note
{

	public static final String	KEY_NOTE	= "note";

	private String				note;

	public Note ()
	{

	}

	/**
	 * A missing "note" key gives an empty note, not null, because optString returns an empty
	 * string.
	 */
	public static Note fromJson ( JSONObject jsonObject )
	{
		Note note = new Note ();
		note.setNote ( jsonObject.optString ( KEY_NOTE ) );
		return note;
	}

	public String getNote ()
	{
		return note;
	}

	public void setNote ( String note )
	{
		this.note = note;
	}

	/**
	 * Returns null unless type is "insert"; raw_contact_id is the index of an earlier batch
	 * operation.
	 */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder notesOp = null;
		if ( "insert".equals ( type ) )
		{
			notesOp = ContentProviderOperation
					.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE );
		}
		if ( notesOp != null )
		{

			// The note text is written as it is, whether empty or null.
			return notesOp.withValue ( ContactsContract.CommonDataKinds.Note.NOTE , note ).build ();
		}
		return null;
	}
}
