/*
 * Picture record stored under "t_pictures", with a details string and fields built from a JSON
 * object.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_pictures")
public class Picture extends ContentEntity {
	
	@FieldMarker
	public long channel;
	@FieldMarker
	public String created;
	@FieldMarker
	public String source;
	@FieldMarker
	public String details;
	@FieldMarker
	public String author;
	@FieldMarker
	public boolean closeComment;
	@FieldMarker
	public boolean starred;
	public static final String CHANNEL = "channel";
	public static final String CLOSE_COMMENT = "closeComment";
	public static final String SOURCE = "source";
	public static final String DETAILS = "details";
	public static final String AUTHOR = "author";
	
	/**
	 * Key names declared alongside details; this class does not read them.
	 */
	public static final String DETAIL_TITLE = "title";
	public static final String DETAIL_DESC = "desc";
	
	public Picture(){
		super();
		closeComment = false;
	}
	
	/**
	 * created, starred and thumb are not read from the JSON, so created stays null, starred false
	 * and thumb "". closeComment is true only for a value reading "1".
	 */
	public static Picture fromJSON(JSONObject object) {
		Picture result = new Picture();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optString(SOURCE);
		result.description = object.optString(DESC);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		result.details = object.optString(DETAILS);
		return result;
	}
	
}
