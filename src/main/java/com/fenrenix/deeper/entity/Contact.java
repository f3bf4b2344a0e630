/*
 * Contact record stored under "t_contacts", where the details field holds a JSON document of the
 * contact's data. fromJSON fills the record from a server object. convertContactToPhoneObject then
 * parses details into a ContactFromPhone: it sets the display name, uses thumb as the photo path,
 * and builds lists of phones, emails, organizations, IMs and notes, each through that bean's
 * fromJson.
 */
package com.fenrenix.deeper.entity;

import android.util.Log;

import com.fenrenix.deeper.entity.bean.contact.ContactFromPhone;
import com.fenrenix.deeper.entity.bean.contact.Email;
import com.fenrenix.deeper.entity.bean.contact.IM;
import com.fenrenix.deeper.entity.bean.contact.Note;
import com.fenrenix.deeper.entity.bean.contact.Organization;
import com.fenrenix.deeper.entity.bean.contact.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label = "t_contacts")
public class Contact extends ContentEntity {

	public static final String TAG = Contact.class.getSimpleName();

	@FieldMarker
	public long channel;
	@FieldMarker
	public long part;
	@FieldMarker
	public String source;
	@FieldMarker
	public String author;
	/**
	 * A JSON object keyed by the KEY_* names (displayName, phones, emails and so on); it is parsed
	 * by convertContactToPhoneObject.
	 */
	@FieldMarker
	// 以json的格式组装详细数据
	public String details;
	@FieldMarker
	public String idFromPhone;
	@FieldMarker
	public boolean closeComment = false;
	@FieldMarker
	public String created;
	@FieldMarker
	public boolean starred;

	/**
	 * Not marked with FieldMarker, unlike the stored fields above.
	 */
	public String channelType = "contact";

	public static final String CREATEDATE = "createDate";
	public static final String SOURCE = "source";
	public static final String AUTHOR = "author";
	public static final String CHANNEL = "channel";
	public static final String PART = "part";
	public static final String CLOSE_COMMENT = "closeComment";
	public static final String DETAILS = "details";
	
	public static final String KEY_DISPLAY_NAME = "displayName";
	public static final String KEY_PHONES = "phones";
	public static final String KEY_EMAILS = "emails";
	public static final String KEY_ORGANIZATIONS = "organizations";
	public static final String KEY_IMS = "ims";
	public static final String KEY_NOTES = "notes";
	public static final String KEY_STRUCTURED_POSTALS = "structuredPostals";
	
	
	public static final String CONTACT_KEY_IM_CUSTOM_PROTOCOL_VALUE = "CompanySystemSN";
	public static final String CONTACT_KEY_IM_DATA_VALUE = "123454321";
	public static final String CONTACT_KEY_EMAIL = "EMAIL";
	public static final String CONTACT_KEY_HOME_PHONE_NUMBER = "HOME_PHONE_NUMBER";
	public static final String CONTACT_KEY_MOBILE_PHONE_NUMBER = "MOBILE_PHONE_NUMBER";
	public static final String CONTACT_KEY_NOTE = "NOTE";
	public static final String CONTACT_KEY_DEPARTMENT = "DEPARTMENT";
	public static final String CONTACT_KEY_DISPLAY_NAME = "NAME";
	public static final String CONTACT_KEY_PHOTO = "PHOTO";
	

	/**
	 * Starts as null; this class never assigns it.
	 */
	public Map contactMap = null;

	public Contact() {
		super();
		closeComment = false;
	}
	
	/**
	 * Same mapping as Article, plus the raw details string. closeComment is true only for a value
	 * that reads as "1", and starred and idFromPhone are left unset.
	 */
	public static Contact fromJSON(JSONObject object) {
		Contact result = new Contact();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.part = object.optLong(PART);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optString(SOURCE);
		result.details = object.optString(DETAILS);
		result.description = object.optString(DESC);
		result.created = object.optString(CREATEDATE);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		
		return result;
	}
	
	/**
	 * Returns null when details is null or blank. It also returns null on any JSONException or
	 * ClassCastException, so one bad element discards the whole result, not just its own list.
	 */
	public ContactFromPhone convertContactToPhoneObject() {
		if(this.details == null || this.details.trim().length() == 0)
			return null;
		
		
		ContactFromPhone result = new ContactFromPhone();
		try {
			JSONObject contactJson = new JSONObject(this.details);
			
			// Throws when displayName is missing and fails the cast when it is not a string; both
			// cases end in the catch and a null return.
			result.setDisplayName((String) contactJson.get(KEY_DISPLAY_NAME));
			
			// thumb defaults to "", so the photo path is set only when a non-blank thumbnail
			// exists.
			if(this.thumb != null && this.thumb.trim().length() > 0)
				result.setPhotoPath(this.thumb);
			
			// Each list key is handled only when present and not JSON null; otherwise that setter
			// is never called. For example, {"displayName":"A","phones":[{…}]} sets a name and one
			// phone and leaves emails untouched.
			if (!contactJson.isNull(KEY_PHONES)) {
				JSONArray phoneArray = contactJson.getJSONArray(KEY_PHONES);
				List<Phone> phones = new ArrayList<Phone>();
				for (int i = 0; i < phoneArray.length(); ++i) {
					// getJSONObject throws when an element is not an object, which aborts the
					// whole conversion through the catch below.
					JSONObject phone = phoneArray.getJSONObject(i);
					phones.add(Phone.fromJson(phone));
				}
				result.setPhone(phones);
			}
			
			if (!contactJson.isNull(KEY_EMAILS)) {
				JSONArray emailArray = contactJson.getJSONArray(KEY_EMAILS);
				List<Email> emails = new ArrayList<Email>();
				for (int i = 0; i < emailArray.length(); ++i) {
					JSONObject email = emailArray.getJSONObject(i);
					emails.add(Email.fromJson(email));
				}
				result.setEmail(emails);
			}
			
			if (!contactJson.isNull(KEY_ORGANIZATIONS)) {
				JSONArray organizationArray = contactJson.getJSONArray(KEY_ORGANIZATIONS);
				List<Organization> organizations = new ArrayList<Organization>();
				for (int i = 0; i < organizationArray.length(); ++i) {
					JSONObject organization = organizationArray.getJSONObject(i);
					organizations.add(Organization.fromJson(organization));
				}
				result.setOrganizationList(organizations);
			}
			
			if (!contactJson.isNull(KEY_IMS)) {
				JSONArray imArray = contactJson.getJSONArray(KEY_IMS);
				List<IM> ims = new ArrayList<IM>();
				for (int i = 0; i < imArray.length(); ++i) {
					JSONObject im = imArray.getJSONObject(i);
					ims.add(IM.fromJson(im));
				}
				result.setImAddresses(ims);
			}
			
			
			if (!contactJson.isNull(KEY_NOTES)) {
				JSONArray noteArray = contactJson.getJSONArray(KEY_NOTES);
				List<Note> notes = new ArrayList<Note>();
				for (int i = 0; i < noteArray.length(); ++i) {
					JSONObject note = noteArray.getJSONObject(i);
					notes.add(Note.fromJson(note));
				}
				result.setNoteList(notes);
			}

			return result;
			
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
			// 添加记录LOG日志
			Log.e(TAG, "Convert Contact To PhoneObject Error!\r\n" + e.getMessage());
		}
		
		return null;
	}
	
}
