/*
 * Lists one channel's videos, with a horizontal tab per part. It reads "channel-id" (defaulting to
 * -1), loads that channel's parts, and adds an in-memory fallback part with id 1 when there are
 * none. The parts are sorted and turned into tabs whose view ids are their positions, and the
 * first tab starts selected with its part given to the list adapter. Tapping an item goes through
 * ItemClickListener to openVideo, which hands the adapter's whole id array to VideoActivity. The
 * activity must be hosted by a DeeperActivity parent: onCreate takes the loading view from that
 * parent, and onPause reports the channel to it.
 */
package com.fenrenix.deeper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.widget.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

import unnamed.DictionaryHelper;
import unnamed.ItemClickListener;
import unnamed.PartAdapter2;
import unnamed.PartIndexComparator4;
import unnamed.PartRepository;
import unnamed.PartTabClickListener3;
import unnamed.StatisticLogger;
import unnamed.TabScrollTouchListener;
import unnamed.ToastHelper;
import unnamed.VideosMessageHandler;
import unnamed.VideosRefreshCallback;

public class VideosActivity extends MenuActivity {

	/**
	 * Holds Part objects. add() is called on the list returned by the repository, so that list
	 * must be modifiable.
	 */
	private List parts;
	private long channelId;

	private PullToRefreshListView listView;
	private PartAdapter2 partAdapter;

	private ImageView leftArrow, rightArrow, iconImage;
	private View loadingView;

	private HorizontalScrollView channelScroll;
	private TextView selectedChannelView;
	private Handler handler = new VideosMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_part);
		// The loading view lives in the parent's layout, which is why getParent() must be a
		// DeeperActivity.
		loadingView = ((DeeperActivity) getParent()).findViewById(R.id.loading);

		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		channelScroll = (HorizontalScrollView) findViewById(R.id.channelScroll);
		channelScroll.setOnTouchListener(new TabScrollTouchListener(this, null));

		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.contentTabLayout);
		iconImage = (ImageView) findViewById(R.id.parentIcon);
		iconImage.setImageResource(R.drawable.menu_channels);

		Bundle bundle = getIntent().getExtras();
		channelId = -1;
		if (bundle != null) {
			channelId = bundle.getLong("channel-id", -1);
		}
		parts = PartRepository.findPartsByChannel(channelId);
		// The fallback part is never stored; it only gives the screen one tab.
		if (parts.size() == 0) {
			Part part = new Part();
			part.id = 1;
			part.name = getResources().getString(R.string.part_recommend);
			parts.add(part);
		}
		Collections.sort(parts, new PartIndexComparator4(this));

		int index = 0;
		for (Object item : parts) {
			Part part = (Part) item;
			TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.part_tab_item, tabLayout, false);

			// index is incremented as it is read, so tab ids run 0..n-1 in sorted order, and index
			// == 1 marks the first tab. Since parts is never empty, selectedChannelView is always
			// set.
			tabView.setId(index++);
			tabView.setText(part.name);
			tabView.setTag(part);
			tabView.setOnClickListener(new PartTabClickListener3(this, null));

			if (index == 1) {
				selectedChannelView = tabView;
			}

			tabLayout.addView(tabView);
		}

		// Uses the first tab's layout width times the tab count. For example, at width 120 on a
		// 720-pixel screen, 5 tabs (600) hide both arrows, while 8 tabs (960) show the right
		// arrow. The left arrow always starts hidden.
		if (selectedChannelView.getLayoutParams().width * parts.size() < this.getResources().getDisplayMetrics().widthPixels) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		}

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new VideosRefreshCallback(this, null));

		partAdapter = new PartAdapter2();
		// The list starts on the first sorted part; later tab clicks change the selection through
		// setSelectedChannelView.
		partAdapter.setPart((Part) selectedChannelView.getTag());

		listView.setAdapter(partAdapter);

		listView.setOnItemClickListener(new ItemClickListener(this, null));

	}

	@Override
	protected void onPause() {
		super.onPause();

		// The update hint is keyed by the channel id as a string and is removed before the parent
		// refreshes its unread badge.
		DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));

		// 通知父窗体当前频道
		((DeeperActivity) getParent()).updateUnreadBadge(channelId);

	}

	@Override
	protected void onStart() {
		super.onStart();

		StatisticLogger.logEvent("Channel", channelId);
	}

	private void openVideo(int index) {
		Intent intent = new Intent(this, VideoActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("_index", index);
		// The whole id array is passed so VideoActivity can step to neighbouring entries, with
		// index as the starting position.
		bundle.putLongArray("array", partAdapter.getVideoIds());

		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void setLoadingVisible(boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static ToastHelper getToastHelper(VideosActivity that) {
		return that.toastHelper;
	}

	public static PullToRefreshListView getListView(VideosActivity that) {
		return that.listView;
	}

	public static HorizontalScrollView getChannelScroll(VideosActivity that) {
		return that.channelScroll;
	}

	public static TextView getSelectedChannelView(VideosActivity that) {
		return that.selectedChannelView;
	}

	public static TextView setSelectedChannelView(VideosActivity that, TextView selectedChannelView) {
		that.selectedChannelView = selectedChannelView;
		return that.selectedChannelView;
	}

	public static List getParts(VideosActivity that) {
		return that.parts;
	}

	public static ImageView getLeftArrow(VideosActivity that) {
		return that.leftArrow;
	}

	public static ImageView getRightArrow(VideosActivity that) {
		return that.rightArrow;
	}

	public static ImageView getIconImage(VideosActivity that) {
		return that.iconImage;
	}

	public static PartAdapter2 getPartAdapter(VideosActivity that) {
		return that.partAdapter;
	}

	public static Handler getHandler(VideosActivity that) {
		return that.handler;
	}

	public static void setLoadingVisible(VideosActivity that, boolean visible) {
		that.setLoadingVisible(visible);
	}

	public static void openVideo(VideosActivity that, int index) {
		that.openVideo(index);
	}
}
