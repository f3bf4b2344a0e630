/*
 * Lists the products of one category through a ProductsAdapter. The category comes from the
 * "category" extra and defaults to -1 when there are no extras. The item click listener reaches
 * the list through the static getListView accessor.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenrenix.deeper.R;

import unnamed.ProductsItemClickListener;
import unnamed.ProductsAdapter;

public class ProductsActivity extends MenuActivity {

	private ListView listView;

	private ProductsAdapter adapter;

	// Accessor used by the item click listener of this screen
	public static ListView getListView(ProductsActivity activity) {
		return activity.listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		long category;
		if (extras != null) {
			category = extras.getLong("category", -1);
		} else {
			category = -1;
		}

		setContentView(R.layout.list);

		this.listView = (ListView) findViewById(R.id.list);
		this.adapter = new ProductsAdapter(category);
		this.listView.setAdapter(this.adapter);

		this.listView.setOnItemClickListener(new ProductsItemClickListener(this, null));
	}

}
