/*
 * Holds its CategoryActivity and adds no message handling; the no-argument Handler constructor
 * binds it to the looper of the thread that creates the activity.
 */
package unnamed;

import android.os.Handler;

import com.fenrenix.deeper.ui.activity.CategoryActivity;

/**
 * Handler of CategoryActivity. Nothing sends it messages;
 * CategoryClickListener takes it as its unused second argument.
 */
public class CategoryHandler extends Handler {
	final CategoryActivity activity;

	public CategoryHandler(CategoryActivity activity) {
		this.activity = activity;
	}
}
