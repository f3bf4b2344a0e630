/*
 * Wraps a growable list of ContactFromPhone objects; addContact appends, and setContacts replaces
 * the whole list, so later adds go to the new one.
 */
package com.fenrenix.deeper.entity.bean.contact;

import java.util.ArrayList;

public class ContactList
{
	private ArrayList<ContactFromPhone>	contacts	= new ArrayList<ContactFromPhone> ();

	public void addContact(ContactFromPhone contact)
	{
		contacts.add(contact);
	}

	public ArrayList<ContactFromPhone> getContacts ()
	{
		return contacts;
	}

	public void setContacts ( ArrayList<ContactFromPhone> contacts )
	{
		this.contacts = contacts;
	}
}
