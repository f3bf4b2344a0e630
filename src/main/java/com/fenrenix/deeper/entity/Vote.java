/*
 * Vote record stored under "t_votes". optionType uses the OPTIONTYPE_* codes, options is held as a
 * string, and createDate and expireDate are filled with defaults when missing. fromJSON builds an
 * instance from JSON.
 */
package com.fenrenix.deeper.entity;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="t_votes")
public class Vote extends ContentEntity {
	@FieldMarker
	public long channel;
	@FieldMarker
	public long part;
	/**
	 * Unlike other content types, source here is a number and is read with optLong.
	 */
	@FieldMarker
	public long source;
	@FieldMarker
	public boolean closeComment;
	@FieldMarker
	public String options;
	@FieldMarker
	public String optionType;//0:单选，1:多选
	@FieldMarker
	public Calendar createDate;
	@FieldMarker
	public Date expireDate;
	@FieldMarker
	public String author;
	/**
	 * Starts false, and fromJSON does not change it.
	 */
	@FieldMarker
	public boolean isVoted = false;
	public static final String CHANNEL = "channel";
	public static final String PART = "part";
	public static final String CREATEDATE = "createDate";
	public static final String EXPIREDATE = "expireDate";
	public static final String SOURCE = "source";
	public static final String AUTHOR = "author";
	public static final String CLOSE_COMMENT = "closeComment";
	public static final String OPTION_TYPE = "optionType";//0:单选，1:多选，2调查，答案填写
	
	/**
	 * optionType is compared as a string, so these codes are the strings "0", "1" and "2", not
	 * ints.
	 */
	public static final String OPTIONTYPE_SINGLE = "0";
	public static final String OPTIONTYPE_MULTIPLE = "1";
	public static final String OPTIONTYPE_SURVEY = "2";
	
	/**
	 * options and isVoted are not read from the JSON. closeComment is true only for a value
	 * reading "1".
	 */
	public static Vote fromJSON(JSONObject object) {
		Vote result = new Vote();
		result.id = object.optLong(ID);
		result.channel = object.optLong(CHANNEL);
		result.part = object.optLong(PART);
		result.title = object.optString(TITLE);
		result.author = object.optString(AUTHOR);
		result.source = object.optLong(SOURCE);
		result.description = object.optString(DESC);
		result.optionType = object.optString(OPTION_TYPE);
		result.closeComment = "1".equals(object.optString(CLOSE_COMMENT));
		
		// The creation time is read as epoch milliseconds and wrapped in a Calendar; the current
		// time is used when the key is absent.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(object.optLong(CREATEDATE,new Date().getTime())));
		result.createDate = calendar;
		try{
			// When the key is missing, the vote expires one day after parsing: 24 * 60 * 60 * 1000
			// = 86,400,000 ms added to now. That product fits in an int before it is added to the
			// long.
			result.expireDate = new Date(object.optLong(EXPIREDATE,new Date().getTime() + 24 * 60 * 60 * 1000));
		} catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return result;
	}
	
}
