/*
 * Dictionary entry stored under the "dictionary" label, with a type, a key and a value pair, plus
 * an update time. TYPE_CLEAN and TYPE_CHANNEL_UPDATE_HINT are the named type values.
 */
package com.fenrenix.deeper.entity;

import java.util.Calendar;

import unnamed.FieldMarker;
import unnamed.TypeLabel;

@TypeLabel(label="dictionary")
public class Dictionary  extends BaseEntity {
	
	@FieldMarker
	public String type;
	@FieldMarker
	public String key;
	@FieldMarker
	public String value;
	@FieldMarker
	public Calendar updateAt;
	
	public static final String TYPE_CLEAN = "clean";
	public static final String TYPE_CHANNEL_UPDATE_HINT = "hint";
	
	
}
