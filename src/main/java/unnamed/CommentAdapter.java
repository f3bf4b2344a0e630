/*
 * Feeds a paged comment list whose last row is a footer: getCount is the number of comments plus
 * one, and the footer sits at the position equal to that number. Callers add pages with
 * appendComments or swap them with replaceComments. They steer the footer through the public
 * loading flag, hasMore, and the cached endView and loadingView fields. Each comment row shows the
 * author (or a tourist label when the name is empty), an age measured against the comment's server
 * time, and the content.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Comment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommentAdapter extends BaseAdapter {
	private static final String TAG = CommentAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private List comments;
	private long partId;
	/**
	 * Built only while null, so it keeps the text chosen at that moment until the field is
	 * cleared.
	 */
	public View endView = null;
	public View loadingView = null;
	/**
	 * Starts true, so the footer shows the loading view until the flag is set to false.
	 */
	public AtomicBoolean loading = new AtomicBoolean(true);
	public boolean hasMore = true;

	public CommentAdapter(long partId) {
		this.partId = partId;
		this.inflater = LayoutInflater.from(Deeper.appContext);
		this.comments = new ArrayList();
	}
	
	public void reset() {
		// A new AtomicBoolean replaces the old one instead of setting it, so code still holding
		// the old instance does not see the reset.
		this.loading = new AtomicBoolean(true);
		this.hasMore = true;
	}
	
	public void appendComments(List comments) {
		this.comments.addAll(comments);
	}
	
	public void replaceComments(List newComments) {
		comments.clear();
		comments.addAll(newComments);
	}
	
	@Override
	public int getCount() {
		// The extra row is the footer, so an empty comment list still reports a count of 1.
		return comments.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Valid only below comments.size(); no comment backs the footer position.
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The footer row reports id -1.
		return position >= comments.size() ? -1 : ((Comment)comments.get(position)).id;
	}
	
	@Override
	public int getViewTypeCount() {
		// Adds one view type to BaseAdapter's default of one.
		return super.getViewTypeCount() + 1;
	}
	
	/**
	 * The footer's IGNORE_ITEM_VIEW_TYPE (-1) means the list never recycles it into comment rows.
	 */
	public int getItemViewType(int position) {
		if(position == comments.size())
			return Adapter.IGNORE_ITEM_VIEW_TYPE;
		return super.getItemViewType(position);
	}
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both footer views are cached. The end view is built again after each page arrives, so
		// its text reflects hasMore and the comment count of that page.
		if(position == comments.size()) {
			if(loading.get()) {
				if(loadingView == null) {
					loadingView = createLoadingView(parent);
				}
				return loadingView;
			} else {
				if(endView == null) {
					endView = createEndView(parent);
				}
				return endView;
			}
		}
        final Comment comment = (Comment) getItem(position);
        // Inflates a new comment row on each call; convertView is not reused.
        convertView = inflater.inflate(R.layout.comment_item, null, false);
        
        TextView userNameView = (TextView) convertView.findViewById(R.id.user_name);
        String userName = comment.userName;
        if(userName == null || userName.length() <= 0) {
        	userNameView.setText(Deeper.appContext.getText(R.string.tourist));
        } else {
        	userNameView.setText(comment.userName);
        }
        
        TextView timeView = (TextView) convertView.findViewById(R.id.publish_time);
        Calendar now = Calendar.getInstance();
        // The reference time is the comment's serverTime, not the device clock.
        now.setTimeInMillis(comment.serverTime);
        // Days are counted as local dates since the epoch, so a comment from last year is days old.
        int nowDay = (int) ((now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS);
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        Calendar cal = Calendar.getInstance();
        // created holds epoch milliseconds as a decimal string; a non-numeric value throws
        // NumberFormatException.
        cal.setTimeInMillis(Long.parseLong(comment.created));
        int createHour = cal.get(Calendar.HOUR_OF_DAY);
        int createDay = (int) ((cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS);
        int createMinute = cal.get(Calendar.MINUTE);
        String publishTime;
        // Only the largest differing unit is shown, and hours and minutes compare clock fields
        // alone. On the same day, 10:05 against 09:50 gives 1 hour, while 10:05 against 10:50
        // falls through to just now.
        if(nowDay > createDay) {
        	publishTime = (nowDay-createDay) + "" + Deeper.appContext.getText(R.string.day) ;
        	
        } else if(nowHour > createHour) {
        	publishTime = (nowHour - createHour) + "" + Deeper.appContext.getText(R.string.hour);
        	
        } else if(nowMinute > createMinute) {
        	publishTime = (nowMinute - createMinute) + "" + Deeper.appContext.getText(R.string.minute);
        	
        } else {
        	publishTime = Deeper.appContext.getText(R.string.justnow) + "";
        }
        timeView.setText(publishTime);
        
        TextView contentView = (TextView) convertView.findViewById(R.id.comment_content);
        // Prefixes the content with two spaces.
        contentView.setText("  " + comment.content);
        
		return convertView;
	}

	View createLoadingView(ViewGroup parent) {
		return inflater.inflate(R.layout.loading_item, null, false);
	}

	View createEndView(ViewGroup parent) {
		View endView = inflater.inflate(R.layout.end_item, null, false);
		// The no-more text replaces the layout's text only when paging has ended with at least one
		// comment.
		if(!hasMore && this.comments.size() > 0) {
			((TextView) endView.findViewById(R.id.end_content)).setText(R.string.no_more_comments);
		}
		return endView;
	}
}
