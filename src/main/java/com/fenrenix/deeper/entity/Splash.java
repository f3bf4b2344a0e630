/*
 * Splash record stored under "t_splashs" with an expiry value and a picture; fromJSON builds it
 * from JSON.
 */
package com.fenrenix.deeper.entity;

import java.util.Date;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_splashs")
public class Splash extends BaseEntity {

	@FieldMarker
	public long expire;//过期时间
	@FieldMarker
	public String picture;
	@FieldMarker
	public String created;
	
	public static final String EXPIRE = "expire";
	public static final String PICTURE = "picture";
	public static final String CREATED = "created";
	
	/**
	 * Only id and expire come from the JSON. picture is left null.
	 */
	public static Splash fromJSON(JSONObject object) {
		Splash result = new Splash();
		result.id = object.optLong(ID);
		result.expire = object.optLong(EXPIRE);
		// created is the parse time in epoch milliseconds as text, e.g. "1700000000000", not a
		// server value.
		result.created = String.valueOf(new Date().getTime());
		
		return result;
	}
	
	
}
