/*
 * Channel record stored under "t_channels". type holds one of the TYPE_* strings and picks the
 * kind of content, while refreshType holds one of the REFRESH_TYPE_* values. fromJSON builds an
 * instance from a JSON object.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_channels")
public class Channel extends BaseEntity {
	
	@FieldMarker
	public String type;//模块
	@FieldMarker
	public String title;//频道名称
	@FieldMarker
	public String subtitle;//二级标题
	/**
	 * Read from the "indexs" key and set to 1 by fromJSON when that key is absent.
	 */
	@FieldMarker
	public int indexs;
	
	@FieldMarker
	public int refreshType;
	
	public static final String ID = "id";
	public static final String TYPE = "type";//类型
	public static final String TITLE = "title";//频道名称
	public static final String SUBTITLE = "subtitle";//二级标题
	public static final String INDEXS = "indexs";
	public static final String TYPE_REFRESH_TYPE = "refreshType";
	
	public static final String TYPE_HEADLINE = "headline";
	public static final String TYPE_ARTICLE = "article";
	public static final String TYPE_PICTURE = "picture";
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_PRODUCT = "product";
	public static final String TYPE_CONTACT = "contact";
	public static final String TYPE_MAGICENTITY = "magicEntity";
	public static final String TYPE_VOTE = "vote";
	public static final String TYPE_SPLASH = "splash";
	
	/**
	 * 1 is also the value fromJSON uses when refreshType is missing.
	 */
	public static final int REFRESH_TYPE_DOWN_TO_UP = 1;//向下拉
	public static final int REFRESH_TYPE_DOWN_LATEST = 2;//向下拉或下拉最新
	
	public static Channel fromJSON(JSONObject object) {
		Channel result = new Channel();
		result.id = object.optLong(ID);
		result.title = object.optString(TITLE);
		result.subtitle = object.optString(SUBTITLE);
		result.type = object.optString(TYPE);
		// Both ints default to 1 rather than 0. For example, {"id":5} gives indexs 1 and
		// refreshType 1 (REFRESH_TYPE_DOWN_TO_UP).
		result.indexs = object.optInt(INDEXS, 1);
		result.refreshType = object.optInt(TYPE_REFRESH_TYPE, 1);
		
		return result;
	}
	
}
