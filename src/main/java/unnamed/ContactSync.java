/*
 * Keeps the locally stored contacts of one part in step with the server's "/contact" reply,
 * following the same delete, update, add order as the article sync. Deletes are queued under the
 * clean dictionary type, updates replace stored contacts, and new contacts are inserted, with
 * cached resources when downloading is on. The version is read and written under "Part-Stamp" plus
 * the part id, the same key ArticleSync uses, so both syncs share one stamp per part id.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.Dictionary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactSync extends SyncTask {
	private static final String TAG = ContactSync.class.getSimpleName();
	
	/**
	 * Part whose contacts are synced; it also ends the version preference key.
	 */
	public long partId;

	/**
	 * These lists start empty and only grow, so results pile up over every response this instance
	 * handles.
	 */
	public List addedContacts = new ArrayList();
	public List updatedContacts = new ArrayList();
	public List deletedIds = new ArrayList();
	public boolean changed = false;
	public int changeCount = 0;
	
	public ContactSync(long partId) {
		this.partId = partId;
	}

	/**
	 * Deletes the cached thumb and content files and then the stored contact. An id that is not
	 * stored does nothing.
	 */
	public static void deleteContact(long id) {
		Contact contact = ContactRepository.getContactById(id);
		if (null != contact) {
			CacheManager.deleteFile(contact.thumb);
			CacheManager.deleteFile(contact.content);
			ContactRepository.deleteContact(contact);
		}
	}
	
	@Override
	protected String getPath() {
		return Deeper.apiUrl + "/contact";
	}


	@Override
	protected void handleResponse(JSONObject response) {
		if (null != response && !response.isNull("deletes")) {
			try {
				JSONArray elements = response.getJSONArray("deletes");
				for (int i = 0; i < elements.length(); i ++){
					Contact contact = ContactRepository.getContactById(elements.getLong(i));
					if(null != contact) {
						// Deleted contacts are only queued under "clean", and deleteContact does the
						// removal. Ids not stored locally are ignored.
						DictionaryHelper.putSettingIfAbsent(Dictionary.TYPE_CLEAN, "contact", String.valueOf(contact.id));
						deletedIds.add(contact.id);
						changed = true;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse contacts failed.", e);
			}
		}
		if (null != response && !response.isNull("updates")) {
			try {
				JSONArray elements = response.getJSONArray("updates");
				for (int i = 0; i < elements.length(); i ++){
					Contact contact = Contact.fromJSON(elements.getJSONObject(i));
					Contact existContact = ContactRepository.getContactById(contact.id);
					if (null != existContact) {
						// The local identity and the phone's id are carried over and the old cached
						// files are removed before the stored contact is replaced.
						contact.identity = existContact.identity;
						contact.idFromPhone = existContact.idFromPhone;
						CacheManager.deleteFile(existContact.thumb);
						CacheManager.deleteFile(existContact.content);
						ContactRepository.update(contact);
						updatedContacts.add(contact);
						changed = true;
						changeCount ++;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Parse contacts failed.", e);
			}
		}
		if (null != response && !response.isNull("contacts")) {
			try {
				JSONArray elements = response.getJSONArray("contacts");
				for (int i = 0; i < elements.length(); i ++){
					Contact contact = Contact.fromJSON(elements.getJSONObject(i));
					try {
						// Only a "download" value parsing to 1 fetches cached paths. A value that
						// is not numeric throws here, so that contact is skipped too.
						if (Integer.parseInt(Deeper.preferences.getString("download", String.valueOf(0))) == 1) {
							contact.thumb = new ResourceDownloader().getCachedPath(contact, false);
							contact.content = new ResourceDownloader().getCachedPath(contact, true);
						}
					} catch (Exception e) {
						Log.e(TAG, "Download failed. ", e);
						// a contact whose resources failed to download is skipped
						continue;
					}
					try {
						// changed is set before the existence check, so contacts that are already
						// stored still count as a change. Only missing ids are inserted and
						// counted.
						changed = true;
						Contact existed = ContactRepository.getContactById(contact.id);
						if (null == existed) {
							ContactRepository.saveContact(contact);
							addedContacts.add(contact);
							changeCount ++;
						}
					} catch (Exception e) {
						Log.e(TAG, "Add Contact " + contact.id + "/" + contact.title + " failed. ", e);
					}
				}
				// Unlike ArticleSync, this reports only how many contacts were inserted so far,
				// not changeCount. With 1 update and 2 inserts it reports 2.
				reportHint(partId, addedContacts.size(), true);
			} catch (Exception e) {
				Log.e(TAG, "Parse contacts failed.", e);
			}
		}
		// Saved even if an earlier block failed and was logged, so the next request sends this
		// version.
		if (null != response && !response.isNull("updateVersion")) {
			String version = response.optString("updateVersion");
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			editor.putString("Part-Stamp" + partId, version);
			editor.commit();
		}
	}

	@Override
	protected JSONObject buildRequest() {
		JSONObject json = new JSONObject();
		try {
			// Falls back to "0" for a part that has never stored a version.
			String version = Deeper.preferences.getString("Part-Stamp" + partId, "0");
			int maxId = ContactRepository.getMaxContactId(partId);
			json.put("part", partId);
			json.put("max", maxId);
			// Contact requests send 0 for "num", while article requests send 20.
			json.put("num", 0);
			json.put("updateVersion", version);
		} catch (Exception e) {
			Log.e(TAG, "Make contact inflate failed.", e);
		}
		return json;
	}
}
