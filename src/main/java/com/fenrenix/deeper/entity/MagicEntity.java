/*
 * Wrapper record stored under "t_magicEntities" that can stand for an article, picture, video or
 * vote. entityType picks the kind, fromJSON parses the same JSON object a second time into that
 * subtype, and getEntityClass maps entityType to the matching class.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_magicEntities")
public class MagicEntity  extends ContentEntity {
	
	@FieldMarker
	public long channel;
	
	@FieldMarker
	public long part;
	
	@FieldMarker
	public String entityType;
	
	/**
	 * Not marked with FieldMarker. It holds the parsed subtype and stays null when entityType is
	 * not one of the four known names.
	 */
	public ContentEntity data;
	
	public static final String CHANNEL = "channel";
	public static final String PART = "part";
	public static final String DESC = "description";
	public static final String TITLE = "title";
	public static final String ENTITYTYPE = "entityType";
	
	
	/**
	 * The whole object is passed to the subtype's fromJSON, so both this wrapper and data read id,
	 * channel, title and the other shared keys from the same JSON.
	 */
	public static MagicEntity fromJSON(JSONObject object){
		MagicEntity magicEntity = new MagicEntity();
		magicEntity.id = object.optLong(ID);
		magicEntity.channel = object.optLong(CHANNEL);
		magicEntity.part = object.optLong(PART);
		
		magicEntity.title = object.optString(TITLE);
		magicEntity.description = object.optString(DESC);
		magicEntity.entityType = object.optString(ENTITYTYPE);
		if("article".equals(magicEntity.entityType)){
			magicEntity.data = Article.fromJSON(object);
		} else if("picture".equals(magicEntity.entityType)){
			magicEntity.data = Picture.fromJSON(object);
		} else if("video".equals(magicEntity.entityType)){
			magicEntity.data = Video.fromJSON(object);
		} else if("vote".equals(magicEntity.entityType)){
			magicEntity.data = Vote.fromJSON(object);
		} 
		
		return magicEntity;
	}
	
	/**
	 * Uses the same four names as fromJSON, compared exactly (case matters), and returns null for
	 * any other value, including an empty one.
	 */
	public Class getEntityClass(){
		if("article".equals(entityType)){
			return Article.class;
		} else if("picture".equals(entityType)){
			return Picture.class;
		} else if("video".equals(entityType)){
			return Video.class;
		} else if("vote".equals(entityType)){
			return Vote.class;
		} 
		
		return null;
	}
	
}
