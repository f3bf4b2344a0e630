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
import java.util.Iterator;
import java.util.List;

import unnamed.StatisticLogger;
import unnamed.ToastHelper;
import unnamed.DictionaryHelper;
import unnamed.PartsHandler2;
import unnamed.PartOrderComparator;
import unnamed.PartTabClickListener4;
import unnamed.PartItemClickListener;
import unnamed.PartRefreshListener;
import unnamed.TabScrollTouchListener2;
import unnamed.PartAdapter3;
import unnamed.PartRepository;

public class VotesActivity extends MenuActivity {
    private Handler handler = new PartsHandler2(this);

    private List parts;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private PullToRefreshListView listView;
    private PartAdapter3 adapter;
    private ImageView moreIcon;
    private TextView selectedTab;
    private HorizontalScrollView tabScroll;
    private View progressView;
    private long channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_atriclelist);

        // The progress bar belongs to the parent DeeperActivity, so this activity only works when
        // it is hosted inside one.
        progressView = ((DeeperActivity) getParent()).findViewById(R.id.pbProgress);

        leftArrow = (ImageView) this.findViewById(R.id.ivLeftArrow);
        rightArrow = (ImageView) this.findViewById(R.id.ivRightArrow);
        tabScroll = (HorizontalScrollView) this.findViewById(R.id.base_scrollView);
        tabScroll.setOnTouchListener(new TabScrollTouchListener2(this, null));

        LinearLayout tabLayout = (LinearLayout) this.findViewById(R.id.base_layout);
        moreIcon = (ImageView) this.findViewById(R.id.ivMore);
        moreIcon.setImageResource(R.drawable.toolbar_select_tab_selector);

        Bundle bundle = this.getIntent().getExtras();
        // Stays -1 when there are no extras or no "channel-id" extra. That value is still used for
        // the lookup, the logging and the unread badge.
        channelId = -1;
        if(bundle != null) {
            channelId = bundle.getLong("channel-id", -1);
        }

        parts = PartRepository.findPartsByChannel(channelId);
        // A channel with no parts gets one default part with id 1, so there is always at least one
        // tab and selectedTab is never null below.
        if(parts.size() == 0) {// 创建默认分区
            Part part = new Part();
            part.id = 1;
            part.name = getResources().getString(R.string.tab_news);
            parts.add(part);
        }

        Collections.sort(parts, new PartOrderComparator(this));

        int number = 0;
        TextView tab = null;
        Part part;
        // The tab is added to the layout in the loop's update clause, after each pass of the body.
        // Tab view ids are 0, 1, 2… in sorted order, and each tab carries its Part as its tag.
        for (Iterator iterator = parts.iterator(); iterator.hasNext(); tabLayout.addView(tab)) {
            part = (Part) iterator.next();
            tab = (TextView) this.getLayoutInflater().inflate(R.layout.item_tab, tabLayout, false);
            tab.setId(number);
            tab.setText(part.name);
            tab.setTag(part);
            tab.setOnClickListener(new PartTabClickListener4(this, null));
            // Only the first tab in sorted order becomes the initial selection.
            if(++number == 1) {
                selectedTab = tab;
            }
        }

        // This uses the first tab's layout width as the width of every tab. With 120px tabs and 5
        // parts the row is 600px, so on a 720px screen both arrows are hidden. Otherwise only the
        // right arrow shows at first, because the row starts scrolled to the left.
        if(selectedTab.getLayoutParams().width * parts.size() < getResources().getDisplayMetrics().widthPixels) {// 全部分区位置不足屏幕宽度，不显示箭头
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.GONE);// 创建页面默认不显示
            rightArrow.setVisibility(View.VISIBLE);
        }

        listView = (PullToRefreshListView) this.findViewById(R.id.plListView);
        listView.setOnRefreshListener(new PartRefreshListener(this, null));

        adapter = new PartAdapter3();

        // The list starts on the part of the first tab, read back from that tab's tag.
        adapter.setPartId(((Part) selectedTab.getTag()).id);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PartItemClickListener(this, null));

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen clears this channel's update hint and tells the parent to refresh its
        // unread badge for this channel.
        DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
        ((DeeperActivity) this.getParent()).updateUnreadBadge(channelId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        StatisticLogger.logEvent("Channel", channelId );
    }

    public static TextView setSelectedTab(VotesActivity activity, TextView selectedTab) {
        activity.selectedTab = selectedTab;
        return selectedTab;
    }

    /**
     * The whole id array is passed along with the position, because VoteActivity reads
     * ids[position] to find the vote to show.
     */
    private void openVote(int position) {
        Intent intent = new Intent(this, VoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_index", position);
        bundle.putLongArray("array", adapter.getIds());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public static void openVote(VotesActivity activity, int position) {
        activity.openVote(position);
    }

    private void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setProgressVisible(VotesActivity activity, boolean visible) {
        activity.setProgressVisible(visible);
    }

    public static ToastHelper getToastHelper(VotesActivity activity) {
        return activity.toastHelper;
    }

    public static PullToRefreshListView getListView(VotesActivity activity) {
        return activity.listView;
    }

    public static Handler getHandler(VotesActivity activity) {
        return activity.handler;
    }

    public static PartAdapter3 getAdapter(VotesActivity activity) {
        return activity.adapter;
    }

    public static TextView getSelectedTab(VotesActivity activity) {
        return activity.selectedTab;
    }

    public static ImageView getLeftArrow(VotesActivity activity) {
        return activity.leftArrow;
    }

    public static ImageView getRightArrow(VotesActivity activity) {
        return activity.rightArrow;
    }

    public static HorizontalScrollView getTabScroll(VotesActivity activity) {
        return activity.tabScroll;
    }

    public static List getParts(VotesActivity activity) {
        return activity.parts;
    }

    public static ImageView getMoreIcon(VotesActivity activity) {
        return activity.moreIcon;
    }


}
