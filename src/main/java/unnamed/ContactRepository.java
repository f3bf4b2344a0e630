/*
 * Stores and queries Contact records through helpers inherited from EntityDao, and copies one
 * contact into the Android contacts provider. The query methods filter by part, by id or by a
 * title substring and ask for "id desc" order. getMaxContactId runs raw SQL on the shared
 * Deeper.database handle against the same table. syncToPhone converts the contact into a phone
 * object and turns each of its pieces into a provider operation. It sends all of them in one
 * applyBatch call and reads the new raw contact id back from the results.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.bean.contact.ContactFromPhone;
import com.fenrenix.deeper.entity.bean.contact.Email;
import com.fenrenix.deeper.entity.bean.contact.IM;
import com.fenrenix.deeper.entity.bean.contact.Note;
import com.fenrenix.deeper.entity.bean.contact.Organization;
import com.fenrenix.deeper.entity.bean.contact.Phone;

import java.util.ArrayList;
import java.util.List;

public class ContactRepository extends EntityDao {
	/**
	 * Tag used by every Log call in syncToPhone.
	 */
	public static final String logTag = ContactRepository.class
			.getSimpleName();

	public static void saveContact(Contact contact) {
		ContactRepository.insert(contact);
	}

	/**
	 * No filter and no limit, so this returns the contacts of every part, highest id first.
	 */
	public static List getAllContacts() {
		return ContactRepository.queryWithOptions(Contact.class, false, null,
				null, null, null, "id desc", null);
	}

	/**
	 * The placeholders are bound in order: part, then title wrapped in percent signs, so "ab"
	 * matches any title containing ab. Percent or underscore inside title also act as LIKE
	 * wildcards, and a null title becomes the text "null". The limit is passed as a string.
	 */
	public static List searchContacts(long part, int limit, String title) {
		return ContactRepository.queryWithOptions(Contact.class, false,
				"part=? and title like ?", new String[] {
						String.valueOf(part), "%"+String.valueOf(title)+"%" }, null, null, "id desc",
				String.valueOf(limit));
	}

	public static List getContactsByPart(long part) {
		return ContactRepository.queryWithOptions(Contact.class, false,
				"part=?",
				new String[] { String.valueOf(part) }, null, null,
				"id desc", null);
	}

	/**
	 * Casts the single row that queryOne finds for the id; whatever queryOne gives back on no
	 * match is passed straight through.
	 */
	public static Contact getContactById(long id) {
		return (Contact) ContactRepository.queryOne(Contact.class,
				"id=?",
				new String[] { String.valueOf(id) });
	}

	public static void deleteContact(Contact contact) {
		ContactRepository.delete(contact);
	}

	public static int getMaxContactId(long part) {
		int maxId = 0;
		// The max is aliased c so that CursorUtils can read it by column name.
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from "
				+ EntityMapper.getTableName(Contact.class)
				+ " where part = ?",
				new String[] { String.valueOf(part) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Math.max keeps the answer at 0 or above; 0 also comes back when the cursor is
				// null or has no first row.
				maxId = Math.max(CursorUtils.getIntColumn(cursor, "c"), 0);
			}
			cursor.close();
		}

		return maxId;
	}

	/**
	 * Returns the phone's raw contact id, or "-1" when the contact cannot be converted or the batch
	 * fails. syncType must be "update" (the entry in idFromPhone is replaced by a new one) or
	 * "insert"; any other value sends the data rows with id "-1".
	 */
	public static String syncToPhone(ContentResolver contentResolver,
			Contact contact, String syncType) {
		// rawContactId is the reference handed to every data operation and is also the fallback
		// return value. ret is what early exits return.
		String rawContactId = "-1";
		String ret = "-1";
		ContactFromPhone contactFromPhone = contact
				.convertContactToPhoneObject();
		if (contactFromPhone == null) {
			return ret;
		}
		// prepare batch operations (insert info)
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation dataInsertOp = null;

		if ("update".equals(syncType)) {
			// The entry saved before goes with its rows, and the contact is written again, so
			// that each repeated field (two phones, say) keeps its own row.
			contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI,
					ContactsContract.RawContacts._ID + "=?",
					new String[] { contact.idFromPhone });
			// Switching to insert sends the rest of the method down the fresh-insert path,
			// including the id lookup in the results.
			syncType = "insert";
		}
		if ("insert".equals(syncType)) {
			// first operation -> create new contact
			rawContactId = String.valueOf(operationList.size());
			// Null account type and name create the raw contact with no account set.
			operationList
					.add(ContentProviderOperation
							.newInsert(
									android.provider.ContactsContract.RawContacts.CONTENT_URI)
							.withValue(
									android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE,
									null)
							.withValue(
									android.provider.ContactsContract.RawContacts.ACCOUNT_NAME,
									null).build());
		}

		// Each builder can return null when it has nothing to add, and nulls are skipped. The
		// order is display name, photo, phones, emails, organizations, IM addresses, then notes.
		dataInsertOp = contactFromPhone.getDisplayNameOP(rawContactId,
				syncType);
		if (dataInsertOp != null) {
			operationList.add(dataInsertOp);
		}
		dataInsertOp = contactFromPhone.getPhotoOP(rawContactId, syncType);
		if (dataInsertOp != null) {
			operationList.add(dataInsertOp);
		}
		for (Phone phone : contactFromPhone.getPhone()) {
			dataInsertOp = phone.getContentProviderOperation(rawContactId,
					syncType);
			if (dataInsertOp != null) {
				operationList.add(dataInsertOp);
			}
		}
		for (Email email : contactFromPhone.getEmail()) {
			dataInsertOp = email.getContentProviderOperation(rawContactId,
					syncType);
			if (dataInsertOp != null) {
				operationList.add(dataInsertOp);
			}
		}
		for (Organization organization : contactFromPhone.getOrganizationList()) {
			dataInsertOp = organization.getContentProviderOperation(
					rawContactId, syncType);
			if (dataInsertOp != null) {
				operationList.add(dataInsertOp);
			}
		}
		for (IM im : contactFromPhone.getImAddresses()) {
			dataInsertOp = im.getContentProviderOperation(rawContactId,
					syncType);
			if (dataInsertOp != null) {
				operationList.add(dataInsertOp);
			}
		}
		for (Note note : contactFromPhone.getNoteList()) {
			dataInsertOp = note.getContentProviderOperation(rawContactId,
					syncType);
			if (dataInsertOp != null) {
				operationList.add(dataInsertOp);
			}
		}

		// execute batch transaction
		ContentProviderResult[] result = new ContentProviderResult[0];
		// Both failure types are logged and end the method with "-1".
		try {
			result = contentResolver.applyBatch(ContactsContract.AUTHORITY,
					operationList);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(logTag,
					"Contact Sync to phone RemoteException!\r\n"
							+ e.getMessage());
			return ret;
		} catch (OperationApplicationException e) {
			e.printStackTrace();
			Log.e(logTag,
					"Contact Sync to phone OperationApplicationException!\r\n"
							+ e.getMessage());
			return ret;
		}
		// Returns the last path segment of the first result URI under the raw contacts table; for
		// example, a URI ending in /raw_contacts/42 gives "42". If no URI matches, control falls
		// through and returns rawContactId, which is "0" after an insert.
		if ("insert".equals(syncType)) {
			for (ContentProviderResult resultItem : result) {
				Uri singleResult = resultItem.uri;
				Log.i(logTag, singleResult.toString());
				if (singleResult.toString().startsWith(
						android.provider.ContactsContract.RawContacts.CONTENT_URI
								.toString())) {
					Log.i(logTag,
							"------id:" + singleResult.getLastPathSegment());
					ret = singleResult.getLastPathSegment();
					return ret;
				}
			}
		}

		return rawContactId;
	}
}
