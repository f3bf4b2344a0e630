/*
 * A phone number value that is read from JSON and turned into a contacts provider insert. fromJson
 * fills number and type, and getContentProviderOperation builds one Data row for a raw contact
 * inserted earlier in the same batch.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

/**
 * One phone number entry. The KEY_ constants name the JSON fields that fromJson reads.
 */
public class Phone
{
	public static final String	KEY_NUMBER	= "number";
	public static final String	KEY_TYPE	= "type";

	private String				number;
	private String				type;

	public Phone ()
	{

	}

	/**
	 * optString gives "" for a missing key, so number and type are never null after this.
	 */
	public static Phone fromJson ( JSONObject jsonObject )
	{
		Phone phone = new Phone ();
		phone.setNumber ( jsonObject.optString ( KEY_NUMBER ) );
		phone.setType ( jsonObject.optString ( KEY_TYPE ) );
		return phone;
	}

	public String getNumber ()
	{
		return number;
	}

	public void setNumber ( String number )
	{
		this.number = number;
	}

	public String getType ()
	{
		return type;
	}

	public void setType ( String type )
	{
		this.type = type;
	}

	/**
	 * The type parameter must be "insert" (raw_contact_id is the index of an earlier batch
	 * operation); this.type is the phone kind written to the row. Any other value returns null.
	 */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		// Stays null unless the mode is "insert", which is why every other mode ends in the null
		// return below.
		ContentProviderOperation.Builder phoneOp = null;
		if ( "insert".equals ( type ) )
		{
			// raw_contact_id must be a decimal string, since parseInt throws NumberFormatException
			// on anything else; for example, "0" refers to the first operation of the batch.
			phoneOp = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE );
		}
		if ( phoneOp != null )
		{
			return phoneOp.withValue ( ContactsContract.CommonDataKinds.Phone.NUMBER , number )
					.withValue ( ContactsContract.CommonDataKinds.Phone.TYPE , this.type ).build ();
		}
		return null;
	}
}
