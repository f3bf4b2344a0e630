/*
 * Holds one email address and its kind, built from JSON or by constructor, and turns it into an
 * insert operation for the Android contacts provider's data table.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

public class Email
{
	public static final String	KEY_ADDRESS	= "address";
	public static final String	KEY_TYPE	= "type";

	private String				address;
	private String				type;

	public Email ()
	{

	}

	public Email ( String address , String type )
	{
		this.address = address;
		this.type = type;
	}

	/**
	 * optString yields an empty string for a missing key, so a parsed Email has empty rather than
	 * null fields; for example {"type":"1"} gives an empty address.
	 */
	public static Email fromJson ( JSONObject jsonObject )
	{
		Email email = new Email ();
		email.setAddress ( jsonObject.optString ( KEY_ADDRESS ) );
		email.setType ( jsonObject.optString( KEY_TYPE ) );
		return email;
	}
	
	public String getAddress ()
	{
		return address;
	}

	public void setAddress ( String address )
	{
		this.address = address;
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
	 * operation); this.type is the email kind written to the row. Any other value returns null.
	 */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder emailOp = null;
		if ( "insert".equals ( type ) )
		{
			emailOp = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE );
		}
		if ( emailOp != null )
		{
			// The address goes into the DATA column and the kind into TYPE, both as strings, so
			// TYPE holds whatever text this.type was set to.
			return emailOp.withValue ( ContactsContract.CommonDataKinds.Email.DATA , address )
					.withValue ( ContactsContract.CommonDataKinds.Email.TYPE , this.type ).build ();
		}
		return null;
	}
}
