/*
 * Shows a channel's parts as a row of scrollable tabs above a pull-to-refresh list of the selected
 * part's entries. onCreate loads the channel's parts and falls back to a single placeholder part
 * when there are none. It then sorts the parts, inflates one tab per part and makes the first tab
 * the selection, whose part is loaded into the PartAdapter. The static accessors give the tab,
 * list and refresh listeners and the handler access to the views, the part list and the adapter,
 * and setSelectedTab lets a tab click change the selection. Pausing clears the channel's update
 * hint and refreshes the parent's unread badge.
 */
package com.fenrenix.deeper.ui.activity;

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
import java.util.Iterator;
import java.util.List;

import unnamed.StatisticLogger;
import unnamed.ToastHelper;
import unnamed.MagicEntitysHandler;
import unnamed.PartIndexComparator3;
import unnamed.PartTabClickListener2;
import unnamed.MagicEntityItemClickListener;
import unnamed.MagicEntitysRefreshCallback;
import unnamed.ScrollArrowTouchListener;
import unnamed.DictionaryHelper;
import unnamed.PartAdapter;
import unnamed.PartRepository;

public class MagicEntitysActivity extends MenuActivity {

    private long channelId;

    private HorizontalScrollView tabScroll;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private TextView selectedTab;

    private PartAdapter adapter;

    private ImageView headerImage;

    private PullToRefreshListView listView;

    private View loadingView;

    /**
     * Parts in tab order after sorting; each tab's view id is its index in this list.
     */
    private List parts;

    private Handler handler = new MagicEntitysHandler(this);

    // Accessors used by the listeners and handler of this screen
    public static TextView setSelectedTab(MagicEntitysActivity activity, TextView selectedTab) {
        activity.selectedTab = selectedTab;
        return selectedTab;
    }

    public static PartAdapter getPartAdapter(MagicEntitysActivity activity) {
        return activity.adapter;
    }

    public static void showLoading(MagicEntitysActivity activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    public static ToastHelper getToastHelper(MagicEntitysActivity activity) {
        return activity.toastHelper;
    }

    public static PullToRefreshListView getListView(MagicEntitysActivity activity) {
        return activity.listView;
    }

    public static HorizontalScrollView getTabScroll(MagicEntitysActivity activity) {
        return activity.tabScroll;
    }

    public static TextView getSelectedTab(MagicEntitysActivity activity) {
        return activity.selectedTab;
    }

    public static List getParts(MagicEntitysActivity activity) {
        return activity.parts;
    }

    public static ImageView getLeftArrow(MagicEntitysActivity activity) {
        return activity.leftArrow;
    }

    public static ImageView getRightArrow(MagicEntitysActivity activity) {
        return activity.rightArrow;
    }

    public static ImageView getHeaderImage(MagicEntitysActivity activity) {
        return activity.headerImage;
    }

    public static Handler getHandler(MagicEntitysActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_entity_list);

        // The loading view belongs to the parent DeeperActivity, so showLoading toggles a view
        // owned by the hosting screen.
        loadingView = ((DeeperActivity) this.getParent()).findViewById(R.id.global_loading);

        this.leftArrow = (ImageView) findViewById(R.id.left_arrow);
        this.rightArrow = (ImageView) findViewById(R.id.right_arrow);

        this.tabScroll = (HorizontalScrollView) findViewById(R.id.entity_tabscroll);
        this.tabScroll.setOnTouchListener(new ScrollArrowTouchListener(this, null));

        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.entity_tablayout);

        this.headerImage = (ImageView) findViewById(R.id.header_image);
        this.headerImage.setImageResource(R.drawable.reputation_image);

        Bundle extras = getIntent().getExtras();
        // Defaults to -1 when there are no extras or no "channel-id" long.
        channelId = -1;
        if (extras != null) {
            channelId = extras.getLong("channel-id", -1);
        }

        parts = PartRepository.findPartsByChannel(channelId);

        // A placeholder part with id 1 and the "no data" text keeps one tab, so selectedTab is set
        // and the adapter still has a part to load.
        if (parts.size() == 0) {

            Part part = new Part();
            part.id = 1;
            part.name = getResources()
                    .getString(R.string.msg_no_data);

            parts.add(part);
        }

        // Sorting happens before the tabs are inflated, so view ids and tab order follow the
        // comparator.
        Collections.sort(parts, new PartIndexComparator3(this));

        int index = 0;
        for (Iterator ite = parts.iterator(); ite.hasNext();) {
            Part part = (Part) ite.next();
            TextView textView = (TextView) this
                    .getLayoutInflater()
                    .inflate(
                            R.layout.magic_entity_tab, tabLayout, false);
            // index is incremented after use, so ids run 0, 1, 2 and index == 1 marks the first
            // tab, which becomes selectedTab.
            textView.setId(index++);
            textView.setText(part.name);
            // The tag carries the Part, which loadPart below and the tab click listener read back.
            textView.setTag(part);
            textView.setOnClickListener(new PartTabClickListener2(this, null));

            if (index == 1) {
                selectedTab = textView;
            }

            tabLayout.addView(textView);
        }

        // Estimates the strip width as the first tab's layout width times the tab count. With
        // 120-pixel tabs and 5 parts, 600 exceeds a 480-pixel screen and the right arrow is shown;
        // the left arrow is hidden in both branches.
        int totalWidth = selectedTab.getLayoutParams().width * parts.size();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (totalWidth < screenWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }

        this.listView = (PullToRefreshListView) findViewById(R.id.musttry_list);
        this.listView.setOnRefreshListener(new MagicEntitysRefreshCallback(this, null));

        this.adapter = new PartAdapter();

        // The adapter is filled with the first tab's part before it is attached to the list.
        this.adapter.loadPart((Part) selectedTab.getTag());

        this.listView.setAdapter(this.adapter);

        this.listView.setOnItemClickListener(new MagicEntityItemClickListener(this, null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticLogger.logEvent("Channel", channelId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
        ((DeeperActivity) this.getParent()).updateUnreadBadge(channelId);
    }

    /**
     * Maps an entry type to the activity that opens it: "article", "picture", "video" or "vote".
     * Any other value, including null, returns null.
     */
    public Class getActivityClass(String type) {
        Class clazz = null;

        if ("article".equals(type)) {
            clazz = ArticleActivity.class;
        } else if ("picture".equals(type)) {
            clazz = PictureActivity.class;
        } else if ("video".equals(type)) {
            clazz = VideoActivity.class;
        } else if ("vote".equals(type)) {
            clazz = VoteActivity.class;
        }

        return clazz;
    }

    private void setLoadingVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
