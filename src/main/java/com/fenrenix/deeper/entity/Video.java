/*
 * Video record stored under "t_videos", built from JSON with the same field mapping as Article.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_videos")
public class Video extends ContentEntity {
	
	@FieldMarker
	public long channel;
	@FieldMarker
	public long part;
	@FieldMarker
	public String created;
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
	
	public Video(){
		super();
		closeComment = false;
	}
	/**
	 * Missing keys give 0 or "". closeComment is true only for a value reading "1", while starred
	 * stays false and thumb and content keep "".
	 */
	public static Video fromJSON(JSONObject object) {
		Video result = new Video();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.part = object.optLong(PART);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optString(SOURCE);
		result.description = object.optString(DESC);
		result.created = object.optString(CREATEDATE);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		
		return result;
	}
	
}
