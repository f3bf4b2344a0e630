/*
 * Robolectric tests of the picture channel. The tab lists sets fetched from the server that
 * AppRule supplies, a click downloads a set's pages and starts PictureActivity, and the viewer
 * pages through them by drag, tap and options menu. The helpers chain together: tab builds the
 * main screen and waits for the list, click and next turn an item click into the started viewer,
 * and draw renders the page holder so the viewer's drawing runs. Page state is read through
 * PictureIndexHolder's static index and bitmap, so assertPage compares that shared index with the
 * visible header and description.
 */
package com.fenrenix.deeper.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.PicturesActivity;
import com.fenrenix.deeper.ui.widget.FlowGallery;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import unnamed.CacheManager;
import unnamed.ContentSplitter;
import unnamed.PictureDao;
import unnamed.PictureIndexHolder;

@RunWith(RobolectricTestRunner.class)
public class PictureChannelTest {

	@Rule
	public AppRule app = new AppRule();

	/**
	 * Kept from the last tab call so a test can switch tabs on the same main screen afterwards, as
	 * the deleted-set test does.
	 */
	private DeeperActivity main;

	/** The picture tab (tab 2) of a fresh main screen, once its sync has listed these sets. */
	private PicturesActivity tab(String... expected) throws Exception {
		app.register();
		main = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		// Index 2 is the picture channel's tab. Tabs host activities, so the picture screen is
		// taken from the LocalActivityManager rather than from a view.
		main.getTabHost().setCurrentTab(2);
		PicturesActivity p = (PicturesActivity) main.getLocalActivityManager().getCurrentActivity();
		// Waits for both the exact title order and the hidden progress view, so the test does not
		// go on while the sync is still running even though the titles already show.
		AppRule.waitFor(() -> titles(p).equals(Arrays.asList(expected))
				&& main.findViewById(R.id.progress).getVisibility() == View.GONE);
		return p;
	}

	/**
	 * Reads titles from the gallery adapter's items rather than its views, so the order is the
	 * adapter's order; an empty adapter gives an empty list.
	 */
	private static List<String> titles(PicturesActivity p) {
		Adapter a = ((FlowGallery) p.findViewById(R.id.pictures)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			titles.add(((Picture) a.getItem(i)).title);
		return titles;
	}

	private static void click(PicturesActivity p, int position) {
		FlowGallery g = p.findViewById(R.id.pictures);
		// Passes no view, only the position and the adapter's id for it, which is what a real tap
		// would pass.
		g.performItemClick(null, position, g.getAdapter().getItemId(position));
	}

	/** The next screen the app starts, built as the system would build it. */
	private static <T extends Activity> T next(Class<T> type) throws Exception {
		// A one-slot array lets the lambda store the intent it polled, since a lambda can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent. Each call to next therefore takes one
		// started screen, and a later call waits for another.
		AppRule.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// Building with the polled intent hands its extras, such as identity, to the new activity.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The viewer on Old town (3 pages: Gate, Square, Lane), drawn once as the screen would be. */
	private PictureActivity viewer() throws Exception {
		// Position 2 is Old town, the last of the three sets in the newest-first list.
		click(tab("Winter", "Coast", "Old town"), 2);
		PictureActivity v = next(PictureActivity.class);
		// Draws once so the first page is rendered before a test drags or reads it.
		draw(v);
		return v;
	}

	/** Draws the page as the screen does after each change. */
	private static void draw(PictureActivity a) {
		View v = a.findViewById(R.id.image_holder);
		// The bitmap is the holder's own size. A zero width or height would make createBitmap
		// throw, so this relies on setup having laid the holder out.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x) {
		// Down time, event time and meta state are zero and y is the view's vertical middle, so
		// only the action and x matter.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
	}

	/** A finger drag across the page, from and to a fraction of its width, then the flip's frames. */
	private static void drag(PictureActivity a, float from, float to) {
		View v = a.findViewById(R.id.image_holder);
		touch(v, MotionEvent.ACTION_DOWN, from * v.getWidth());
		// The move at the midpoint gives the flip a direction; for example, a drag from 0.9 to 0.1
		// passes through 0.5.
		touch(v, MotionEvent.ACTION_MOVE, (from + to) / 2 * v.getWidth());
		touch(v, MotionEvent.ACTION_UP, to * v.getWidth());
		// Three seconds of main looper time lets the flip animation end before the page is drawn
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		draw(a);
	}

	private static void menu(PictureActivity a, int position) {
		// Builds a fresh RoboMenu, opens it through the activity's own hooks, then clicks the item
		// at that position in the activity's menuDialog grid. As the tests use it, 0 steps back, 1
		// steps forward and 2 shares.
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, m);
		GridView grid = a.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void assertPage(PictureActivity v, int index, String title, String desc) {
		// The index is static in PictureIndexHolder, so it reflects whichever viewer changed it
		// last.
		assertEquals(index, PictureIndexHolder.getCurrentIndex());
		assertEquals(title, text(v, R.id.header_subtitle));
		assertEquals(desc, text(v, R.id.desc_view));
	}

	@Test
	public void theTabShowsTheSetsNewestFirstWithTheSelectedOnesTitleAndDescription() throws Exception {
		PicturesActivity p = tab("Winter", "Coast", "Old town");
		// Before any selection is made, the first set, Winter, supplies the shown title.
		assertEquals("Winter", text(p, R.id.pictures_txt));
		((FlowGallery) p.findViewById(R.id.pictures)).setSelection(2);
		// The selection change reaches the text through the main looper, so the looper is idled
		// before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Old town", text(p, R.id.pictures_txt));
		// Here the pictures_count view holds the set's description, not a count.
		assertEquals("Streets of the old town.", text(p, R.id.pictures_count));
	}

	@Test
	public void openingTheTabFetchesNewAndChangedSetsAndDeletedOnesGoAtTheNextStart() throws Exception {
		tab("Winter", "Coast", "Old town");
		// The server then gets a new set, a new title for Winter's id 1303, and the removal of
		// Coast's id 1302.
		app.server.add("pictures", new JSONObject().put("channel", 103).put("title", "Autumn").put("description", "Leaves"));
		app.server.update("pictures", new JSONObject().put("id", 1303).put("channel", 103).put("title", "Deep winter"));
		app.server.delete("pictures", 1302);
		// A fresh main screen lists the new set first and shows Winter renamed, yet Coast stays
		// because this sync does not apply the deletion.
		PicturesActivity p = tab("Autumn", "Deep winter", "Coast", "Old town");

		CacheManager.cleanCache(); // what the splash runs at the next start
		// Switching away and back makes the tab show the stored sets again, now without Coast.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(2);
		p = (PicturesActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(Arrays.asList("Autumn", "Deep winter", "Old town"), titles(p));
	}

	@Test
	public void aClickDownloadsTheSetsPagesOnceThenOpensTheViewer() throws Exception {
		PicturesActivity p = tab("Winter", "Coast", "Old town");
		click(p, 2);
		// After a click that downloaded the set, dismissProgress reports true.
		assertTrue(p.dismissProgress());
		PictureActivity v = next(PictureActivity.class);
		assertEquals(1301, v.getIntent().getLongExtra("identity", -1));
		// Old town's stored content splits into three jpg pages, one for each page the viewer
		// shows.
		assertEquals(3, ContentSplitter.split(PictureDao.findPicture(1301).content, "jpg").length);
		assertPage(v, 0, "Gate", "The north gate");
		assertNotNull(PictureIndexHolder.getCurrentBitmap());

		// With the server stopped, the second click must still open the viewer from the stored
		// pages, which shows the download ran only once.
		app.server.stop();
		click(p, 2);
		assertEquals(PictureActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPictureHeadlineOpensTheSameViewerOnItsPages() throws Exception {
		app.register();
		main = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		// The first tab's headline gallery. The item is found by its id, 1102, because its
		// position depends on the server's order.
		AdapterView g = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.headlines_gallery);
		int[] position = { -1 };
		// Scans every item on each poll and keeps the last position whose id matches; -1 means the
		// item is not listed yet.
		AppRule.waitFor(() -> {
			for (int i = 0; i < g.getAdapter().getCount(); i++)
				position[0] = g.getAdapter().getItemId(i) == 1102 ? i : position[0];
			return position[0] >= 0;
		});
		g.performItemClick(null, position[0], 1102);
		PictureActivity v = next(PictureActivity.class);
		assertTrue(v.getIntent().getBooleanExtra("headline", false));
		assertEquals("Spring in the valley", text(v, R.id.header_subtitle));
		// Two forward steps from the menu go from page 0 to page 2.
		menu(v, 1);
		menu(v, 1);
		assertEquals(2, PictureIndexHolder.getCurrentIndex());
		assertNotNull(PictureIndexHolder.getCurrentBitmap());
	}

	@Test
	public void dragTapAndMenuPageThroughTheSetAndNoFlipGoesPastEitherEnd() throws Exception {
		PictureActivity v = viewer();
		View flip = v.findViewById(R.id.image_holder);
		// A left-to-right drag on the first page tries to go back and stays on page 0.
		drag(v, 0.1f, 0.9f);
		assertPage(v, 0, "Gate", "The north gate");
		drag(v, 0.9f, 0.1f);
		assertPage(v, 1, "Square", "Market square");
		drag(v, 0.9f, 0.1f);
		drag(v, 0.9f, 0.1f);
		assertPage(v, 2, "Lane", "A quiet lane");
		// the text follows the page when the flip has ended, not while it runs
		touch(flip, MotionEvent.ACTION_DOWN, 0.1f * flip.getWidth());
		touch(flip, MotionEvent.ACTION_MOVE, 0.5f * flip.getWidth());
		touch(flip, MotionEvent.ACTION_UP, 0.9f * flip.getWidth());
		assertEquals("Lane", text(v, R.id.header_subtitle));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		draw(v);
		assertPage(v, 1, "Square", "Market square");
		drag(v, 0.9f, 0.95f); // the wrong way: no flip
		assertPage(v, 1, "Square", "Market square");
		// The image overlay is still visible after the drag that did not flip.
		assertEquals(View.VISIBLE, v.findViewById(R.id.image_overlay).getVisibility());

		menu(v, 1);
		menu(v, 1);
		assertPage(v, 2, "Lane", "A quiet lane");
		// Three back steps from page 2 stop at page 0; the third does not go past it.
		menu(v, 0);
		menu(v, 0);
		menu(v, 0);
		assertPage(v, 0, "Gate", "The north gate");

		// A 2-pixel move counts as a tap and hides the description and bottom bar; a second tap
		// with no move brings them back without changing the page.
		touch(flip, MotionEvent.ACTION_DOWN, 100);
		touch(flip, MotionEvent.ACTION_UP, 102);
		assertEquals(View.GONE, v.findViewById(R.id.desc_view).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.bottom_bar).getVisibility());
		touch(flip, MotionEvent.ACTION_DOWN, 100);
		touch(flip, MotionEvent.ACTION_UP, 100);
		assertEquals(View.VISIBLE, v.findViewById(R.id.desc_view).getVisibility());
		assertPage(v, 0, "Gate", "The north gate");
	}

	@Test
	public void tappingTheDescriptionExpandsAndCollapsesItOnTheCurrentPage() throws Exception {
		PictureActivity v = viewer();
		TextView desc = v.findViewById(R.id.desc_view);
		menu(v, 1);
		// On the down event the description still has 3 lines. The first up toggles it to 20 and
		// the next up back to 3, and page 1 stays current throughout.
		touch(desc, MotionEvent.ACTION_DOWN, 5);
		assertEquals(3, desc.getMaxLines());
		touch(desc, MotionEvent.ACTION_UP, 5);
		assertEquals(20, desc.getMaxLines());
		assertEquals("Market square", desc.getText().toString());
		touch(desc, MotionEvent.ACTION_UP, 5);
		assertEquals(3, desc.getMaxLines());
		assertEquals(1, PictureIndexHolder.getCurrentIndex());
	}

	@Test
	public void shareSendsTheSetsTitleAndDescriptionAndCloseLeaves() throws Exception {
		PictureActivity v = viewer();
		// The share item starts a chooser that wraps the send intent; its text is the set's title
		// and description joined by a newline.
		menu(v, 2);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Old town\nStreets of the old town.", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(v.isFinishing());
		// Sharing left the viewer running; only the header's close button finishes it.
		v.findViewById(R.id.header_close).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void aFailedDownloadOpensAnEmptyViewerThatStaysOnItsOnlyPlace() throws Exception {
		PicturesActivity p = tab("Winter", "Coast", "Old town");
		app.server.stop();
		click(p, 2);
		PictureActivity v = next(PictureActivity.class);
		// The failed download stores empty content for Old town.
		assertEquals("", PictureDao.findPicture(1301).content);
		draw(v);
		// Neither a drag nor a forward menu step can leave the single place, and no page bitmap
		// exists.
		drag(v, 0.9f, 0.1f);
		menu(v, 1);
		assertPage(v, 0, "Gate", "The north gate");
		assertNull(PictureIndexHolder.getCurrentBitmap());
	}

	@Test
	public void aSetWithoutPageDetailsShowsItsOwnTextOnEveryPage() throws Exception {
		// Autumn has a page count but no details at all.
		app.server.add("pictures", new JSONObject().put("channel", 103).put("title", "Autumn").put("description", "Leaves").put("pages", 2));
		// details without page entries, or without their list, are as none
		app.server.add("pictures", new JSONObject().put("channel", 103).put("title", "Dunes").put("description", "Sand").put("details", new JSONObject().put("images", new JSONArray())));
		app.server.add("pictures", new JSONObject().put("channel", 103).put("title", "Fog").put("description", "Grey").put("details", new JSONObject().put("note", "none")));
		// The three new sets come first, newest first, ahead of the three from the start.
		PicturesActivity p = tab("Fog", "Dunes", "Autumn", "Winter", "Coast", "Old town");
		click(p, 2);
		PictureActivity v = next(PictureActivity.class);
		assertPage(v, 0, "Autumn", "Leaves");
		// Autumn's second page keeps the set's own title and description.
		menu(v, 1);
		assertPage(v, 1, "Autumn", "Leaves");
		// Clicks on the same tab each start one viewer, and next takes them in order.
		click(p, 1);
		assertPage(next(PictureActivity.class), 0, "Dunes", "Sand");
		click(p, 0);
		assertPage(next(PictureActivity.class), 0, "Fog", "Grey");
	}

	@Test
	public void aViewerStartedWithoutAPictureClosesAtOnce() {
		// Built with no intent and so no picture id; create alone is enough for the viewer to
		// finish itself.
		assertTrue(Robolectric.buildActivity(PictureActivity.class).create().get().isFinishing());
	}
}
