/*
 * Holds one grid cell's icon, text and listener in final fields, so a cell can't change after it
 * is built.
 */
package unnamed;

import android.view.View.OnClickListener;

/**
 * One cell of the grid menu: icon, text and the action it runs.
 */
public class MenuItem {

	public final int icon;
	public final int text;
	public final OnClickListener listener;

	public MenuItem(int icon, int text, OnClickListener listener) {
		this.icon = icon;
		this.text = text;
		this.listener = listener;
	}
}
