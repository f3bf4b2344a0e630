/*
 * Lists favorite entities through FavoritesAdapter, reloading them in both onCreate and onStart
 * and showing a short toast whenever the list is empty. Item clicks go to
 * FavoritesItemClickListener, and the static bridges at the end expose the list view and
 * openEntity to other classes.
 */
package com.fenrenix.deeper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Headline;

import unnamed.FavoritesAdapter;
import unnamed.FavoritesItemClickListener;
import unnamed.FinishClickListener;

public class FavoritesActivity extends MenuActivity {
	private ListView listView;
	private FavoritesAdapter adapter;

	/**
	 * Headlines open in HeadlineActivity and anything else in ArticleActivity, with a one-item id
	 * array and index 0, the extras HeadlineActivity reads to find its headline.
	 */
	private void openEntity(BaseEntity entity, long entityId) {
		Intent intent = new Intent(this, ArticleActivity.class);
		if (entity instanceof Headline)
			intent = new Intent(this, HeadlineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("_index", 0);
		bundle.putLongArray("array", new long[]{entityId});
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		((TextView) findViewById(R.id.screen_title)).setText(getScreenTitle());
		ImageView backImageView = (ImageView) findViewById(R.id.back_image_button);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new FinishClickListener(this));
		listView = (ListView) findViewById(R.id.favorites_list);
		adapter = new FavoritesAdapter();
		adapter.reload();
		if (adapter.getCount() == 0)
			toastHelper.show("\u6682\u65e0\u6570\u636e\uff01", Toast.LENGTH_SHORT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavoritesItemClickListener(this, null));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, so favorites added or removed in an opened entity show when the
		// user returns.
		adapter.reload();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			toastHelper.show("\u6682\u65e0\u6570\u636e\uff01", Toast.LENGTH_SHORT);
		}
	}


	public static ListView getListView(FavoritesActivity activity) {
		return activity.listView;
	}

	public static void openEntity(FavoritesActivity activity, BaseEntity entity, long entityId) {
		activity.openEntity(entity, entityId);
	}

}
