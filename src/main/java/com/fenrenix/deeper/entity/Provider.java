/*
 * Provider record stored under "t_providers", holding company and contact details, a status and a
 * creation date, all built from JSON by fromJSON.
 */
package com.fenrenix.deeper.entity;

import java.util.Date;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_providers")
public class Provider  extends BaseEntity {
	@FieldMarker
	public int status;
	@FieldMarker
	public String company;
	@FieldMarker
	public String contact;
	@FieldMarker
	public String email;
	@FieldMarker
	public String phone;
	@FieldMarker
	public String description;
	/**
	 * Filled by fromJSON but not marked with FieldMarker, unlike its neighbours.
	 */
	public String appname;
	@FieldMarker
	public Date createDate;
	
	public static final String COMPANY = "company";
	public static final String CONTACT = "contact";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String DESCRIPTION = "description";
	public static final String STATUS = "status";
	public static final String APP_NAME = "appname";
	public static final String CREATE_DATE = "createDate";
	
	public static Provider fromJSON(JSONObject object){
		Provider provider = new Provider();
		provider.id = object.optLong(ID);
		provider.company = object.optString(COMPANY);
		provider.contact = object.optString(CONTACT);
		provider.phone = object.optString(PHONE);
		provider.email = object.optString(EMAIL);
		provider.description = object.optString(DESCRIPTION);
		provider.appname = object.optString(APP_NAME);
		
		try{
			// Reads the value as epoch milliseconds; when the key is absent, the current time is
			// used.
			provider.createDate = new Date(object.optLong(CREATE_DATE, new Date().getTime()));
		} catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		// Missing status gives 0.
		provider.status = object.optInt(STATUS);
		
		return provider;
	}
	
}
