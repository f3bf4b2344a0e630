/*
 * Shows channels in a plain list through ChannelAdapter2, and ChannelClickListener reaches the
 * adapter through the static accessor to act on the clicked row.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.fenrenix.deeper.R;

import unnamed.ChannelAdapter2;
import unnamed.ChannelClickListener;

/**
 * The "more" tab: the channels from the fourth on. A click shows the channel in this tab through
 * the parent DeeperActivity.
 */
public class ChannelsActivity extends MenuActivity {

	private ChannelAdapter2 adapter;

	// Accessor used by the click listener of this screen
	public static ChannelAdapter2 getAdapter(ChannelsActivity activity) {
		return activity.adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);

		ListView listView = (ListView) findViewById(R.id.list);
		// The adapter takes no arguments and is not refreshed here, unlike CategoryActivity's
		// adapter.
		adapter = new ChannelAdapter2();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChannelClickListener(this, null));
	}

}
