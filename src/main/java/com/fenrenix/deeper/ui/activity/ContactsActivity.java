/*
 * Builds a channel's contact directory. It reads the channel id from the intent, loads that
 * channel's Parts, turns them into a horizontal strip of tabs and fills a ContactAdapter with the
 * first tab's contacts. Tab switching, refresh, search and item clicks are handled by separate
 * listener classes and PartsHandler, which reach this screen's views, parts and adapter through
 * the static accessors. The progress view belongs to the parent DeeperActivity. onPause clears the
 * channel's update hint and asks the parent to update its badge.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;

import java.util.Collections;
import java.util.List;

import unnamed.ContactAdapter;
import unnamed.ContactItemClickListener;
import unnamed.DictionaryHelper;
import unnamed.GalleryTouchListener;
import unnamed.PartIndexComparator2;
import unnamed.PartRepository;
import unnamed.PartTabClickListener;
import unnamed.PartsHandler;
import unnamed.PartsRefreshListener;
import unnamed.SearchClearListener;
import unnamed.SearchTextWatcher;
import unnamed.SendCommentClickListener;
import unnamed.StatisticLogger;
import unnamed.ToastHelper;

/**
 * Contact directory of a channel: one tab per Part, a refresh button, a local search box and the
 * list of the selected part's contacts.
 */
public class ContactsActivity extends MenuActivity {

	/**
	 * -1 when there is no extras bundle or no "channel-id" in it.
	 */
	private long channelId;
	/**
	 * Sorted with PartIndexComparator2 and never empty once onCreate ends; each tab's view id is
	 * its position in this list.
	 */
	private List parts;

	private HorizontalScrollView scrollView;
	private ImageView leftArrow, rightArrow, tabIndicator;
	/**
	 * Starts as the first tab; afterwards it changes only through setSelectedTab.
	 */
	private TextView selectedTab;

	private ListView contactList;
	private ContactAdapter adapter;

	private EditText searchInput;
	private TextView searchButton;
	private View inputFilledView, inputEmptyView;
	private View loadingView;

	private Handler handler = new PartsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);

		// The loading view belongs to the parent, so this screen must run inside a DeeperActivity.
		loadingView = ((DeeperActivity) getParent()).findViewById(R.id.loading);

		leftArrow = (ImageView) findViewById(R.id.contacts_left_arrow);
		rightArrow = (ImageView) findViewById(R.id.contacts_right_arrow);
		tabIndicator = (ImageView) findViewById(R.id.contacts_tab_indicator);
		scrollView = (HorizontalScrollView) findViewById(R.id.contacts_tab_scroll);
		scrollView.setOnTouchListener(new GalleryTouchListener(this, null));
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.contacts_tab_layout);

		Bundle bundle = getIntent().getExtras();
		channelId = -1;
		if (bundle != null) {
			channelId = bundle.getLong("channel-id", -1);
		}
		// The returned list must be modifiable, since a default part may be added to it and it is
		// sorted in place.
		parts = PartRepository.findPartsByChannel(channelId);
		// A channel without parts gets one default part, so there is always a first tab.
		if (parts.size() == 0) {
			Part part = new Part();
			part.id = 1;
			part.name = getResources().getString(R.string.part_recommend);
			parts.add(part);
		}
		Collections.sort(parts, new PartIndexComparator2(this));

		// Tab ids run 0..n-1 in tab order; the first tab starts selected.
		int index = 0;
		for (Object item : parts) {
			Part part = (Part) item;
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.part_tab_item, tabLayout, false);
			// Example with three parts: the tabs get ids 0, 1 and 2. Right after the first tab's
			// increment index is 1, which is what selects the first tab.
			tab.setId(index++);
			tab.setText(part.name);
			tab.setTag(part);
			tab.setOnClickListener(new PartTabClickListener(this, null));
			if (index == 1) {
				selectedTab = tab;
			}
			tabLayout.addView(tab);
		}

		// No arrows when all tabs fit; otherwise only the right one, as the strip starts at the left.
		if (selectedTab.getLayoutParams().width * parts.size() < getResources().getDisplayMetrics().widthPixels) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.contacts_refresh).setOnClickListener(new PartsRefreshListener(this));

		searchInput = (EditText) findViewById(R.id.contacts_search_input);
		searchInput.addTextChangedListener(new SearchTextWatcher(this, null));
		searchButton = (TextView) findViewById(R.id.contacts_search_button);
		searchButton.setOnClickListener(new SendCommentClickListener(this, null));
		inputFilledView = findViewById(R.id.contacts_search_clear);
		inputFilledView.setOnClickListener(new SearchClearListener(this));
		inputEmptyView = findViewById(R.id.contacts_search_icon);

		contactList = (ListView) findViewById(R.id.contacts_list);
		adapter = new ContactAdapter();
		// Only the selected first tab's contacts are loaded at start.
		adapter.loadContacts((Part) selectedTab.getTag(), null);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(new ContactItemClickListener(this, null));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the channel drops its stored hint and updates the parent's badge.
		DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
		((DeeperActivity) getParent()).updateUnreadBadge(channelId);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Logged on every start, including each return to the screen.
		StatisticLogger.logEvent("Channel", channelId);
	}

	public static TextView getSelectedTab(ContactsActivity activity) {
		return activity.selectedTab;
	}

	public static TextView setSelectedTab(ContactsActivity activity, TextView selectedTab) {
		activity.selectedTab = selectedTab;
		return selectedTab;
	}

	public static View getTabIndicator(ContactsActivity activity) {
		return activity.tabIndicator;
	}

	public static HorizontalScrollView getScrollView(ContactsActivity activity) {
		return activity.scrollView;
	}

	public static List getParts(ContactsActivity activity) {
		return activity.parts;
	}

	public static ImageView getLeftArrow(ContactsActivity activity) {
		return activity.leftArrow;
	}

	public static ImageView getRightArrow(ContactsActivity activity) {
		return activity.rightArrow;
	}

	public static ContactAdapter getAdapter(ContactsActivity activity) {
		return activity.adapter;
	}

	public static ListView getContactList(ContactsActivity activity) {
		return activity.contactList;
	}

	public static Handler getHandler(ContactsActivity activity) {
		return activity.handler;
	}

	public static EditText getSearchInput(ContactsActivity activity) {
		return activity.searchInput;
	}

	public static TextView getSearchButton(ContactsActivity activity) {
		return activity.searchButton;
	}

	public static View getInputFilledView(ContactsActivity activity) {
		return activity.inputFilledView;
	}

	public static View getInputEmptyView(ContactsActivity activity) {
		return activity.inputEmptyView;
	}

	/**
	 * These three accessors return the same toastHelper, so the empty, refresh and search notices
	 * share one helper.
	 */
	public static ToastHelper getEmptyNotice(ContactsActivity activity) {
		return activity.toastHelper;
	}

	public static ToastHelper getRefreshNotice(ContactsActivity activity) {
		return activity.toastHelper;
	}

	public static ToastHelper getSearchNotice(ContactsActivity activity) {
		return activity.toastHelper;
	}

	public static void setLoading(ContactsActivity activity, boolean loading) {
		activity.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
