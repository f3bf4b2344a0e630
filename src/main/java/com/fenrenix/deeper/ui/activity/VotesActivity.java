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

        progressView = ((DeeperActivity) getParent()).findViewById(R.id.pbProgress);

        leftArrow = (ImageView) this.findViewById(R.id.ivLeftArrow);
        rightArrow = (ImageView) this.findViewById(R.id.ivRightArrow);
        tabScroll = (HorizontalScrollView) this.findViewById(R.id.base_scrollView);
        tabScroll.setOnTouchListener(new TabScrollTouchListener2(this, null));

        LinearLayout tabLayout = (LinearLayout) this.findViewById(R.id.base_layout);
        moreIcon = (ImageView) this.findViewById(R.id.ivMore);
        moreIcon.setImageResource(R.drawable.toolbar_select_tab_selector);

        Bundle bundle = this.getIntent().getExtras();
        channelId = -1;
        if(bundle != null) {
            channelId = bundle.getLong("channel-id", -1);
        }

        parts = PartRepository.findPartsByChannel(channelId);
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
        for (Iterator iterator = parts.iterator(); iterator.hasNext(); tabLayout.addView(tab)) {
            part = (Part) iterator.next();
            tab = (TextView) this.getLayoutInflater().inflate(R.layout.item_tab, tabLayout, false);
            tab.setId(number);
            tab.setText(part.name);
            tab.setTag(part);
            tab.setOnClickListener(new PartTabClickListener4(this, null));
            if(++number == 1) {
                selectedTab = tab;
            }
        }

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

        Part part1 = (Part) selectedTab.getTag();
        adapter.setPartId(part1.id);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PartItemClickListener(this, null));

    }

    @Override
    protected void onPause() {
        super.onPause();

        DictionaryHelper.removeSetting("hint", String.valueOf(channelId));
        ((DeeperActivity) this.getParent()).updateUnreadBadge(channelId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        StatisticLogger.logEvent("Channel", channelId );
    }

    public static TextView setSelectedTab(VotesActivity messageActivity, TextView selectedTab) {
        messageActivity.selectedTab = selectedTab;
        return selectedTab;
    }

    private void openVote(int position) {
        Intent article = new Intent(this, VoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("_index", position);
        bundle.putLongArray("array", adapter.getIds());
        article.putExtras(bundle);
        startActivity(article);
    }

    public static void openVote(VotesActivity messageActivity, int position) {
        messageActivity.openVote(position);
    }

    private void setProgressVisible(boolean visibility) {
        progressView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public static void setProgressVisible(VotesActivity messageActivity, boolean bool) {
        messageActivity.setProgressVisible(bool);
    }

    public static ToastHelper getPresenter(VotesActivity messageActivity) {
        return messageActivity.toastHelper;
    }

    public static PullToRefreshListView getListView(VotesActivity messageActivity) {
        return messageActivity.listView;
    }

    public static Handler getHandler(VotesActivity messageActivity) {
        return messageActivity.handler;
    }

    public static PartAdapter3 getAdapter(VotesActivity messageActivity) {
        return messageActivity.adapter;
    }

    public static TextView getSelectedTab(VotesActivity messageActivity) {
        return messageActivity.selectedTab;
    }

    public static ImageView getLeftArrow(VotesActivity messageActivity) {
        return messageActivity.leftArrow;
    }

    public static ImageView getRightArrow(VotesActivity messageActivity) {
        return messageActivity.rightArrow;
    }

    public static HorizontalScrollView getTabScroll(VotesActivity messageActivity) {
        return messageActivity.tabScroll;
    }

    public static List getParts(VotesActivity messageActivity) {
        return messageActivity.parts;
    }

    public static ImageView getMoreIcon(VotesActivity messageActivity) {
        return messageActivity.moreIcon;
    }


}
