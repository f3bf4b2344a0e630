/*
 * Gallery that moves exactly one item per fling by turning each fling into a left or right D-pad
 * key press.
 */
package com.fenrenix.deeper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只切换一项
 * 
 */
public class DeeperGallery extends Gallery {

	public DeeperGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeeperGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeeperGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		// Velocity is ignored and only x positions are compared: a rightward swipe (up x > down x)
		// goes to the previous item, and equal x counts as leftward.
		if (upEvent.getX() > downEvent.getX()) {
			this.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			this.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning true without calling super means Gallery's own multi-item fling scroll never
		// runs.
		return true;
	}

}
