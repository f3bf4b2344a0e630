/*
 * Builds a sorted tab strip from a channel's parts and a pull-to-refresh list bound to the first
 * part, all running inside a DeeperActivity whose loading view and badge it uses. The listener and
 * handler classes reach its state through static accessors, and they change the selected tab
 * through setCurrentTab. Pausing removes the channel's update hint, and returning from
 * ArticleActivity restores the list position.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.Activity;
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

import unnamed.ArticleAdapter;
import unnamed.ArticlesHandler;
import unnamed.ArticlesItemClickListener;
import unnamed.ArticlesRefreshListener;
import unnamed.DictionaryHelper;
import unnamed.PartIndexComparator;
import unnamed.PartRepository;
import unnamed.ScrollArrowListener;
import unnamed.StatisticLogger;
import unnamed.TabClickListener;
import unnamed.ToastHelper;

/**
 * Tab screen of an "article" channel: one tab per Part and a pull-to-refresh list of the selected
 * part's articles.
 */
public class ArticlesActivity extends MenuActivity {

	private long channelId;
	/**
	 * Raw list of Part objects sorted by PartIndexComparator; each tab's id is that part's
	 * position in this list.
	 */
	private List parts;

	private PullToRefreshListView listView;
	private ArticleAdapter adapter;

	private HorizontalScrollView tabScroller;
	/**
	 * The selected tab; it is disabled, so clicks on it are not delivered again.
	 */
	private TextView currentTab;
	private View tabIndicator;
	private ImageView leftArrow, rightArrow;
	private View loadingView;

	private Handler handler = new ArticlesHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articles);

		// The loading view belongs to the parent, so this screen must run inside a DeeperActivity.
		loadingView = ((DeeperActivity) getParent()).findViewById(R.id.global_loading);

		leftArrow = (ImageView) findViewById(R.id.articles_left_arrow);
		rightArrow = (ImageView) findViewById(R.id.articles_right_arrow);
		tabScroller = (HorizontalScrollView) findViewById(R.id.articles_tabscroll);
		tabScroller.setOnTouchListener(new ScrollArrowListener(this, null));
		tabIndicator = findViewById(R.id.articles_tab_indicator);
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.articles_tablayout);

		Bundle bundle = getIntent().getExtras();
		// Stays -1 when the intent carries no channel id, and that value is then used as is for
		// the part lookup and the statistics.
		channelId = -1;
		if (bundle != null) {
			channelId = bundle.getLong("channel-id", -1);
		}
		// A part is added to this list below, so findPartsByChannel must return a modifiable list.
		parts = PartRepository.findPartsByChannel(channelId);
		// A channel without parts gets one default part, so there is always a first tab.
		if (parts.size() == 0) {
			Part part = new Part();
			// Fixed id 1 and a localized name; this part is not stored here.
			part.id = 1;
			part.name = getResources().getString(R.string.tab_news);
			parts.add(part);
		}
		Collections.sort(parts, new PartIndexComparator(this));

		// Tab ids are 0..n-1 in sorted order; TabClickListener moves the indicator by id difference.
		int index = 0;
		for (Object item : parts) {
			Part part = (Part) item;
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.part_tab_item, tabLayout, false);
			// index++ gives this tab the old value and then counts it, so index is 1 right after
			// the first tab.
			tab.setId(index++);
			tab.setText(part.name);
			tab.setTag(part);
			tab.setOnClickListener(new TabClickListener(this, null));
			if (index == 1) {
				currentTab = tab;
				currentTab.setEnabled(false);
			}
			tabLayout.addView(tab);
		}

		// No arrows when all tabs fit; otherwise only the right one, since the strip starts at the left.
		leftArrow.setVisibility(View.GONE);
		// Estimates the strip from the first tab's width: 5 tabs of 120 pixels give 600, under a
		// 720-pixel screen, so no arrow is shown. A WRAP_CONTENT or MATCH_PARENT width is a
		// negative constant, so the product is always smaller and the arrow stays hidden.
		if (currentTab.getLayoutParams().width * parts.size() < getResources().getDisplayMetrics().widthPixels) {
			rightArrow.setVisibility(View.GONE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}

		listView = (PullToRefreshListView) findViewById(R.id.articles_list);
		listView.setOnRefreshListener(new ArticlesRefreshListener(this, null));

		// The list starts on the first tab's part.
		adapter = new ArticleAdapter();
		// The tag carries the Part, which was set in the loop above.
		adapter.setPart((Part) currentTab.getTag());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArticlesItemClickListener(this, null));
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatisticLogger.logEvent("Channel", channelId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the channel drops its unread hint and updates the parent's badge.
		DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
		((DeeperActivity) getParent()).updateUnreadBadge(channelId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ArticleActivity returns the list position of the article it showed last.
		if (requestCode == 9901 && resultCode == Activity.RESULT_OK && data != null) {
			// A result without the extra selects row 1, which is the first article under the
			// header.
			listView.setSelection(data.getIntExtra("ListViewPosition", 1));
		}
	}

	/**
	 * Accessors used by the listeners, threads and handler of this screen.
	 */
	public static ArticleAdapter getAdapter(ArticlesActivity activity) {
		return activity.adapter;
	}

	public static ToastHelper getToastHelper(ArticlesActivity activity) {
		return activity.toastHelper;
	}

	public static PullToRefreshListView getListView(ArticlesActivity activity) {
		return activity.listView;
	}

	public static Handler getHandler(ArticlesActivity activity) {
		return activity.handler;
	}

	/**
	 * Shows the parent's loading indicator while a refresh runs.
	 */
	public static void setRefreshing(ArticlesActivity activity, boolean refreshing) {
		activity.loadingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public static HorizontalScrollView getTabScroller(ArticlesActivity activity) {
		return activity.tabScroller;
	}

	public static TextView getCurrentTab(ArticlesActivity activity) {
		return activity.currentTab;
	}

	public static TextView setCurrentTab(ArticlesActivity activity, TextView tab) {
		// Returns the tab it stored so that callers can use it directly.
		activity.currentTab = tab;
		return tab;
	}

	public static View getTabIndicator(ArticlesActivity activity) {
		return activity.tabIndicator;
	}

	public static List getParts(ArticlesActivity activity) {
		return activity.parts;
	}

	public static ImageView getLeftArrow(ArticlesActivity activity) {
		return activity.leftArrow;
	}

	public static ImageView getRightArrow(ArticlesActivity activity) {
		return activity.rightArrow;
	}
}
