/*
 * Holds company, title, kind and a separate organization string for a contact, parsed from JSON or
 * built directly, and builds an Organization insert for the contacts provider. The no-argument
 * constructor starts every field as an empty string, so getters return non-null until a setter
 * stores null. The operation writes company, title and type only. The organization field travels
 * with the object but is not written to the provider.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

public class Organization
{

	public static final String	KEY_COMPANY	= "company";
	public static final String	KEY_TITLE	= "title";
	public static final String	KEY_TYPE	= "type";

	private String				company;
	private String				title;
	private String				type;
	/**
	 * Set only by the two-argument constructor and setOrganization; fromJson and the operation
	 * ignore it.
	 */
	private String				organization;

	public Organization ()
	{
		this.company = "";
		this.title = "";
		this.organization = "";
		this.type = "";
	}

	/**
	 * Company and type start empty, while organization and title take the arguments as given, null
	 * included.
	 */
	public Organization ( String organization , String title )
	{
		this.company = "";
		this.type = "";
		this.organization = "";
		this.organization = organization;
		this.title = title;
	}

	public static Organization fromJson ( JSONObject jsonObject )
	{
		Organization organization = new Organization ();
		organization.setCompany ( jsonObject.optString ( KEY_COMPANY ) );
		organization.setTitle ( jsonObject.optString ( KEY_TITLE ) );
		organization.setType ( jsonObject.optString ( KEY_TYPE ) );
		return organization;
	}

	public String getCompany ()
	{
		return company;
	}

	public void setCompany ( String company )
	{
		this.company = company;
	}

	public String getTitle ()
	{
		return title;
	}

	public void setTitle ( String title )
	{
		this.title = title;
	}

	public String getType ()
	{
		return type;
	}

	public void setType ( String type )
	{
		this.type = type;
	}

	public String getOrganization ()
	{
		return organization;
	}

	public void setOrganization ( String organization )
	{
		this.organization = organization;
	}

	/**
	 * Returns null unless type is "insert"; raw_contact_id is the index of an earlier batch
	 * operation.
	 */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder orgOp = null;
		if ( "insert".equals ( type ) )
		{
			orgOp = ContentProviderOperation
					.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE );
		}
		if ( orgOp != null )
		{

			// Column values come straight from the fields, so an empty string that fromJson stored
			// for a missing key is written as an empty string rather than left out.
			return orgOp.withValue ( ContactsContract.CommonDataKinds.Organization.COMPANY , company )
					.withValue ( ContactsContract.CommonDataKinds.Organization.TITLE , title )
					.withValue ( ContactsContract.CommonDataKinds.Organization.TYPE , this.type )
					.build ();
		}
		return null;
	}
}
