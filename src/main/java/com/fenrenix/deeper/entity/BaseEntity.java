/*
 * Serializable root of every entity, holding the marked id and identity fields that all subclasses
 * share.
 */
package com.fenrenix.deeper.entity;

import java.io.Serializable;

import unnamed.FieldMarker;

/**
 * 数据的基本封闭类
 */
abstract public class BaseEntity implements Serializable {
	
	@FieldMarker
	public long id;
	@FieldMarker
	public long identity;
	
	public static final String ID = "id";
	
}
