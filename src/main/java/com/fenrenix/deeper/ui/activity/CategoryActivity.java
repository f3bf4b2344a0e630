/*
 * Lists a product channel's categories through CategoryAdapter and keeps currentCategory in step
 * with the level shown. CategoryClickListener sets it through the accessors when going down a
 * level, and Back walks up by parent id.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Category;

import unnamed.StatisticLogger;
import unnamed.CategoryAdapter;
import unnamed.CategoryClickListener;
import unnamed.CategoryDao;

/**
 * Category tree of a product channel. A category with children opens them in place, Back goes up
 * one level, and a leaf opens its products through CategoryLoadThread.
 */
public class CategoryActivity extends MenuActivity {

	private CategoryAdapter adapter;

	private long channelId;

	// The category whose children are listed; null at the top level
	private Category currentCategory;

	// Accessors used by the click listener of this screen
	public static CategoryAdapter getAdapter(CategoryActivity activity) {
		return activity.adapter;
	}

	public static long getChannelId(CategoryActivity activity) {
		return activity.channelId;
	}

	public static void setCurrentCategory(CategoryActivity activity, Category category) {
		activity.currentCategory = category;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		channelId = -1;
		if (extras != null) {
			// Stays -1 when no channel id is passed, and the adapter is then built with -1.
			channelId = extras.getLong("channel-id", -1);
		}

		setContentView(R.layout.list);

		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new CategoryAdapter(channelId);
		adapter.refresh();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryClickListener(this, null));
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatisticLogger.logEvent("Channel", channelId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back lists the current category's siblings; at the top level it falls through.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentCategory != null) {
			// For example, inside a category whose parent is 4, Back loads 4's children and makes
			// category 4 current; with parent 0 the top level is shown and currentCategory becomes
			// null.
			long parentId = currentCategory.parent;
			adapter.load(parentId);
			adapter.notifyDataSetChanged();
			currentCategory = parentId == 0 ? null : CategoryDao.findById(parentId);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
