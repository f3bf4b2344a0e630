/*
 * Holds one contact's fields and turns some of them into Android contacts-provider insert
 * operations. Callers fill it through setters and the add methods. They then ask getPhotoOP and
 * getDisplayNameOP for batch operations that point back, by index, at the raw-contact insert. The
 * phone, email, IM, address and notes lists start null, so each must be given a list through its
 * setter before its add method is used. The photo operation reads the image file at photoPath,
 * converts it to bytes and stores them in the photo row.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.List;

import unnamed.BitmapUtils;

public class ContactFromPhone
{
	private static final String TAG = ContactFromPhone.class.getSimpleName ();

	private String			id;
	private String			displayName;
	/**
	 * A single organization, kept apart from organizationList; no method here keeps the two in
	 * step.
	 */
	private Organization	organization;
	private List<Organization>			organizationList;
	private List<Note>			noteList;
	private String			photoPath;

	/**
	 * Untyped list; addAddress puts Address objects in it.
	 */
	private List			addresses;
	private List<IM>			imAddresses;
	private List<Phone>			phone;
	private List<Email>			email;
	/**
	 * Untyped list of plain strings filled by AddNotes, separate from the typed noteList.
	 */
	private List			notes;

	public String getId ()
	{
		return id;
	}

	public void setId ( String id )
	{
		this.id = id;
	}

	public String getDisplayName ()
	{
		return displayName;
	}

	public void setDisplayName ( String displayName )
	{
		this.displayName = displayName;
	}

	public Organization getOrganization ()
	{
		return organization;
	}

	public void setOrganization ( Organization organization )
	{
		this.organization = organization;
	}

	public List getAddresses ()
	{
		return addresses;
	}

	public void setAddresses ( List addresses )
	{
		this.addresses = addresses;
	}

	public void addAddress ( Address address )
	{
		// Throws NullPointerException unless setAddresses has given a list first; the same holds
		// for the other add methods.
		this.addresses.add ( address );
	}

	public List<IM> getImAddresses ()
	{
		return imAddresses;
	}

	public void setImAddresses ( List<IM> imAddresses )
	{
		this.imAddresses = imAddresses;
	}

	public void addImAddresses ( IM im )
	{
		this.imAddresses.add ( im );
	}

	public List<Phone> getPhone ()
	{
		return phone;
	}

	public void setPhone ( List<Phone> phone )
	{
		this.phone = phone;
	}

	public void addPhone ( Phone phone )
	{
		this.phone.add ( phone );
	}

	public List<Email> getEmail ()
	{
		return email;
	}

	public void setEmail ( List<Email> email )
	{
		this.email = email;
	}

	public void addEmail ( Email email )
	{
		this.email.add ( email );
	}

	public List<Organization> getOrganizationList ()
	{
		return organizationList;
	}

	public void setOrganizationList ( List<Organization> organizationList )
	{
		this.organizationList = organizationList;
	}

	public List<Note> getNoteList ()
	{
		return noteList;
	}

	public void setNoteList ( List<Note> noteList )
	{
		this.noteList = noteList;
	}

	public List getNotes ()
	{
		return notes;
	}

	public void setNotes ( List notes )
	{
		this.notes = notes;
	}

	public void AddNotes ( String notes )
	{
		this.notes.add ( notes );
	}

	/**
	 * Returns null when photoPath is null or blank, when the image cannot be read, or when type is
	 * not "insert".
	 */
	public ContentProviderOperation getPhotoOP ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder photoOP = null;
		if ( photoPath != null && photoPath.trim ().length () != 0 )
		{
			byte[] photoBytes = null;
			try
			{
				// Any exception raised while decoding or converting is logged and turns into a
				// null result instead of propagating.
				photoBytes = BitmapUtils.bitmapToBytes ( BitmapFactory.decodeFile ( photoPath ) );
			}
			catch ( Exception e )
			{
				Log.e ( TAG , "Get Photo OP Error:" + e.getMessage () );
				return null;
			}

			if ( "insert".equals ( type ) )
			{
				// The raw contact id comes from the result of the batch operation at index
				// raw_contact_id, so the string must parse as an int, for example "0" for the
				// first operation in the batch.
				photoOP = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
						.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
						.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE );
			}
			if ( photoOP != null )
			{
				return photoOP.withValue ( ContactsContract.CommonDataKinds.Photo.PHOTO , photoBytes ).build ();
			}
		}
		return null;
	}

	/**
	 * Follows the same insert rule as getPhotoOP and returns null for any other type.
	 * displayName is written as it is, null included.
	 */
	public ContentProviderOperation getDisplayNameOP ( String raw_contact_id , String type )
	{
		ContentProviderOperation.Builder displayNameOP = null;
		if ( "insert".equals ( type ) )
		{
			displayNameOP = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
					.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
					.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE );
		}
		if ( displayNameOP != null )
		{
			// displayName goes into the StructuredName display-name column of the new data row.
			return displayNameOP.withValue ( ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME , displayName ).build ();
		}
		return null;
	}

	public String getPhotoPath ()
	{
		return photoPath;
	}

	public void setPhotoPath ( String photoPath )
	{
		this.photoPath = photoPath;
	}
}
