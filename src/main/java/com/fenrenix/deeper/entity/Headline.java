/*
 * Headline record stored under "t_headlines". fromJSON fills it from a JSON object, and content is
 * filled only for headlines of type "action".
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_headlines")
public class Headline  extends ContentEntity {
	
	@FieldMarker
	public String type;//标题或者图文
	@FieldMarker
	public String source;
	@FieldMarker
	public int expire;//广告条过期
	@FieldMarker
	public long channel;//频道ID
	@FieldMarker
	public String created;//创建时间
	@FieldMarker
	public String author;//作者
	@FieldMarker
	public boolean starred;//点赞
	@FieldMarker
	public boolean closeComment;//关闭评论
	
	public static final String CHANNEL = "channel";
	/**
	 * fromJSON reads the creation time from CREATEDATE ("createDate"), not from this key.
	 */
	public static final String CREATED = "created";
	public static final String TYPE = "type";
	public static final String TYPE_ACTION = "action";
	public static final String SOURCE = "source";
	public static final String EXPIRE = "expire";
	public static final String CREATEDATE = "createDate";
	public static final String AUTHOR = "author";
	public static final String CLOSE_COMMENT = "closeComment";
	
	public Headline(){
		super();
		closeComment = false;
	}
	
	/**
	 * Missing keys give 0 or "". closeComment is true only for a value reading "1", and starred
	 * stays false.
	 */
	public static Headline fromJSON(JSONObject object) {
		Headline result = new Headline();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optString(SOURCE);
		result.description = object.optString(DESC);
		result.type = object.optString(TYPE);
		result.expire = object.optInt(EXPIRE);
		result.created = object.optString(CREATEDATE);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		// thumb is reset to "" even though it already has that default.
		result.thumb = "";
		// An action headline's content is the address it opens.
		if (TYPE_ACTION.equalsIgnoreCase(result.type))
			result.content = object.optString("content");
		return result;
	}
	
}
