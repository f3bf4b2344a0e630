/*
 * Abstract base for content entities. It adds title, description, thumb and content to the id
 * fields, along with the JSON keys "title" and "description".
 */
package com.fenrenix.deeper.entity;

import unnamed.FieldMarker;

abstract public class ContentEntity extends BaseEntity {
	
	@FieldMarker
	public String title;
	@FieldMarker
	public String description;
	/**
	 * Starts as "" rather than null, so readers can trim it directly, as Contact does.
	 */
	@FieldMarker
	public String thumb = "";
	@FieldMarker
	public String content = "";
	
	public static final String TITLE = "title";
	public static final String DESC = "description";

}
