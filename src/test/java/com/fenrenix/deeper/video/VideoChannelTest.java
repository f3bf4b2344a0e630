/*
 * Drives the video channel screens under Robolectric against the AppRule's fake server. It checks
 * the part tabs and their scroll arrows, refreshing through the list header, opening a video page,
 * swiping between videos, zooming the cover image, the page menu and comments. openChannel syncs
 * parts and lets DeeperActivity host VideosActivity. openPage instead syncs one part's videos and
 * starts VideoActivity directly with an index and an id array. Refreshes, downloads and activity
 * starts finish asynchronously, so each test waits on something it can observe (adapter count,
 * toast, started intent or loaded page) before asserting.
 */
package com.fenrenix.deeper.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;
import com.fenrenix.deeper.ui.activity.VideosActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChannelDao;
import unnamed.PartSync;
import unnamed.ScreenUtils;
import unnamed.VideoDao;
import unnamed.VideoSync;

/** The video channel (server channel 105, parts Clips 203 and Kitchen 251 with videos): list, refresh, video page, comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelTest {

	/**
	 * The rule supplies the fake server reached as app.server and the register call made before
	 * any sync. Records added or updated on the server are seen by the next sync or refresh, not
	 * by screens already built.
	 */
	@Rule
	public AppRule app = new AppRule();

	/** Syncs the parts and shows the channel in tab 3, as the More tab does. */
	private VideosActivity openChannel(Channel channel) throws Exception {
		// Parts are synced before the activity is built, so the tabs come from stored parts.
		// Callers register before calling this.
		new PartSync().execute();
		DeeperActivity d = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		d.showChannel(channel);
		// Runs the main looper's pending tasks so the hosted channel activity is started before it
		// is read from the local activity manager.
		shadowOf(Looper.getMainLooper()).idle();
		return (VideosActivity) d.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/** Titles of the list's rows, the refresh header left out. */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		// Starts at 1 because adapter position 0 is the refresh header. The same offset makes list
		// position n become index n - 1 in the opened video's intent.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			s.append(((Video) list.getAdapter().getItem(i)).title).append(';');
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x) {
		// A single-pointer event at height 100 with down time 0. Only the action and x matter to
		// the swipe and scroll checks.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	private static Intent nextStarted() {
		// Consumes the next started intent, so each call returns a later one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void partTabsInIndexOrderSwitchTheListAndTheArrowsFollowTheScroll() throws Exception {
		// An extra part with indexes 0 is added before registering and ends up ahead of Clips and
		// Kitchen. The empty list on the first tab shows it has no videos.
		app.server.add("parts", new JSONObject("{\"channel\":105,\"name\":\"Top\",\"indexes\":0}"));
		app.register();
		// Both parts' videos are synced up front, so switching tabs shows stored videos without a
		// refresh.
		new VideoSync(203).execute();
		new VideoSync(251).execute();
		VideosActivity v = openChannel(ChannelDao.findById(105));
		ViewGroup tabs = (ViewGroup) v.findViewById(R.id.contentTabLayout);
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++)
			names += ((TextView) tabs.getChildAt(i)).getText() + ";";
		assertEquals("Top;Clips;Kitchen;Garden;Music;", names);
		assertEquals("", titles(list(v)));

		// The selected tab is disabled so it can't be clicked again, and selecting another tab
		// re-enables it.
		tabs.getChildAt(1).performClick();
		assertEquals("Fixing a bike;Making bread;", titles(list(v)));
		assertFalse(tabs.getChildAt(1).isEnabled());
		tabs.getChildAt(2).performClick();
		assertEquals("Soup of the day;", titles(list(v)));
		assertTrue(tabs.getChildAt(1).isEnabled());

		// five 80 px tabs on a 320 px screen: only the right arrow until the strip is scrolled
		View left = v.findViewById(R.id.leftArrow), right = v.findViewById(R.id.rightArrow);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		HorizontalScrollView strip = (HorizontalScrollView) v.findViewById(R.id.channelScroll);
		// Scrolling alone does not update the arrows; they change on the ACTION_UP that follows.
		// The strip is 400 px on a 320 px screen, so at 80 px it is scrolled to its end and only
		// the left arrow shows.
		strip.scrollTo(80, 0);
		touch(strip, MotionEvent.ACTION_UP, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		strip.scrollTo(0, 0);
		touch(strip, MotionEvent.ACTION_UP, 0);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void aVideoChannelWithoutPartsGetsTheRecommendedTab() throws Exception {
		Channel none = new Channel();
		none.id = 999;
		none.type = Channel.TYPE_VIDEO;
		app.register();
		VideosActivity v = openChannel(none);
		ViewGroup tabs = (ViewGroup) v.findViewById(R.id.contentTabLayout);
		assertEquals(1, tabs.getChildCount());
		assertEquals(v.getString(R.string.part_recommend), ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void refreshAddsNewVideosFirstMergesChangesAndAnnouncesTheCount() throws Exception {
		app.register();
		ListView list = list(openChannel(ChannelDao.findById(105)));
		// Position 0 is the refresh header. A count of 3 is that header plus two videos.
		list.performItemClick(null, 0, 0);
		AppRule.waitFor(() -> list.getAdapter().getCount() == 3);
		// new videos go on top in the order the server sends them (oldest first)
		assertEquals("Making bread;Fixing a bike;", titles(list));
		assertEquals("2 new videos", ShadowToast.getTextOfLatestToast());

		// One new record plus a new title for 1501, the Making bread row. After refresh the
		// changed row is replaced in place, and only the new record is counted.
		app.server.add("videos", new JSONObject("{\"channel\":105,\"part\":203,\"title\":\"Painting a fence\",\"createDate\":1717400000000}"));
		app.server.update("videos", new JSONObject("{\"id\":1501,\"channel\":105,\"part\":203,\"title\":\"Making rolls\",\"createDate\":1717200000000}"));
		list.performItemClick(null, 0, 0);
		// The refresh runs on VideoLoadThread. Its name and the list go to AppRule.layoutAfter
		// before the wait for a count of 4, header included.
		AppRule.layoutAfter("unnamed.VideoLoadThread", list);
		AppRule.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("Painting a fence;Making rolls;Fixing a bike;", titles(list));
		assertEquals("1 new videos", ShadowToast.getTextOfLatestToast());

		// nothing new on the server: told so, the list stays
		ShadowToast.reset();
		// A refresh with no server changes still announces, so after the reset the wait is for any
		// toast.
		list.performItemClick(null, 0, 0);
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Nothing new", ShadowToast.getTextOfLatestToast());
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void clickDownloadsMissingContentThenOpensTheVideoWithItsNeighbours() throws Exception {
		app.register();
		ListView list = list(openChannel(ChannelDao.findById(105)));
		list.performItemClick(null, 0, 0);
		AppRule.waitFor(() -> list.getAdapter().getCount() == 3);
		// Synced videos arrive without content; the empty string shows 1502 has not been
		// downloaded.
		assertEquals("", VideoDao.findVideo(1502).content);

		// Position 2 is the second row, Fixing a bike (1502), whose content is missing. The click
		// downloads it before starting VideoActivity, and the wait covers that download.
		list.performItemClick(null, 2, 0);
		AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent open = nextStarted();
		assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
		// The index is the position minus the header, 2 - 1 = 1, into the ids of all listed videos
		// in list order.
		assertEquals(1, open.getIntExtra("_index", -1));
		assertArrayEquals(new long[] {1501, 1502}, open.getLongArrayExtra("array"));
		assertTrue(VideoDao.findVideo(1502).content.length() > 0);
	}

	/** The page of the first of Clips' videos, opened as the list opens it; its content is not downloaded yet. */
	private VideoActivity openPage() throws Exception {
		app.register();
		new VideoSync(203).execute();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		// Index 0 of {1502, 1501} opens Fixing a bike, with Making bread as the next neighbour.
		intent.putExtra("_index", 0).putExtra("array", new long[] {1502, 1501});
		VideoActivity p = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		WebView web = (WebView) p.findViewById(R.id.video);
		// The page is built only after its content is downloaded, so the test waits for the web
		// view's first loadDataWithBaseURL.
		AppRule.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return p;
	}

	@Test
	public void videoPageShowsTheDownloadedPageAndSwipesBetweenVideos() throws Exception {
		VideoActivity p = openPage();
		WebView web = (WebView) p.findViewById(R.id.video);
		assertEquals("Fixing a bike", text(p, R.id.videoTitle));
		assertEquals("J. Wheel", text(p, R.id.videoAuthor));
		// Only the first ten characters, the date part, are checked.
		assertEquals("2024-06-02", text(p, R.id.videoDate).substring(0, 10));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Find the hole"));

		// A 280 px drag to the left moves to the next id in the array and loads that video's page.
		touch(web, MotionEvent.ACTION_DOWN, 300);
		touch(web, MotionEvent.ACTION_UP, 20);
		AppRule.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Mix, knead"));
		assertEquals("Making bread", text(p, R.id.videoTitle));
		// the last video: a further swipe to the left stays; a short one does nothing
		touch(web, MotionEvent.ACTION_DOWN, 300);
		touch(web, MotionEvent.ACTION_UP, 20);
		// An 80 px drag to the right leaves the title unchanged. The 280 px drag after it goes
		// back to the first video.
		touch(web, MotionEvent.ACTION_DOWN, 20);
		touch(web, MotionEvent.ACTION_UP, 100);
		assertEquals("Making bread", text(p, R.id.videoTitle));
		touch(web, MotionEvent.ACTION_DOWN, 20);
		touch(web, MotionEvent.ACTION_UP, 300);
		assertEquals("Fixing a bike", text(p, R.id.videoTitle));
	}

	@Test
	public void coverImageZoomsAndBackReturnsToThePageAndMenuFitsOrSharesTheVideo() throws Exception {
		VideoActivity p = openPage();
		WebView web = (WebView) p.findViewById(R.id.video);
		ImageView cover = (ImageView) p.findViewById(R.id.videoCover);
		// Asking the web view client to load an image URL under the page's base URL is how a
		// tapped image reaches the activity. The cover view then replaces the web view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl + "image.jpg");
		AppRule.waitFor(() -> cover.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		// Two pointers with ids 0 and 1. Pointer 0 stays at x 0, so pointer 1's x is the distance
		// between the fingers: 100 on POINTER_DOWN, 200 on MOVE.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		float[] m = new float[9];
		float fit = 0;
		for (int i = 0; i < 3; i++) {
			MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			at[1].x = i == 2 ? 200 : 100;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_MOVE;
			cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
			cover.getImageMatrix().getValues(m);
			// fit keeps the x scale read after the first single-finger DOWN, which is the image's
			// scale before any pinch.
			fit = i == 0 ? m[0] : fit;
		}
		// the fingers moved from 100 px to 200 px apart
		assertEquals(2 * fit, m[0], 0.01f);
		// Back while the cover shows is consumed and brings the web view back instead of leaving
		// the page.
		assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, web.getVisibility());

		p.onCreateOptionsMenu(new RoboMenu(p));
		// Opening the menu builds menuDialog, whose grid holds the page's menu items.
		p.onMenuOpened(0, null);
		AdapterView grid = (AdapterView) p.menuDialog.findViewById(R.id.gridview);
		for (int i = 0; i < 3; i++) {
			// Items are clicked in order, and the menu is reopened before the next one. After item
			// 0 the initial scale reads 0; after items 1 and 2 it reads 100.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(i == 0 ? 0 : 100, ScreenUtils.getInitialScale());
			p.onMenuOpened(0, null);
		}
		// The last started activity wraps the share intent in EXTRA_INTENT. Its text is the title
		// and the description on two lines.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Fixing a bike\nMend a flat tyre.", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void commentsOpenThePostedCommentIsSentAnEmptyOneRefusedAndCloseFinishes() throws Exception {
		VideoActivity p = openPage();
		// Comments open in CommentsActivity for the shown video, whose id travels in the identity
		// extra.
		p.findViewById(R.id.openComment).performClick();
		Intent comments = nextStarted();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1502, comments.getLongExtra("identity", 0));

		// Each pass reopens the comment box, and submitting hides it before the result arrives as
		// a toast. The blank text gets the refusal toast, the real one the success toast.
		for (String text : new String[] {"Nice fix", " "}) {
			p.findViewById(R.id.sendImage).performClick();
			assertEquals(View.VISIBLE, p.findViewById(R.id.commentLayout).getVisibility());
			((EditText) p.findViewById(R.id.commentEdit)).setText(text);
			ShadowToast.reset();
			p.findViewById(R.id.submitComment).performClick();
			assertEquals(View.GONE, p.findViewById(R.id.commentLayout).getVisibility());
			AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(text.equals(" ") ? "发表失败!" : "发表成功!", ShadowToast.getTextOfLatestToast());
		}
		p.findViewById(R.id.close).performClick();
		assertTrue(p.isFinishing());
	}
}
