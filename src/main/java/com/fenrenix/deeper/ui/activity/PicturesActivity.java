/*
 * Shows a channel's pictures in a flow gallery with a status line and a count line. onCreate
 * attaches a PictureAdapter for the channel and starts a load thread. That thread, the selection
 * and click listeners and the handler work on the screen through the static accessors, and
 * setPictureAdapter lets them swap the adapter. After a pause, onResume attaches a fresh adapter
 * for the same channel.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.ui.widget.FlowGallery;

import unnamed.StatisticLogger;
import unnamed.PicturesHandler;
import unnamed.PicturesItemClickListener;
import unnamed.PicturesItemSelectedListener;
import unnamed.PicturesLoadThread;
import unnamed.DictionaryHelper;
import unnamed.PictureAdapter;

public class PicturesActivity extends MenuActivity {

	private FlowGallery gallery;

	private TextView statusText;

	private TextView countText;

	private PictureAdapter adapter;

	private long channelId;

	/**
	 * Set in onPause, so onResume rebuilds the adapter only when the screen returns, not on the
	 * first resume after onCreate.
	 */
	private boolean paused = false;

	private Handler handler = new PicturesHandler(this);

	// Accessors used by the listeners, handler and load thread of this screen
	public static long getChannelId(PicturesActivity activity) {
		return activity.channelId;
	}

	public static PictureAdapter setPictureAdapter(PicturesActivity activity, PictureAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static PictureAdapter getPictureAdapter(PicturesActivity activity) {
		return activity.adapter;
	}

	public static FlowGallery getGallery(PicturesActivity activity) {
		return activity.gallery;
	}

	public static TextView getStatusText(PicturesActivity activity) {
		return activity.statusText;
	}

	public static TextView getCountText(PicturesActivity activity) {
		return activity.countText;
	}

	public static Handler getHandler(PicturesActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		channelId = -1;
		if (extras != null) {
			// Defaults to -1 when there are no extras or no "channel-id" long.
			channelId = extras.getLong("channel-id", -1);
		}

		setContentView(R.layout.picture_gallery);

		this.gallery = (FlowGallery) findViewById(R.id.pictures);
		this.gallery.setOnItemSelectedListener(new PicturesItemSelectedListener(this, null));
		this.gallery.setOnItemClickListener(new PicturesItemClickListener(this, null));

		statusText = (TextView) findViewById(R.id.pictures_txt);
		countText = (TextView) findViewById(R.id.pictures_count);

		adapter = new PictureAdapter(channelId);

		gallery.setAdapter(adapter);

		// The load thread starts only here; resuming replaces the adapter but does not start the
		// thread again.
		new PicturesLoadThread(this, null).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatisticLogger.logEvent("Channel", channelId);
	}

	@Override
	protected void onPause() {
		super.onPause();

		paused = true;

		// Clears this channel's update hint and refreshes the parent's unread badge; the cast
		// requires the screen to be hosted in a DeeperActivity.
		DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
		((DeeperActivity) this.getParent()).updateUnreadBadge(channelId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			this.adapter = new PictureAdapter(channelId);
			this.gallery.setAdapter(this.adapter);
			this.gallery.invalidate();

			paused = false;
		}
	}

}
