/*
 * Drives the article channel under Robolectric against the fake server that AppRule supplies. The
 * tests cover the part tabs, the refresh header and its count toast, the reader screen with its
 * swipes, menu, comments and image zoom, and the list position the reader hands back. The helpers
 * set up the state each test needs: openTab registers and syncs the parts before the tab host is
 * built, and openReader syncs one part and starts the reader with the same index and id array the
 * list passes. Results arrive asynchronously, so tests poll with AppRule.waitFor for a toast, a
 * started activity or a WebView load instead of asserting straight after a click.
 */
package com.fenrenix.deeper.article;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Comment;
import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;
import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.ArticleDao;
import unnamed.ArticleSync;
import unnamed.CommentSync;
import unnamed.PartSync;
import unnamed.ScreenUtils;

/** The article channel (tab 1, server channel 102; parts Local 201, Science 202, Sport 271, Culture 272): list, refresh, reader. */
@RunWith(RobolectricTestRunner.class)
public class ArticleChannelTest {

	/**
	 * Supplies register() and the fake server whose add, update and delete change what the next
	 * sync downloads.
	 */
	@Rule
	public AppRule app = new AppRule();

	/** Registers, syncs the parts and shows the article tab. */
	private ArticlesActivity openTab() throws Exception {
		// Registration and the part sync must come before the tab host is built, so that the part
		// tabs exist when the article tab is created.
		app.register();
		new PartSync().execute();
		DeeperActivity deeper = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		deeper.getTabHost().setCurrentTab(1);
		// Switching tabs posts work to the main looper; idling runs it so the tab's activity is
		// created before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (ArticlesActivity) deeper.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.articles_list);
	}

	/** Titles of the list's rows, the refresh header left out. */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		// Starts at 1 because position 0 is the refresh header, which is not an Article.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			s.append(((Article) list.getAdapter().getItem(i)).title).append(';');
		return s.toString();
	}

	/** Taps the refresh header and waits for the count toast. */
	private static String refresh(ListView list) throws Exception {
		// Clears the previous toast so a stale one cannot end the wait early.
		ShadowToast.reset();
		// Position 0 is the refresh header, so this click starts a refresh.
		list.performItemClick(null, 0, 0);
		AppRule.layoutAfter("unnamed.PartsLoadThread", list);
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void touch(View v, int action, float x) {
		// A single-pointer event at the given x and a fixed y of 100, with down time 0; only the x
		// difference matters for the swipes.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	private static void swipe(View v, float from, float to) {
		// There is no move between down and up, so the direction is the sign of to minus from: 300
		// to 20 is a swipe to the left.
		touch(v, MotionEvent.ACTION_DOWN, from);
		touch(v, MotionEvent.ACTION_UP, to);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String page(WebView web) {
		// The HTML the reader last loaded, which is how the tests see which article is showing.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The reader on Local's second article (1202), opened as the list opens it; its content is not downloaded yet. */
	private ArticleActivity openReader() throws Exception {
		app.register();
		new ArticleSync(201).execute();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
		// The ids are in list order, newest first, so index 1 selects 1202.
		intent.putExtra("_index", 1).putExtra("array", new long[] {1203, 1202, 1201});
		ArticleActivity r = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		WebView web = (WebView) r.findViewById(R.id.article_webview);
		// The reader loads the page after setup, so this waits until some HTML has been loaded.
		AppRule.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return r;
	}

	private static void menuItem(ArticleActivity r, int position) {
		// The menu is built fresh on every call, then the custom menu dialog is opened and the
		// grid cell at position is clicked, as a tap would do.
		r.onCreateOptionsMenu(new RoboMenu(r));
		r.onMenuOpened(0, null);
		AdapterView grid = (AdapterView) r.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void partTabsInIndexOrderSwitchTheListAndTheArrowsShowWhenTheyDoNotFit() throws Exception {
		// Index 0 sorts this part before the seeded ones, and it has no articles, so the list
		// starts empty.
		app.server.add("parts", new JSONObject("{\"channel\":102,\"name\":\"Top\",\"indexes\":0}"));
		ArticlesActivity a = openTab();
		new ArticleSync(201).execute();
		new ArticleSync(271).execute();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.articles_tablayout);
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++)
			names += ((TextView) tabs.getChildAt(i)).getText() + ";";
		assertEquals("Top;Local;Science;Sport;Culture;", names);
		assertEquals("", titles(list(a)));

		// The chosen tab is disabled while it is current and enabled again once another tab is
		// chosen.
		tabs.getChildAt(1).performClick();
		assertEquals("Market hall restored;Tram line extended;New library opens;", titles(list(a)));
		assertFalse(tabs.getChildAt(1).isEnabled());
		// Child 3 is Sport (271), whose single synced article replaces the Local list.
		tabs.getChildAt(3).performClick();
		assertEquals("Derby ends in a draw;", titles(list(a)));
		assertTrue(tabs.getChildAt(1).isEnabled());

		// five 80 px tabs on a 320 px screen: the right arrow until the strip is scrolled to its end
		View left = a.findViewById(R.id.articles_left_arrow), right = a.findViewById(R.id.articles_right_arrow);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		HorizontalScrollView strip = (HorizontalScrollView) a.findViewById(R.id.articles_tabscroll);
		// 5 × 80 = 400 px of tabs minus the 320 px screen leaves 80 px, so scrolling to 80 reaches
		// the end of the strip.
		strip.scrollTo(80, 0);
		// The arrows are only updated from the touch release, so an ACTION_UP is sent after the
		// programmatic scroll.
		touch(strip, MotionEvent.ACTION_UP, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void refreshPutsNewArticlesFirstChangesUpdatedOnesDropsDeletedOnesAndCountsThem() throws Exception {
		ListView list = list(openTab());
		// The first refresh downloads all three Local articles, newest first.
		assertEquals("3 new items", refresh(list));
		assertEquals("Market hall restored;Tram line extended;New library opens;", titles(list));

		// Quiz night's createDate is later than the others, so it should come first.
		app.server.add("articles", new JSONObject("{\"channel\":102,\"part\":201,\"title\":\"Quiz night\",\"createDate\":1717400000000}"));
		app.server.update("articles", new JSONObject("{\"id\":1201,\"channel\":102,\"part\":201,\"title\":\"New library opened\",\"createDate\":1717200000000}"));
		app.server.delete("articles", 1202);
		// The toast counts only the added article; the title change and the deletion are not
		// counted.
		assertEquals("1 new items", refresh(list));
		assertEquals("Quiz night;Market hall restored;New library opened;", titles(list));
		// The deleted article is also gone from the local store, not just from the list.
		assertNull(ArticleDao.getArticle(1202));

		// nothing new on the server: told so, the list stays
		assertEquals("No new articles", refresh(list));
		// 4 rows: the header plus the three articles from the previous refresh.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void clickDownloadsMissingContentOpensTheReaderAndItsSwipeComesBackAsTheListPosition() throws Exception {
		ArticlesActivity a = openTab();
		ListView list = list(a);
		refresh(list);
		// After the list refresh the article's content is still empty; the click has to fetch it.
		assertEquals("", ArticleDao.getArticle(1202).content);
		// Position 2 is the second article (1202), because the header takes position 0.
		list.performItemClick(null, 2, 0);
		// peekNextStartedActivity waits without consuming the intent; nextStarted then takes it.
		AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent open = nextStarted();
		assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
		// _index drops the header offset: position 2 becomes index 1 in the id array.
		assertEquals(1, open.getIntExtra("_index", -1));
		assertArrayEquals(new long[] {1203, 1202, 1201}, open.getLongArrayExtra("array"));
		// The content is stored before the reader is started.
		assertTrue(ArticleDao.getArticle(1202).content.length() > 0);

		ArticleActivity r = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
		// A left swipe moves to the next id in the array, 1201.
		swipe(r.findViewById(R.id.article_webview), 300, 20);
		// the next article's content is fetched first
		AppRule.waitFor(() -> page((WebView) r.findViewById(R.id.article_webview)).contains("New library opens"));
		r.findViewById(R.id.article_close).performClick();
		assertTrue(r.isFinishing());
		// ListViewPosition is the array index plus the header: 1201 is index 2, so 3.
		assertEquals(3, shadowOf(r).getResultIntent().getIntExtra("ListViewPosition", 0));
		// the tab host hands the reader's result to the tab that asked for it
		ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, 9901),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(r).getResultIntent()));
		// The tab selects the row the reader last showed.
		assertEquals(3, list.getSelectedItemPosition());
	}

	@Test
	public void readerShowsThePageAndSwipesBetweenArticles() throws Exception {
		ArticleActivity r = openReader();
		WebView web = (WebView) r.findViewById(R.id.article_webview);
		// The expected date is built with java.sql.Date from the same millis, so the string
		// follows the local time zone just as the page does.
		assertTrue(page(web), page(web).contains("Tram line extended</h1><p><small>B. Stone City Wire " + new java.sql.Date(1717286400000L)));
		assertTrue(page(web).contains("Trams run every ten minutes."));

		// Left from 1202 reaches 1201, the last id in the array.
		swipe(web, 300, 20);
		AppRule.waitFor(() -> page(web).contains("New library opens"));
		// the last article: a further swipe to the left stays; a short one does nothing
		swipe(web, 300, 20);
		// An 80 px swipe is below the threshold and does not change the article.
		swipe(web, 20, 100);
		assertTrue(page(web).contains("New library opens"));
		// Two right swipes go back through 1202 to 1203, the first id.
		swipe(web, 20, 300);
		swipe(web, 20, 300);
		AppRule.waitFor(() -> page(web).contains("Market hall restored"));
		// 1203 is index 0, plus the header row, giving 1.
		assertEquals(1, shadowOf(r).getResultIntent().getIntExtra("ListViewPosition", 0));
		// comments are closed on this one: no comment bar
		assertEquals(View.GONE, r.findViewById(R.id.article_bottom_bar).getVisibility());
	}

	@Test
	public void menuZoomsSharesAndStarsIntoTheFavoritesAndUnstars() throws Exception {
		ArticleActivity r = openReader();
		// Item 0 sets the initial scale to 120; item 1 brings it back to 100.
		menuItem(r, 0);
		assertEquals(120, ScreenUtils.getInitialScale());
		menuItem(r, 1);
		assertEquals(100, ScreenUtils.getInitialScale());
		menuItem(r, 2);
		// The share starts a chooser, so the actual send intent is inside EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Tram line extended\nLine 4 now reaches the airport.", share.getStringExtra(Intent.EXTRA_TEXT));

		// Item 3 toggles the star: the first tap adds 1202 to the starred articles, the second
		// removes it again.
		menuItem(r, 3);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1202, ((Article) ArticleDao.getStarredArticles().get(0)).id);
		menuItem(r, 3);
		assertEquals("收藏已取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ArticleDao.getStarredArticles().size());
	}

	@Test
	public void commentButtonOpensTheCommentsAndTheInlineCommentIsPostedAnEmptyOneRefused() throws Exception {
		ArticleActivity r = openReader();
		r.findViewById(R.id.article_comments).performClick();
		Intent comments = nextStarted();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		// The comments screen gets the article id in the identity extra.
		assertEquals(1202, comments.getLongExtra("identity", 0));

		View panel = r.findViewById(R.id.article_input_panel);
		EditText input = (EditText) r.findViewById(R.id.article_comment_input);
		// One real comment and one of only a space: the panel closes for both, but only the first
		// is accepted, as the two toasts show.
		for (String text : new String[] {"Count me in", " "}) {
			r.findViewById(R.id.article_comment_icon).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			input.setText(text);
			ShadowToast.reset();
			r.findViewById(R.id.article_comment_send).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(text.equals(" ") ? "发表失败!" : "发表成功!", ShadowToast.getTextOfLatestToast());
		}
		// A fresh sync from the server holds only the real comment, so the whitespace one was
		// never posted.
		CommentSync sync = new CommentSync(0, 1202);
		sync.execute();
		assertEquals(1, sync.comments.size());
		assertEquals("Count me in", ((Comment) sync.comments.get(0)).content);

		// Back in the open input closes the input, not the screen
		r.findViewById(R.id.article_comment_icon).performClick();
		// true means the input consumed Back itself, so the activity never saw it.
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(r.isFinishing());
	}

	@Test
	public void tapOnThePageImageShowsItToZoomAndBackReturnsToThePage() throws Exception {
		ArticleActivity r = openReader();
		WebView web = (WebView) r.findViewById(R.id.article_webview);
		ImageView image = (ImageView) r.findViewById(R.id.article_image);
		// A link to an image under the page's base URL is intercepted, and the image view replaces
		// the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl + "image.jpg");
		AppRule.waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		// Two pointers with ids 0 and 1; pointer 0 stays at x 0.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		float[] m = new float[9];
		float start = 0;
		for (int i = 0; i < 3; i++) {
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			// Pointer 1 goes down at 100 px on the second event and moves to 200 px on the third.
			at[1].x = i == 2 ? 200 : 100;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_MOVE;
			// The first event carries only pointer 0 (count 1); the next two carry both pointers.
			image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
			image.getImageMatrix().getValues(m);
			// m[0] is the matrix x scale; it is recorded after the first event, before any pinch.
			start = i == 0 ? m[0] : start;
		}
		// the fingers moved from 100 px to 200 px apart
		assertEquals(2 * start, m[0], 0.01f);
		// Back while the image shows returns to the page and is consumed, so the reader stays
		// open.
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, image.getVisibility());
	}
}
