/*
 * Part record stored under "t_parts": a named, ordered section of a channel, built from JSON by
 * fromJSON.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_parts")
public class Part extends BaseEntity {
	
	@FieldMarker
	public long channel;
	@FieldMarker
	public String name;
	@FieldMarker
	public String desc;
	@FieldMarker
	public int indexes;
	
	public static final String ID = "id";
	public static final String CHANNEL = "channel";
	public static final String NAME = "name";
	public static final String DESC = "desc";
	public static final String INDEXES = "indexes";
	
	/**
	 * Missing keys give 0 or "". indexes defaults to 0 here, unlike Channel.indexs, which defaults
	 * to 1.
	 */
	public static Part fromJSON(JSONObject object) {
		Part result = new Part();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.name = object.optString(NAME);
		result.desc = object.optString(DESC);
		result.indexes = object.optInt(INDEXES);
		
		return result;
	}
}
