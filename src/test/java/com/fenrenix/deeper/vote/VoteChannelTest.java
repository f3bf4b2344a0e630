/*
 * Covers the vote channel from list to vote page. It checks VotesActivity's part tabs and
 * header-driven refresh, opening a vote after its page is downloaded, answering through the page's
 * JavaScript bridge, the comment toolbar, the cover-image pinch and the options menu. openChannel
 * reaches the list through DeeperActivity, while openVote syncs one part and starts VoteActivity
 * directly with index 0 and the given ids. Loads, downloads and server calls finish
 * asynchronously, so each step waits on a toast, a started intent or a page load before asserting.
 */
package com.fenrenix.deeper.vote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Vote;
import com.fenrenix.deeper.ui.VoteCallBack;
import com.fenrenix.deeper.ui.activity.CommentsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;
import com.fenrenix.deeper.ui.activity.VotesActivity;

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
import unnamed.VoteDao;
import unnamed.VoteSync;

/** The vote channel (server channel 107, parts Open polls 205 and Town hall 291): list, refresh, vote page, voting, toolbar. */
@RunWith(RobolectricTestRunner.class)
public class VoteChannelTest {

	@Rule
	public AppRule app = new AppRule();

	/** Registers, syncs the parts and shows the vote channel in tab 3, as the More tab does. */
	private VotesActivity openChannel() throws Exception {
		app.register();
		new PartSync().execute();
		DeeperActivity d = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		d.showChannel(ChannelDao.findById(107));
		shadowOf(Looper.getMainLooper()).idle();
		return (VotesActivity) d.getLocalActivityManager().getCurrentActivity();
	}

	/** Titles of the list's rows, the refresh header left out. */
	private static String titles(ListView list) {
		String s = "";
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			s += ((Vote) list.getAdapter().getItem(i)).title + ";";
		return s;
	}

	/** Taps the refresh header and waits for the announcement. */
	private static void refresh(ListView list) throws Exception {
		ShadowToast.reset();
		list.performItemClick(null, 0, 0);
		// The load runs on VotesLoadThread, whose name goes to AppRule.layoutAfter together with
		// the list.
		AppRule.layoutAfter("unnamed.VotesLoadThread", list);
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static Intent next() throws Exception {
		// Peeks first so the wait does not consume the intent, then takes it.
		AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The vote page as the list opens it, its content downloaded on the way. */
	private VoteActivity openVote(long part, long... ids) throws Exception {
		app.register();
		// Syncs the part's votes so the given ids are stored before the page opens.
		new VoteSync(part).execute();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteActivity.class);
		intent.putExtra("_index", 0).putExtra("array", ids);
		VoteActivity v = Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
		AppRule.waitFor(() -> shadowOf(web(v)).getLastLoadDataWithBaseURL() != null);
		return v;
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	private static MotionEvent touch(int action, float... xs) {
		// Builds one pointer per x value, with pointer ids 0 to n-1, y 0 and down time 0. A pinch
		// is then described by the fingers' x positions alone.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xs[i];
		}
		return MotionEvent.obtain(0, 0, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void menu(VoteActivity v, int position) {
		RoboMenu m = new RoboMenu(v);
		v.onCreateOptionsMenu(m);
		// Opening the options panel builds menuDialog, and the grid click runs the item's action.
		// Idling the main looper lets posted work, such as a page reload, finish before the caller
		// checks.
		v.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, m);
		GridView grid = v.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneTabPerPartAndRefreshAddsTheNewVotesOnTopWithTheCount() throws Exception {
		VotesActivity v = openChannel();
		// base_layout holds one tab view per part of channel 107.
		ViewGroup tabs = (ViewGroup) v.findViewById(R.id.base_layout);
		assertEquals(2, tabs.getChildCount());
		assertEquals("Town hall", ((TextView) tabs.getChildAt(1)).getText().toString());
		ListView list = (ListView) v.findViewById(R.id.plListView);
		assertEquals("", titles(list));

		refresh(list);
		// The list starts empty, so the three new votes are the whole list, newest first.
		assertEquals("Park survey;Which sports do you play?;Best day for the market?;", titles(list));
		assertEquals("3 new votes", ShadowToast.getTextOfLatestToast());
		// Adds a vote with a single option and retitles 1701. After refresh 1701 keeps its last
		// place under the new title, and only the addition is counted.
		app.server.add("votes", new JSONObject("{\"channel\":107,\"part\":205,\"title\":\"Longer opening hours?\",\"optionType\":\"0\",\"options\":[{\"id\":1,\"title\":\"Yes\"}]}"));
		app.server.update("votes", new JSONObject("{\"id\":1701,\"channel\":107,\"part\":205,\"title\":\"Best market day?\",\"optionType\":\"0\"}"));
		refresh(list);
		assertEquals("Longer opening hours?;Park survey;Which sports do you play?;Best market day?;", titles(list));
		assertEquals("1 new votes", ShadowToast.getTextOfLatestToast());
		refresh(list);
		assertEquals("No new votes", ShadowToast.getTextOfLatestToast());

		// Switching to Town hall disables its tab and shows an empty list until that part is
		// refreshed. Switching back restores the four Open polls votes without a reload.
		tabs.getChildAt(1).performClick();
		assertFalse(tabs.getChildAt(1).isEnabled());
		assertEquals("", titles(list));
		refresh(list);
		assertEquals("New bus stop?;", titles(list));
		tabs.getChildAt(0).performClick();
		assertEquals(4, list.getAdapter().getCount() - 1);
	}

	@Test
	public void aClickDownloadsTheVotePageFirstThenOpensItWithItsNeighbours() throws Exception {
		VotesActivity v = openChannel();
		ListView list = (ListView) v.findViewById(R.id.plListView);
		refresh(list);
		// A freshly synced vote has empty content, so clicking it must fetch the page before
		// VoteActivity starts.
		assertEquals("", VoteDao.findVote(1702).content);
		list.performItemClick(null, 2, 0);
		Intent open = next();
		assertEquals(VoteActivity.class.getName(), open.getComponent().getClassName());
		// Position 2 minus the header gives index 1 into the ids of all listed votes, in list
		// order.
		assertEquals(1, open.getIntExtra("_index", -1));
		assertArrayEquals(new long[] {1703, 1702, 1701}, open.getLongArrayExtra("array"));
		assertTrue(VoteDao.findVote(1702).content.length() > 0);
		// The test expects dismissProgress to return false once the fetch and the start are done.
		assertFalse(v.dismissProgress());

	}

	@Test
	public void theAnswerIsCountedByTheServerAndTheVoteStoredAsVotedOnce() throws Exception {
		VoteActivity v = openVote(205, 1701, 1702);
		// The bridge is the object registered on the web view under _callback. Calling vote on it
		// directly does what the page's script would.
		VoteCallBack bridge = (VoteCallBack) shadowOf(web(v)).getJavascriptInterface("_callback");
		// The reply is the tally as JSON: the total number of answers and a count per option, here
		// 1 in the second option entry after choosing id 2.
		JSONObject reply = new JSONObject(bridge.vote("{\"vote\":1701,\"options\":[2],\"answers\":{}}"));
		assertEquals(1, reply.getInt("total"));
		assertEquals(1, reply.getJSONArray("options").getJSONObject(1).getInt("count"));
		assertTrue(VoteDao.findVote(1701).isVoted);
		// a second vote is refused: no counts for the page
		assertEquals("", bridge.vote("{\"vote\":1701,\"options\":[1],\"answers\":{}}"));
	}

	@Test
	public void anAnswerTheServerRefusesLeavesTheVoteNotVoted() throws Exception {
		VoteActivity v = openVote(205, 1702);
		VoteCallBack bridge = (VoteCallBack) shadowOf(web(v)).getJavascriptInterface("_callback");
		// Both an empty choice and the unknown option id 9 give an empty reply, and the vote stays
		// not voted.
		assertEquals("", bridge.vote("{\"vote\":1702,\"options\":[],\n\"answers\":{}}"));
		assertEquals("", bridge.vote("{\"vote\":1702,\"options\":[9],\"answers\":{}}"));
		assertFalse(VoteDao.findVote(1702).isVoted);
	}

	@Test
	public void toolbarOpensCommentsPostsACommentAndRefusesAnEmptyOne() throws Exception {
		VoteActivity v = openVote(205, 1701);
		// ivCloseComment opens the comment list for the shown vote, passing 1701 as identity.
		v.findViewById(R.id.ivCloseComment).performClick();
		Intent comments = next();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1701, comments.getLongExtra("identity", -1));

		v.findViewById(R.id.ivComment).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.commentLayout).getVisibility());
		((EditText) v.findViewById(R.id.commentText)).setText(" ");
		v.findViewById(R.id.commentSubmit).performClick();
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发表失败!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The box is opened again for the real comment, which gets the success toast and hides the
		// box.
		v.findViewById(R.id.ivComment).performClick();
		((EditText) v.findViewById(R.id.commentText)).setText("Saturday, please");
		v.findViewById(R.id.commentSubmit).performClick();
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发表成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, v.findViewById(R.id.commentLayout).getVisibility());
	}

	@Test
	public void aTappedImageShowsTheCoverToPinchTheMenuZoomsAndSharesAndBackCloses() throws Exception {
		VoteActivity v = openVote(205, 1701);
		WebView web = web(v);
		String base = shadowOf(web).getLastLoadDataWithBaseURL().baseUrl;
		// shouldOverrideUrlLoading returns true for an image under the page's base URL: the load
		// is taken over and the cover replaces the web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "image.jpg"));
		AppRule.waitFor(() -> v.findViewById(R.id.ivCover).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		// two fingers spread from 100 to 200 px apart: the cover image is drawn twice as large
		ImageView cover = (ImageView) v.findViewById(R.id.ivCover);
		cover.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// The pointer index shifted into the action marks pointer 1 as the finger going down, 100
		// px from pointer 0.
		cover.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		// Moving the fingers to 50 and 250 doubles their distance to 200 px, which the test
		// expects to give an x scale of 2.
		cover.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
		float[] m = new float[9];
		cover.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		// Back with no key event is consumed while the cover shows, and it brings the web view
		// back.
		assertTrue(v.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
		assertEquals(View.VISIBLE, web.getVisibility());

		// "share" and "save" zoom the page in and out and reload it; "comment" shares the vote
		for (int item = 0; item < 2; item++) {
			Object before = shadowOf(web).getLastLoadDataWithBaseURL();
			menu(v, item);
			// A different load object shows that the page was reloaded after the item's zoom
			// change.
			assertNotSame(before, shadowOf(web).getLastLoadDataWithBaseURL());
		}
		menu(v, 2);
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Item 2 starts a chooser around a share intent whose text contains the vote's title.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Best day for the market?"));

		// The toolbar's back button finishes the page.
		v.findViewById(R.id.ivBack).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void aSurveyOrAVoteWithCommentsClosedHasNoToolbarAndASurveyNoMenu() throws Exception {
		// 1703 is opened as the survey. Its toolbar is hidden, and onCreateOptionsMenu returns
		// false, so no menu is shown.
		VoteActivity survey = openVote(205, 1703);
		assertEquals(View.GONE, survey.findViewById(R.id.toolbarLayout).getVisibility());
		assertFalse(survey.onCreateOptionsMenu(new RoboMenu(survey)));
		// 1771 in Town hall has comments closed: the toolbar is hidden but the menu is still
		// created.
		VoteActivity closed = openVote(291, 1771);
		assertEquals(View.GONE, closed.findViewById(R.id.toolbarLayout).getVisibility());
		assertTrue(closed.onCreateOptionsMenu(new RoboMenu(closed)));
	}
}
