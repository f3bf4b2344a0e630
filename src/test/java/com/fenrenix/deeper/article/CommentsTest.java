/*
 * Tests the comments screen under Robolectric against AppRule's fake server: newest-first order,
 * the row fields, paging, refresh by the header, posting and Back handling. The list has a refresh
 * header at row 0 and a footer row after the comments, so the helpers skip both when reading
 * comment texts. The footer text tells whether more pages may follow. The last test builds a
 * CommentAdapter directly to check the relative publish time for fixed timestamps.
 */
package com.fenrenix.deeper.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Comment;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.CommentAdapter;

/** The comments screen, on articles of the article channel (1201 has three comments, 1203 has comments closed). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public AppRule app = new AppRule();

	/** Opens the comments of an item as its reader does, waiting for the first page. */
	private static CommentsActivity open(long id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("identity", id);
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		// The first page is in once the loading indicator is hidden.
		AppRule.waitFor(() -> c.findViewById(R.id.comments_loading).getVisibility() == View.GONE);
		return c;
	}

	private static ListView list(CommentsActivity c) {
		return (ListView) c.findViewById(R.id.comments_list);
	}

	/** A row's text view, the refresh header being row 0. */
	private static String text(ListView list, int row, int id) {
		// Each row is inflated anew; null means that row has no such view, as with the footer and
		// user_name.
		TextView view = (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The comment texts of the list, the header and the footer left out. */
	private static String comments(ListView list) {
		StringBuilder s = new StringBuilder();
		// Stops one short of the count to leave out the footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++)
			s.append(((Comment) list.getAdapter().getItem(i)).content).append(';');
		return s.toString();
	}

	private void addComment(long article, String text) throws Exception {
		// createDate is the current time, so comments added in order come back newest first.
		app.server.add("comments", new JSONObject().put("article", article).put("content", text).put("createDate", System.currentTimeMillis()));
	}

	@Test
	public void commentsShowNewestFirstWithUserTimeAndTextOrSayThereAreNone() throws Exception {
		app.register();
		ListView list = list(open(1201));
		assertEquals("Ten to four, says the sign.;When does it open on Sundays?;Great news for the neighbourhood.;", comments(list));
		assertEquals("Noah", text(list, 1, R.id.user_name));
		assertEquals("Guest", text(list, 2, R.id.user_name));
		// The content is shown with two leading spaces.
		assertEquals("  Ten to four, says the sign.", text(list, 1, R.id.comment_content));
		assertTrue(text(list, 1, R.id.publish_time).endsWith(" days ago"));
		// Row 4 is the footer: the header, then three comments.
		assertEquals("No more comments", text(list, 4, R.id.end_content));

		ListView none = list(open(1202));
		// Only the header and the footer: with no comments the footer says there are none.
		assertEquals(2, none.getAdapter().getCount());
		assertEquals("No comments yet", text(none, 1, R.id.end_content));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextOlderPageUntilNoMoreAndPullingReloads() throws Exception {
		app.register();
		for (int i = 1; i <= 25; i++)
			addComment(1202, "c" + i);
		CommentsActivity c = open(1202);
		ListView list = list(c);
		// 22 rows = header + 20 comments + footer, so a page holds 20.
		assertEquals(22, list.getAdapter().getCount());
		assertTrue(comments(list).startsWith("c25;c24;"));
		// the footer loads while there may be more
		assertEquals(null, text(list, 21, R.id.end_content));

		// Row 21 is the footer; the next page is asked for only when scrolling stops there.
		list.setSelection(21);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 27 = header + all 25 comments + footer.
		AppRule.waitFor(() -> list.getAdapter().getCount() == 27);
		assertTrue(comments(list).endsWith("c6;c5;c4;c3;c2;c1;"));
		assertEquals("No more comments", text(list, 26, R.id.end_content));
		// The second page brought the remaining 5.
		assertEquals("5 new items", ShadowToast.getTextOfLatestToast());

		addComment(1202, "fresh");
		// Tapping the header reloads from the first page, back to 20 comments with the newest,
		// fresh, on top.
		list.performItemClick(null, 0, 0);
		AppRule.waitFor(() -> list.getAdapter().getCount() == 22);
		assertTrue(comments(list).startsWith("fresh;c25;"));
	}

	/** Opens the input, types and sends; returns the toast. */
	private static String post(CommentsActivity c, String text) throws Exception {
		// The input opens from the expand button and must close again on send, whatever the
		// result.
		c.findViewById(R.id.comments_expand).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.comments_input_layout).getVisibility());
		((EditText) c.findViewById(R.id.comments_input)).setText(text);
		ShadowToast.reset();
		c.findViewById(R.id.comments_send).performClick();
		assertEquals(View.GONE, c.findViewById(R.id.comments_input_layout).getVisibility());
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aPostedCommentShowsAtTheTopAfterTheRefreshAnEmptyOneIsRefusedAFailedOneSaysSo() throws Exception {
		app.register();
		CommentsActivity c = open(1201);
		ListView list = list(c);
		assertEquals("Comment posted", post(c, "See you there"));
		// The posted comment shows only after a refresh through the header.
		list.performItemClick(null, 0, 0);
		AppRule.waitFor(() -> comments(list).startsWith("See you there;"));
		// Text of only whitespace is refused before any posting.
		assertEquals("Please write a comment first", post(c, "   "));

		// comments are closed on 1203: the server refuses
		assertEquals("Posting failed", post(open(1203), "Hello"));
	}

	@Test
	public void backCollapsesTheInputThenTheScreenClosesWithItsButton() throws Exception {
		app.register();
		CommentsActivity c = open(1201);
		EditText input = (EditText) c.findViewById(R.id.comments_input);
		c.findViewById(R.id.comments_expand).performClick();
		// With the input open, Back is consumed: the input collapses, the expand button returns
		// and the screen stays.
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, c.findViewById(R.id.comments_input_layout).getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.comments_expand).getVisibility());
		assertFalse(c.isFinishing());
		// collapsed, Back is left to the screen
		assertFalse(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Leaving the screen goes through its close button.
		c.findViewById(R.id.comments_close).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void publishTimeSaysDaysAcrossTheYearEndThenHoursMinutesOrJustNow() throws Exception {
		// The adapter is filled by hand here, with no server and no activity.
		CommentAdapter adapter = new CommentAdapter(1);
		// Timestamp.valueOf reads local time, so now and every created value share one zone and
		// the differences do not depend on it.
		long now = java.sql.Timestamp.valueOf("2026-01-02 10:30:00").getTime();
		String[] created = {"2025-12-30 12:00:00", "2026-01-02 08:50:00", "2026-01-02 10:26:00", "2026-01-02 10:30:00"};
		Comment[] rows = new Comment[created.length];
		for (int i = 0; i < created.length; i++) {
			rows[i] = new Comment();
			// serverTime is fixed to now, so the age is measured from it and not from the device
			// clock.
			rows[i].serverTime = now;
			rows[i].created = String.valueOf(java.sql.Timestamp.valueOf(created[i]).getTime());
		}
		adapter.replaceComments(Arrays.asList(rows));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// 70.5 hours across the year change shows as 3 days, and 1 h 40 min shows as 2 hours. So
		// the text is not elapsed time rounded down; 4 minutes stays exact, and 0 gives Just now.
		String[] expected = {"3 days ago", "2 hours ago", "4 minutes ago", "Just now"};
		for (int i = 0; i < rows.length; i++)
			assertEquals(expected[i], ((TextView) adapter.getView(i, null, parent).findViewById(R.id.publish_time)).getText().toString());
	}
}
