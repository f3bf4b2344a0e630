/*
 * Extends ListView with a header that runs a four-state refresh cycle: tap, pull, release and
 * refreshing. onTouchEvent records where a press at the top began, switches between pull and
 * release by the distance moved, and on lift either refreshes or resets. performItemClick sends a
 * tap on position 0 to refresh. Only one refresh runs at a time, and the owner must call
 * onRefreshComplete when its work ends, because nothing else leaves REFRESHING.
 */
package com.fenrenix.deeper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrenix.deeper.R;

import java.text.DateFormat;
import java.util.Date;

import unnamed.OnRefreshListener;

/**
 * A ListView with a refresh header at position 0. Tapping the header, or pulling the list down
 * from the top past a threshold and releasing, calls the listener; onRefreshComplete resets the
 * header. Item listeners therefore see adapter positions shifted by one.
 */
public class PullToRefreshListView extends ListView {

	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener listener;

	private View header;
	private ImageView image;
	private ProgressBar progress;
	private TextView text;
	private TextView updatedAt;

	/**
	 * Set to TAP_TO_REFRESH by init; leaves REFRESHING only through onRefreshComplete.
	 */
	private int state;
	// Y of the press that started at the top of the list; -1 when there is none.
	private float downY = -1;
	// Pull distance in pixels that arms the refresh.
	private int threshold;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.refresh_list, this, false);
		image = (ImageView) header.findViewById(R.id.refresh_image);
		progress = (ProgressBar) header.findViewById(R.id.refresh_progress);
		text = (TextView) header.findViewById(R.id.refresh_text);
		updatedAt = (TextView) header.findViewById(R.id.refresh_updated_at);
		// 60 dp in pixels; at a density of 2.0 this is 120 px.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Added in the constructor, before any setAdapter, so the header is always position 0.
		addHeaderView(header);
		setState(TAP_TO_REFRESH);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Puts the header back to "tap to refresh" and shows the time of this update.
	 */
	public void onRefreshComplete() {
		updatedAt.setText(DateFormat.getDateTimeInstance().format(new Date()));
		updatedAt.setVisibility(View.VISIBLE);
		setState(TAP_TO_REFRESH);
	}

	private void refresh() {
		// A tap or release during a refresh is ignored, so the listener runs once per refresh.
		if (state == REFRESHING)
			return;
		setState(REFRESHING);
		if (listener != null)
			listener.onRefresh();
	}

	private void setState(int newState) {
		state = newState;
		// Each state change collapses the header's top padding; during a pull, onTouchEvent sets
		// it again right after.
		header.setPadding(header.getPaddingLeft(), 0, header.getPaddingRight(), header.getPaddingBottom());
		image.setVisibility(state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH ? View.VISIBLE : View.GONE);
		// The arrow shows only while pulling and is turned over once releasing would refresh.
		image.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == PULL_TO_REFRESH)
			text.setText(R.string.refresh_pull_label);
		else if (state == RELEASE_TO_REFRESH)
			text.setText(R.string.refresh_release_label);
		else if (state == REFRESHING)
			text.setText(R.string.refresh_refreshing_label);
		else
			text.setText(R.string.refresh_tap_label);
	}

	/**
	 * A click on the header refreshes and does not reach the item click listener.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (position == 0) {
			refresh();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press made while the first row is visible can start a pull.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && state != REFRESHING && getFirstVisiblePosition() == 0) {
				float distance = event.getY() - downY;
				if (distance > 0) {
					// Example with a 120 px threshold: a finger 80 px down gives PULL and 40 px of
					// padding; at 150 px it gives RELEASE and 75 px. Moving back under 120 px
					// returns to PULL.
					setState(distance > threshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// The header grows with half the pull, so the user sees it follow the finger.
					header.setPadding(header.getPaddingLeft(), (int) (distance / 2), header.getPaddingRight(), header.getPaddingBottom());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// A cancelled gesture never refreshes, even when the refresh was armed.
			if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP)
				refresh();
			else if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH)
				setState(TAP_TO_REFRESH);
			break;
		}
		// Every event still reaches ListView, so scrolling and item clicks work as in a plain
		// list.
		return super.onTouchEvent(event);
	}
}
