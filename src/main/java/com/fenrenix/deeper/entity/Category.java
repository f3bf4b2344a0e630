/*
 * Category record stored under "t_categories"; fromJSON fills it from a JSON object.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_categories")
public class Category extends BaseEntity {

	@FieldMarker
	public long channel;
	@FieldMarker
	public long parent;
	@FieldMarker
	public String name;
	@FieldMarker
	public String desc;
	
	public static final String ID = "id";
	public static final String CHANNEL = "channel";
	public static final String PARENT = "parent";
	public static final String NAME = "name";
	public static final String DESC = "desc";
	public static final String DOWNLOAD = "download";
	
	/**
	 * Each field is read with optLong or optString, so missing keys give 0 or an empty string
	 * rather than an exception; identity is not set.
	 */
	public static Category fromJSON(JSONObject object) {
		Category result = new Category();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.parent = object.optLong(PARENT);
		result.name = object.optString(NAME);
		result.desc = object.optString(DESC);
		
		return result;
	}
}
