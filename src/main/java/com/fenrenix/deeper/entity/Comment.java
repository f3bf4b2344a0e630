/*
 * Comment on an article, built from a JSON object. Unlike most entities here it has no table label
 * or field markers.
 */
package com.fenrenix.deeper.entity;

import org.json.JSONObject;

public class Comment extends BaseEntity {

	public long article;//新闻ID
	public long comment;//被回复评论ID
	public String content;//评论内容
	public String user;//用户
	public long provider;
	public String userName;
	public String created;//评论时间
	
	/**
	 * fromJSON does not set this, so it stays 0 unless a caller sets it.
	 */
	public long serverTime;//服务器时间
	
	public static final String ID = "id";
	public static final String ARTICLE = "article";
	public static final String COMMENT = "comment";
	public static final String CONTENT = "content";
	public static final String USER = "user";
	public static final String PROVIDER = "provider";
	public static final String CREATED = "createDate";
	public static final String USERNAME = "userName";
	
	/**
	 * Missing keys give 0 or an empty string. The creation time comes from the "createDate" key,
	 * not "created".
	 */
	public static Comment fromJSON(JSONObject object) {
		Comment result = new Comment();
		result.id = object.optLong(ID);
		result.article = object.optLong(ARTICLE);
		result.comment = object.optLong(COMMENT);
		result.content = object.optString(CONTENT);
		result.user = object.optString(USER);
		result.provider = object.optLong(PROVIDER);
		result.created = object.optString(CREATED);
		result.userName = object.optString(USERNAME);
		
		return result;
	}
	
}
