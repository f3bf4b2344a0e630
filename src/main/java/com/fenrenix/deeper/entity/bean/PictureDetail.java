/*
 * Holds a mutable, untyped list of images that starts empty.
 */
package com.fenrenix.deeper.entity.bean;

import java.util.ArrayList;
import java.util.List;

public class PictureDetail
{
	public List	images = new ArrayList();
}
