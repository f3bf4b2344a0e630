/*
 * Article record stored under the "t_articles" label and built from a server JSON object through
 * fromJSON.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_articles")
public class Article extends ContentEntity

{	
	
	@FieldMarker
	public long channel;
	@FieldMarker
	public String created;
	@FieldMarker
	public long part;
	@FieldMarker
	public String source;
	@FieldMarker
	public String author;
	@FieldMarker
	public boolean closeComment;
	@FieldMarker
	public boolean starred;
	
	public static final String CREATEDATE = "createDate";
	public static final String SOURCE = "source";
	public static final String AUTHOR = "author";
	public static final String CHANNEL = "channel";
	public static final String PART = "part";
	public static final String CLOSE_COMMENT = "closeComment";
	
	public Article(){
		super();
		closeComment = false;
	}
	
	/**
	 * Keys that are missing give 0 or an empty string. closeComment is true only when the value
	 * reads as "1" (for example 1 or "1"), and false for "true" or 0. thumb and content keep their
	 * empty defaults, and starred stays false.
	 */
	public static Article fromJSON(JSONObject object) {
		Article result = new Article();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.part =object.optLong(PART);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optString(SOURCE);
		result.description = object.optString(DESC);
		result.created = object.optString(CREATEDATE);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		
		return result;
	}
	
}
