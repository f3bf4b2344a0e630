/*
 * Holds one instant-messaging entry, made of handle, kind, protocol code and optional custom
 * protocol name, parsed from JSON and turned into a contacts-provider insert. The protocol string
 * decides which columns are written: the custom code writes both the code and the custom name, and
 * any other code writes only the code. The label field is read from JSON but is not written by the
 * operation.
 */
package com.fenrenix.deeper.entity.bean.contact;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import org.json.JSONObject;

public class IM
{

	public static final String	KEY_DATA				= "data";
	public static final String	KEY_LABLE				= "label";
	public static final String	KEY_PROTOCOL			= "protocol";
	public static final String	KEY_CUSTOM_PROTOCOL		= "custom_protocol";
	public static final String	KEY_TYPE				= "type";

	private String				data;
	private String				lable;
	private String				protocol;
	private String				customProtocol;
	private String				type;

	public IM ()
	{

	}

	public IM ( String data , String type )
	{
		this.data = data;
		this.type = type;
	}

	/**
	 * optString gives empty strings for missing keys, so a JSON object without "protocol" leaves
	 * protocol empty, which getContentProviderOperation cannot parse as a number.
	 */
	public static IM fromJson ( JSONObject jsonObject )
	{
		IM im = new IM ();
		im.setData ( jsonObject.optString ( KEY_DATA ) );
		im.setType ( jsonObject.optString ( KEY_TYPE ) );
		im.setLable ( jsonObject.optString ( KEY_LABLE ) );
		im.setProtocol ( jsonObject.optString ( KEY_PROTOCOL ) );
		im.setCustomProtocol ( jsonObject.optString ( KEY_CUSTOM_PROTOCOL ) );
		return im;
	}

	public String getData ()
	{
		return data;
	}

	public void setData ( String data )
	{
		this.data = data;
	}

	public String getLable ()
	{
		return lable;
	}

	public void setLable ( String lable )
	{
		this.lable = lable;
	}

	public String getProtocol ()
	{
		return protocol;
	}

	public void setProtocol ( String protocol )
	{
		this.protocol = protocol;
	}

	public String getCustomProtocol ()
	{
		return customProtocol;
	}

	public void setCustomProtocol ( String customProtocol )
	{
		this.customProtocol = customProtocol;
	}

	public String getType ()
	{
		return type;
	}

	public void setType ( String type )
	{
		this.type = type;
	}

	/*
	 * Data5 holds the protocol
	 * Data6 holds the custom protocol when the protocol is -1
	 * Data2 is the parameter standing for mode such as home and work
	 * */
	public ContentProviderOperation getContentProviderOperation ( String raw_contact_id , String type )
	{
		// The builder is an insert whatever the type, so this method never returns null.
		// raw_contact_id must be numeric, because it is parsed here first.
		ContentProviderOperation.Builder imOP = ContentProviderOperation.newInsert ( ContactsContract.Data.CONTENT_URI )
				.withValueBackReference ( ContactsContract.Data.RAW_CONTACT_ID , Integer.parseInt ( raw_contact_id ) )
				.withValue ( ContactsContract.Data.MIMETYPE , ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE );

		// protocol must hold an integer string; otherwise Integer.parseInt throws
		// NumberFormatException and no operation is returned.
		int protocolCode = Integer.parseInt(protocol);
		// For example, a protocol equal to the custom code writes that code to DATA5 and
		// customProtocol to DATA6, while "0" writes "0" to DATA5 and leaves DATA6 unset.
		if(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM == protocolCode)
		{
			imOP.withValue ( ContactsContract.Data.DATA5 , ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM).withValue ( ContactsContract.Data.DATA6 , customProtocol);
		}
		else
		{
			imOP.withValue ( ContactsContract.Data.DATA5 , protocol);
		}
		
		// DATA2 gets this.type rather than the type parameter, and DATA1 gets the handle.
		return imOP.withValue ( ContactsContract.Data.DATA2 , this.type ).withValue ( ContactsContract.Data.DATA1 , data ).build ();
	}
}
