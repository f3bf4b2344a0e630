/*
 * Product record stored under "t_products" that belongs to a category; fromJSON fills it from
 * JSON.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_products")
public class Product extends ContentEntity {
	
	@FieldMarker
	public long category;
	@FieldMarker
	public boolean closeComment;
	@FieldMarker
	public String created;
	
	public static final String CATEGORY = "category";
	public static final String CLOSE_COMMENT = "closeComment";
	
	
	/**
	 * Reads only id, category, title, description and the closeComment flag. created stays null,
	 * and closeComment is true only when the value reads "1".
	 */
	public static Product fromJSON(JSONObject object) {
		Product result = new Product();
		result.id = object.optLong(ID);
		result.category = object.optLong(CATEGORY);
		result.title = object.optString(TITLE);
		result.description = object.optString(DESC);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		
		return result;
	}
	
}
