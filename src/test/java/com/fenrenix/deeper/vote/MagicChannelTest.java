/*
 * Exercises the mixed channel, whose rows can be votes, videos, pictures or articles, through
 * MagicEntitysActivity hosted by DeeperActivity. openChannel registers, syncs the parts and shows
 * the channel. refresh taps the list header and waits for the toast announcing the result, which
 * is how each test knows a load has finished. The tests check how the tabs are built, batched
 * refresh with in-place updates, and that each row opens the screen for its kind along with its
 * neighbours' ids.
 */
package com.fenrenix.deeper.vote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;
import com.fenrenix.deeper.ui.activity.VideoActivity;
import com.fenrenix.deeper.ui.activity.VoteActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ArticleDao;
import unnamed.ChannelDao;
import unnamed.PartSync;

/** The mixed channel (server channel 108, parts Picks 206 and Weekend 292): tabs, refresh, opening each kind. */
@RunWith(RobolectricTestRunner.class)
public class MagicChannelTest {

	@Rule
	public AppRule app = new AppRule();

	/** Registers, syncs the parts and shows the channel (108 when null) in tab 3, as the More tab does. */
	private MagicEntitysActivity openChannel(Channel channel) throws Exception {
		app.register();
		new PartSync().execute();
		DeeperActivity d = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		d.showChannel(channel != null ? channel : ChannelDao.findById(108));
		shadowOf(Looper.getMainLooper()).idle();
		// The hosted activity is read only after idling the main looper, once DeeperActivity has
		// started it.
		return (MagicEntitysActivity) d.getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(MagicEntitysActivity m) {
		return (ListView) m.findViewById(R.id.musttry_list);
	}

	/** Each row as the list draws it: "title/description;", the refresh header left out. */
	private static String rows(ListView list) {
		String s = "";
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter rather than read from its items, so the checked
			// texts are the ones the row views display. An entry without a description shows
			// nothing after the slash.
			View row = list.getAdapter().getView(i, null, list);
			s += ((TextView) row.findViewById(R.id.entity_title)).getText() + "/" + ((TextView) row.findViewById(R.id.entity_description)).getText() + ";";
		}
		return s;
	}

	private static void refresh(ListView list) throws Exception {
		// Clearing toasts first makes the wait below end on this refresh's own announcement, not
		// on an older one.
		ShadowToast.reset();
		list.performItemClick(null, 0, 0);
		// The load runs on PartLoadThread2, whose name goes to AppRule.layoutAfter together with
		// the list.
		AppRule.layoutAfter("unnamed.PartLoadThread2", list);
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static void touchUp(View v) {
		// Lifting a finger makes the strip recompute its arrows from the current scroll.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 10, 0));
	}

	@Test
	public void oneTabPerPartShowsItsEntriesAndTheArrowsFollowTheScroll() throws Exception {
		// Three extra parts for channel 108, with indexes 3 to 5, bring the strip to five tabs.
		// They follow Picks and Weekend.
		for (int i = 3; i <= 5; i++)
			app.server.add("parts", new JSONObject().put("channel", 108).put("name", "More " + i).put("indexes", i));
		MagicEntitysActivity m = openChannel(null);
		ViewGroup tabs = (ViewGroup) m.findViewById(R.id.entity_tablayout);
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++)
			names += ((TextView) tabs.getChildAt(i)).getText() + ";";
		assertEquals("Picks;Weekend;More 3;More 4;More 5;", names);
		ListView list = list(m);
		// A fresh channel shows no rows until the first refresh fetches Picks' four entries.
		refresh(list);
		assertEquals("Favourite season?/Pick one.;Drum circle/Music in the park.;Rooftops/The city from above.;Street food guide/Ten stalls to try.;", rows(list));

		// Each tab keeps its own rows. The second tab starts empty, and going back to the first
		// shows its four entries again without another refresh.
		tabs.getChildAt(1).performClick();
		assertFalse(tabs.getChildAt(1).isEnabled());
		assertEquals("", rows(list));
		refresh(list);
		assertEquals("Lake walk/Two hours round the lake.;", rows(list));
		tabs.getChildAt(0).performClick();
		assertTrue(tabs.getChildAt(1).isEnabled());
		assertEquals(4, list.getAdapter().getCount() - 1);

		// five 80 px tabs on a 320 px screen: the right arrow until the strip is scrolled to its end
		View left = m.findViewById(R.id.left_arrow), right = m.findViewById(R.id.right_arrow);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		HorizontalScrollView strip = (HorizontalScrollView) m.findViewById(R.id.entity_tabscroll);
		// At 80 px the 400 px strip ends at the right edge of the 320 px screen, so the right
		// arrow hides.
		strip.scrollTo(80, 0);
		touchUp(strip);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void aChannelWithoutPartsHasOneTab() throws Exception {
		// A channel id with no stored parts gets a single placeholder tab labelled with the
		// no-data string.
		Channel none = new Channel();
		none.id = 998;
		none.type = Channel.TYPE_MAGICENTITY;
		ViewGroup tabs = (ViewGroup) openChannel(none).findViewById(R.id.entity_tablayout);
		assertEquals(1, tabs.getChildCount());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_no_data), ((TextView) tabs.getChildAt(0)).getText().toString());
	}

	@Test
	public void refreshAddsNewEntriesFirstTwentyAtATimeUpdatesChangedOnesAndAnnouncesTheCount() throws Exception {
		ListView list = list(openChannel(null));
		refresh(list);
		assertEquals("4 new entries", ShadowToast.getTextOfLatestToast());
		// The update changes 1801's title and description. The 21 additions have no description,
		// so their rows end in a bare slash.
		app.server.update("magicEntitys", new JSONObject("{\"id\":1801,\"channel\":108,\"part\":206,\"entityType\":\"article\",\"title\":\"Street food map\",\"description\":\"Twelve stalls.\"}"));
		for (int i = 1; i <= 21; i++)
			app.server.add("magicEntitys", new JSONObject().put("channel", 108).put("part", 206).put("entityType", "article").put("title", "Tip " + i));
		// One refresh takes at most 20 new entries. Tip 1 to Tip 20 arrive with the newest on top,
		// and Tip 21 waits for the next refresh. The count is 24: the 4 earlier entries plus 20.
		refresh(list);
		assertEquals("20 new entries", ShadowToast.getTextOfLatestToast());
		assertEquals(24, list.getAdapter().getCount() - 1);
		assertTrue(rows(list), rows(list).startsWith("Tip 20/;Tip 19/;") && rows(list).endsWith(";Street food map/Twelve stalls.;"));
		// The update reaches the stored article as well as the row.
		assertEquals("Street food map", ArticleDao.getArticle(1801).title);
		refresh(list);
		assertEquals("1 new entries", ShadowToast.getTextOfLatestToast());
		refresh(list);
		// With nothing left the wording changes, and the count stays at 25.
		assertEquals("No new entries", ShadowToast.getTextOfLatestToast());
		assertEquals(25, list.getAdapter().getCount() - 1);
	}

	@Test
	public void eachKindOpensItsScreenOnThatItemAfterFetchingIt() throws Exception {
		MagicEntitysActivity m = openChannel(null);
		ListView list = list(m);
		refresh(list);
		// Expected screens in row order. Rows 1 to 4 hold ids 1804 down to 1801, as the array
		// below shows.
		Class[] screens = {VoteActivity.class, VideoActivity.class, PictureActivity.class, ArticleActivity.class};
		for (int position = 1; position <= 4; position++) {
			list.performItemClick(null, position, 0);
			AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[position - 1].getName(), open.getComponent().getClassName());
			// Every open passes the row's index (position minus the header) and all listed ids.
			// Only the picture also gets its id in the identity extra; the others read the default
			// -1.
			assertEquals(position - 1, open.getIntExtra("_index", -1));
			assertArrayEquals(new long[] {1804, 1803, 1802, 1801}, open.getLongArrayExtra("array"));
			assertEquals(position == 3 ? 1802 : -1, open.getLongExtra("identity", -1));
		}
		// Opening the article downloaded its content, and the test expects dismissProgress to
		// return false once every open has finished.
		assertTrue(ArticleDao.getArticle(1801).content.length() > 0);
		assertFalse(m.dismissProgress());
		// stored now: the article opens at once
		list.performItemClick(null, 4, 0);
		assertEquals(ArticleActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
