package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

/**
 * One postal address entry (Contact.KEY_STRUCTURED_POSTALS). The KEY_ constants name the JSON
 * fields that fromJson reads.
 */
public class Address
{
	public static final String	KEY_ADDRESS	= "address";
	public static final String	KEY_TYPE	= "type";

	private String				address;
	private String				type;

	public Address ()
	{

	}

	/**
	 * optString gives "" for a missing key, so address and type are never null after this.
	 */
	public static Address fromJson ( JSONObject jsonObject )
	{
		Address address = new Address ();
		address.setAddress ( jsonObject.optString ( KEY_ADDRESS ) );
		address.setType ( jsonObject.optString ( KEY_TYPE ) );
		return address;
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
	 * Same insert and update rules as Email; the address is written as one formatted string.
	 */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder addressOp = null;
		if ( "insert".equals ( type ) )
		{
			addressOp = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE );
		}
		else if ( "update".equals ( type ) )
		{
			addressOp = ContentProviderOperation
					.newUpdate ( ContactsContract.Data.CONTENT_URI )
					.withSelection (
							ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?" ,
							new String [] { raw_contact_id , ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE } );
		}
		if ( addressOp != null )
		{
			return addressOp.withValue ( ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS , address )
					.withValue ( ContactsContract.CommonDataKinds.StructuredPostal.TYPE , this.type ).build ();
		}
		return null;
	}
}
