/*
 * Robolectric tests that drive the headline tab of the main screen and the reader it opens,
 * against the fake server and helpers that AppRule supplies. tab() builds a fresh main screen,
 * selects tab 0 and polls until the gallery adapter lists exactly the expected titles with the
 * loading indicator hidden. click() taps a gallery position, next() polls for the intent the app
 * starts, and reader() builds a HeadlineActivity from that intent, so tab() must run before any
 * reader. The main field is shared so the swipe test can pause and resume the same screen after
 * the reader returns its result.
 */
package com.fenrenix.deeper.headline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ArticleRepository;
import unnamed.CacheManager;
import unnamed.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class HeadlineChannelTest {

	/**
	 * Supplies the fake server (app.server), registration, and the waitFor polling helper that
	 * every asynchronous step below relies on.
	 */
	@Rule
	public AppRule app = new AppRule();

	/** The headlines of channel 101 in content.json, newest id first. */
	private static final String[] SERVED = {"Fixing a bike", "Festival tickets on sale", "Spring in the valley", "Harbour bridge reopens"};

	/**
	 * Replaced by each tab() call, so it always holds the latest main screen; only the swipe test
	 * reuses it after building it.
	 */
	private ActivityController<DeeperActivity> main;

	/** The headline tab (tab 0) of a fresh main screen, once its refresh has listed these titles. */
	private HeadlinesActivity tab(String... expected) throws Exception {
		// Registers only when no token is stored, so a second tab() call in the same test keeps
		// the first registration.
		if (Deeper.preferences.getString("Register-Token", "").length() == 0)
			app.register();
		main = Robolectric.buildActivity(DeeperActivity.class).setup();
		// Selecting tab 0 makes the local activity manager's current activity the headline tab,
		// which the cast on the next line depends on.
		main.get().getTabHost().setCurrentTab(0);
		HeadlinesActivity h = (HeadlinesActivity) main.get().getLocalActivityManager().getCurrentActivity();
		// Matching titles alone could pass from stored rows while a refresh is still running, so
		// the hidden loading indicator is required as well before any assertion runs.
		AppRule.waitFor(() -> titles(h).equals(Arrays.asList(expected))
				&& main.get().findViewById(R.id.channel_loading).getVisibility() == View.GONE);
		return h;
	}

	private static List<String> titles(HeadlinesActivity h) {
		List<String> titles = new ArrayList<String>();
		// Titles are collected in adapter order, which is the gallery position order that click()
		// and the viewer table use.
		for (int i = 0; i < HeadlinesActivity.getChannelAdapter(h).getCount(); i++)
			titles.add(((Headline) HeadlinesActivity.getChannelAdapter(h).getItem(i)).title);
		return titles;
	}

	private static void click(HeadlinesActivity h, int position) {
		// The item id comes from the adapter, so the click handler receives the same id a real tap
		// would give; the view argument is null.
		HeadlinesActivity.getGallery(h).performItemClick(null, position, HeadlinesActivity.getChannelAdapter(h).getItemId(position));
	}

	/** The next screen the app asks for. */
	private static Intent next() throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, and the one-element array carries it out of
		// the lambda, which can only capture effectively final locals; polling covers a start that
		// follows a background fetch.
		AppRule.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The reader on the headline at this gallery position, built from the intent the tab starts. */
	private static HeadlineActivity reader(HeadlinesActivity h, int position) throws Exception {
		click(h, position);
		// Robolectric only records the started intent, so the reader is built from it here and set
		// up to lay out its views and load the page.
		return Robolectric.buildActivity(HeadlineActivity.class, next()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ShadowWebView.LoadDataWithBaseURL page(HeadlineActivity r) {
		// Returns the most recent loadDataWithBaseURL call on the reader's web view; each reload
		// yields a new object, which the font test checks by identity.
		return shadowOf((WebView) r.findViewById(R.id.backup_webview)).getLastLoadDataWithBaseURL();
	}

	/** The grid menu, opened as the Menu key opens it. */
	private static GridView grid(HeadlineActivity r) {
		// Creating the menu and then calling onMenuOpened mirrors the Menu key; the grid lives in
		// the menuDialog that this opens.
		RoboMenu m = new RoboMenu(r);
		r.onCreateOptionsMenu(m);
		r.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, m);
		return r.menuDialog.findViewById(R.id.gridview);
	}

	private static void menu(HeadlineActivity r, int position) {
		GridView grid = grid(r);
		// getView builds a real cell for the click handler, and idling the main looper runs
		// whatever the handler posts.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String menuText(HeadlineActivity r, int position) {
		GridView grid = grid(r);
		String text = ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_text)).getText().toString();
		// Dismissing leaves no menu open, so the next grid() call starts from a fresh dialog.
		r.dismissMenu();
		return text;
	}

	private static void swipe(View v, float fromX, float toX, float dy) {
		// A single down and up with no moves between; for example swipe(web, 250, 50, 0) is a 200
		// px leftward stroke at constant height, while dy tilts it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100 + dy, 0));
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come in x, y pairs, one pair per pointer; touch(ACTION_MOVE, 50, 100, 250,
		// 100) gives two pointers at (50,100) and (250,100).
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, so the second finger keeps id 1 across the down, move
			// and up events.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void waitForToast(String text) throws Exception {
		AppRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theTabShowsTheNewestHeadlinesAndTheTitleAndDotFollowTheSelection() throws Exception {
		// SERVED is newest first, so the first gallery position shows "Fixing a bike" as the
		// title.
		HeadlinesActivity h = tab(SERVED);
		assertEquals("Fixing a bike", text(h, R.id.head_txt));
		HeadlinesActivity.getGallery(h).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Spring in the valley", text(h, R.id.head_txt));
		// The dot drawable's level tracks the selected position, here 2.
		assertEquals(2, HeadlinesActivity.getLevelDrawable(h).getLevel());
		assertEquals(HeadlinesActivity.getLevelDrawable(h), ((ImageView) h.findViewById(R.id.head_pitch)).getDrawable());
	}

	@Test
	public void aStaleTabFetchesNewAndChangedHeadlinesAndDroppedOnesGoAtTheNextStart() throws Exception {
		tab(SERVED);
		app.server.add("headlines", new JSONObject().put("channel", 101).put("title", "Harbour fireworks").put("type", "article").put("expire", 1));
		// 1101 is the headline titled "Harbour bridge reopens", and 1102 turns out to be "Spring
		// in the valley".
		app.server.update("headlines", new JSONObject().put("id", 1101).put("channel", 101).put("title", "Harbour bridge reopened").put("type", "article"));
		app.server.delete("headlines", 1102);
		// refreshed less than five minutes ago: the tab shows what it has
		HeadlinesActivity h = tab(SERVED);
		// The pause and idle give any refresh time to arrive; the unchanged list shows the fresh
		// stamp suppressed the fetch.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(SERVED), titles(h));

		// Backdating channel 101's stamp by six minutes puts it past the five-minute limit, so the
		// next tab() must fetch.
		Deeper.preferences.edit().putLong("Channel-Stamp101", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		// After the fetch the new headline leads, 1101 carries its new title, and 1102 is still
		// listed although the server dropped it.
		tab("Harbour fireworks", "Fixing a bike", "Festival tickets on sale", "Spring in the valley", "Harbour bridge reopened");
		// Cleaning the cache is what removes the dropped row, so it disappears from the following
		// start.
		CacheManager.cleanCache();
		assertNull(ArticleRepository.findById(1102));
		tab("Harbour fireworks", "Fixing a bike", "Festival tickets on sale", "Harbour bridge reopened");
	}

	@Test
	public void aClickOpensTheViewerOfTheHeadlinesTypeWithItsPlaceInTheGallery() throws Exception {
		app.server.add("headlines", new JSONObject().put("channel", 101).put("title", "Park poll").put("type", "vote").put("expire", 1));
		app.server.add("headlines", new JSONObject().put("channel", 101).put("title", "Front desk").put("type", "contact").put("expire", 1));
		// The two added headlines are newest, so they take positions 0 and 1 ahead of SERVED.
		HeadlinesActivity h = tab("Front desk", "Park poll", "Fixing a bike", "Festival tickets on sale", "Spring in the valley", "Harbour bridge reopens");
		long[] ids = HeadlinesActivity.getChannelAdapter(h).getHeadlineIds();
		// Indexed by gallery position; position 3 holds null because that headline opens a web
		// link, which is checked after the loop.
		Class[] viewers = {ContactActivity.class, VoteActivity.class, VideoActivity.class, null, PictureActivity.class, HeadlineActivity.class};
		// Position 5 appears twice so the second pass exercises an article whose content is
		// already stored.
		for (int position : new int[] {0, 1, 2, 4, 5, 5}) {
			// content is fetched first (behind the progress dialog), then the viewer opens; the
			// second article click finds it stored and opens at once
			click(h, position);
			Intent intent = next();
			assertEquals(viewers[position].getName(), intent.getComponent().getClassName());
			assertEquals(ids[position], intent.getLongExtra("identity", 0));
			assertEquals("headline", intent.getStringExtra("type"));
			assertEquals(position, intent.getIntExtra("_index", -1));
			// Every viewer receives the whole id array so it can move between headlines.
			assertArrayEquals(ids, intent.getLongArrayExtra("array"));
			assertTrue(intent.getBooleanExtra("headline", false));
			shadowOf(Looper.getMainLooper()).idle();
			// The progress dialog shown during the fetch must be closed before the viewer opens.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// The fetched content is stored as a location ending in the headline's content path.
		assertTrue(ArticleRepository.findById(1101).content.endsWith("/c/1101"));
		click(h, 3);
		Intent action = next();
		assertEquals(Intent.ACTION_VIEW, action.getAction());
		assertEquals("https://tickets.example.com/festival", action.getDataString());
	}

	@Test
	public void whenTheContentCannotBeFetchedNothingOpens() throws Exception {
		HeadlinesActivity h = tab(SERVED);
		// With 1101 gone from the server its content fetch fails.
		app.server.delete("headlines", 1101);
		click(h, 3);
		Dialog progress = ShadowDialog.getLatestDialog();
		AppRule.waitFor(() -> !progress.isShowing());
		// The extra wait gives a late start the chance to show up before asserting that none
		// happened.
		Thread.sleep(300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A failed fetch leaves the stored content empty rather than removing the row.
		assertEquals("", ArticleRepository.findById(1101).content);
	}

	@Test
	public void theReaderShowsTitleAuthorDateAndTheDownloadedPage() throws Exception {
		HeadlineActivity r = reader(tab(SERVED), 3);
		assertEquals("Harbour bridge reopens", text(r, R.id.title));
		assertEquals("Desk", text(r, R.id.author));
		assertEquals(DateUtils.format(new Date(1717200000000L)), text(r, R.id.date));
		// The page is loaded with the downloaded content directory as its base, so relative
		// resources such as images resolve inside it.
		assertTrue(page(r).baseUrl.endsWith("/c/1101/"));
		assertTrue(page(r).data.contains("Traffic flowed again this morning."));
	}

	@Test
	public void aSwipeMovesToTheNearestArticlePastOtherKindsAndBackPutsTheGalleryOnIt() throws Exception {
		// Id 1100 is the oldest, so it sorts last; 1590 is the newest and sorts first.
		app.server.add("headlines", new JSONObject().put("id", 1100).put("channel", 101).put("title", "Old harbour").put("author", "Archive")
				.put("type", "article").put("text", "Built in 1850.").put("expire", 1).put("createDate", 1717100000000L));
		app.server.add("headlines", new JSONObject().put("id", 1590).put("channel", 101).put("title", "Ferry times").put("author", "Desk")
				.put("type", "article").put("text", "Boats every hour.").put("expire", 1).put("createDate", 1717500000000L));
		HeadlinesActivity h = tab("Ferry times", "Fixing a bike", "Festival tickets on sale", "Spring in the valley", "Harbour bridge reopens", "Old harbour");
		// Position 4 is "Harbour bridge reopens"; position 5 is "Old harbour", the next article.
		HeadlineActivity r = reader(h, 4);
		View web = r.findViewById(R.id.backup_webview);
		// A leftward stroke moves forward one article.
		swipe(web, 250, 50, 0);
		// the next headline has no content yet: it is fetched, then shown
		AppRule.waitFor(() -> page(r).data.contains("Built in 1850."));
		assertEquals("Old harbour", text(r, R.id.title));
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		// The result carries the gallery position of the article now shown, here 5.
		assertEquals(5, shadowOf(r).getResultIntent().getIntExtra("ListViewPosition", -1));
		swipe(web, 250, 50, 0); // the last one: stays
		// A vertical drift of 80 px is rejected, while the 10 px strokes below are accepted.
		swipe(web, 50, 250, 80); // too slanted: no swipe
		assertEquals("Old harbour", text(r, R.id.title));
		swipe(web, 50, 250, 10);
		assertEquals("Harbour bridge reopens", text(r, R.id.title));
		// the picture, action and video headlines before it are passed over
		swipe(web, 50, 250, 10);
		AppRule.waitFor(() -> page(r).data.contains("Boats every hour."));
		assertEquals("Ferry times", text(r, R.id.title));
		swipe(web, 50, 250, 10); // the first article: stays
		assertEquals("Ferry times", text(r, R.id.title));
		// Reaching "Ferry times" sets the result position to 0.
		assertEquals(0, shadowOf(r).getResultIntent().getIntExtra("ListViewPosition", -1));

		r.finish();
		// Delivers the reader's result to the tab as the system would after finish.
		shadowOf(h).callOnActivityResult(9901, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The gallery selection is checked only after the main screen has been paused and resumed.
		assertEquals(0, HeadlinesActivity.getGallery(h).getSelectedItemPosition());
		assertEquals("Ferry times", text(h, R.id.head_txt));
	}

	@Test
	public void theMenuResizesTheFontSharesAndStars() throws Exception {
		HeadlineActivity r = reader(tab(SERVED), 3);
		Object before = page(r);
		menu(r, 0);
		// The first item raises page-scale from 100 to 120 and reloads the page; the second lowers
		// it back.
		assertEquals(120, Deeper.preferences.getInt("page-scale", 0));
		assertNotSame(before, page(r));
		menu(r, 1);
		assertEquals(100, Deeper.preferences.getInt("page-scale", 0));

		menu(r, 2);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a newline, then the headline's summary.
		assertEquals("Harbour bridge reopens\nThe bridge is open again after two years of repairs.", share.getStringExtra(Intent.EXTRA_TEXT));

		// The star item's label follows the stored starred flag, flipping after each toggle.
		assertEquals("Star", menuText(r, 3));
		menu(r, 3);
		assertTrue(ArticleRepository.findById(1101).starred);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("Unstar", menuText(r, 3));
		menu(r, 3);
		assertFalse(ArticleRepository.findById(1101).starred);
		assertEquals("收藏已取消！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCommentBarPostsTheTextAndRefusesAnEmptyComment() throws Exception {
		HeadlineActivity r = reader(tab(SERVED), 3);
		View show = r.findViewById(R.id.comment_show_icon);
		View input = r.findViewById(R.id.comment_input_layout);
		EditText text = r.findViewById(R.id.comment_input);
		show.performClick();
		assertEquals(View.VISIBLE, input.getVisibility());
		// Back in the input closes it
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, input.getVisibility());
		assertEquals(View.VISIBLE, show.getVisibility());

		show.performClick();
		text.setText("Nice bridge");
		r.findViewById(R.id.send_comment_button).performClick();
		// Polled because the result of the post arrives after the click returns.
		waitForToast("发表成功!");
		assertEquals(View.GONE, input.getVisibility());
		// Clearing recorded toasts keeps the success toast from standing in for the later check.
		ShadowToast.reset();
		show.performClick();
		text.setText("");
		r.findViewById(R.id.send_comment_button).performClick();
		waitForToast("发表失败!");
	}

	@Test
	public void aTappedImageShowsAloneZoomsWithTwoFingersAndBackReturnsToThePage() throws Exception {
		HeadlineActivity r = reader(tab(SERVED), 3);
		WebView web = r.findViewById(R.id.backup_webview);
		ImageView image = r.findViewById(R.id.clicked_image);
		// Returning true means the web view does not load the image URL itself; the reader shows
		// it in the image view instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page(r).baseUrl + "image.jpg"));
		AppRule.waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		assertTrue(image.getDrawable() != null);
		// The options menu is refused while the image is shown.
		assertFalse(r.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(r)));

		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger lands 100 px from the first; spreading them to 50 and 250 makes the
		// gap 200 px, hence a scale of 2.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		float[] m = new float[9], n = new float[9];
		image.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		// Lifting both fingers ends the pinch; the following one-finger drag from (50,100) to
		// (80,140) must move the image by (30,40) while keeping scale 2.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 140));
		image.getImageMatrix().getValues(n);
		assertEquals(2f, n[Matrix.MSCALE_X], 0.01f);
		assertEquals(30f, n[Matrix.MTRANS_X] - m[Matrix.MTRANS_X], 0.01f);
		assertEquals(40f, n[Matrix.MTRANS_Y] - m[Matrix.MTRANS_Y], 0.01f);

		// Back is consumed while the image is shown and returns to the page.
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, image.getVisibility());
	}
}
