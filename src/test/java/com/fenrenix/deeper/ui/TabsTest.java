/*
 * Robolectric tests of the main screen's tab bar: which channels get a tab, in what order and with
 * what unread badge, and the agreement and upgrade dialogs shown on start. start builds
 * DeeperActivity and runs two seconds of main looper time so that delayed work and dialogs appear
 * before the checks. Channels come from the server after register, or are written directly through
 * ChannelDao and EntityDao. Unread counts are hint settings in DictionaryHelper, keyed by channel
 * id.
 */
package com.fenrenix.deeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.ui.activity.ChannelsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ChannelDao;
import unnamed.DictionaryHelper;
import unnamed.EntityDao;
import unnamed.UpgradeSync;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Rule
	public AppRule app = new AppRule();

	private static String tabTitle(TabWidget tabs, int i) {
		// Reads the title from each tab's own view, found by the channel_title id.
		return ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.channel_title)).getText().toString();
	}

	private static DeeperActivity start() {
		DeeperActivity activity = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	@Test
	public void serverChannelsReplaceTheSeededOnesAndTheFourthTabListsTheRest() {
		app.register();
		// The seeded channel 1 is gone after register, replaced by the server's channels.
		assertNull(ChannelDao.findById(1));
		DeeperActivity activity = start();
		TabWidget tabs = activity.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("Top", tabTitle(tabs, 0));
		assertEquals("Photos", tabTitle(tabs, 2));
		// The last tab is the channel list, titled from a resource rather than by a channel.
		assertEquals(activity.getString(R.string.channels_title), tabTitle(tabs, 3));
		activity.getTabHost().setCurrentTab(3);
		assertTrue(activity.getLocalActivityManager().getCurrentActivity() instanceof ChannelsActivity);
	}

	@Test
	public void aChannelOfAnUnknownTypeTakesNoTabAndTheFourthTabStillListsTheRest() {
		app.register();
		Channel news = ChannelDao.findById(102);
		// An unknown type gives the channel no tab; the rest shift left and the fourth tab is
		// still the list.
		news.type = "weather";
		EntityDao.update(news);
		TabWidget tabs = start().getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("Photos", tabTitle(tabs, 1));
		assertEquals("Shop", tabTitle(tabs, 2));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channels_title), tabTitle(tabs, 3));
	}

	@Test
	public void fewChannelsGetATabEachWithTheirUnreadCountAndOneOfAnUnknownTypeNone() {
		app.register();
		ChannelDao.deleteAll();
		// indexs runs 3, 2, 1, 0. Tabs follow ascending indexs, so the picture channel T2 is first
		// once the weather one is left out, then T1, then T0, with no list tab for so few
		// channels.
		String[] types = { "headline", "article", "picture", "weather" };
		for (int i = 0; i < 4; i++) {
			Channel channel = new Channel();
			channel.id = 101 + i;
			channel.type = types[i];
			channel.title = "T" + i;
			channel.indexs = 3 - i;
			ChannelDao.save(channel);
		}
		// Counts above 99 show as 99+, and a channel with no hint hides its badge.
		DictionaryHelper.putSetting("hint", "102", "7");
		DictionaryHelper.putSetting("hint", "103", "150");
		TabWidget tabs = start().getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		assertEquals("T2", tabTitle(tabs, 0));
		View none = tabs.getChildTabViewAt(2).findViewById(R.id.TextView01);
		TextView seven = (TextView) tabs.getChildTabViewAt(1).findViewById(R.id.TextView01);
		TextView many = (TextView) tabs.getChildTabViewAt(0).findViewById(R.id.TextView01);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals("7", seven.getText().toString());
		assertEquals("99+", many.getText().toString());
	}

	@Test
	public void agreementShowsUntilAgreedAndBackDoesNotPassIt() {
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A fresh start shows the agreement dialog with text in its tip.
		assertTrue(((TextView) dialog.findViewById(R.id.deeper_help_tip)).getText().length() > 0);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Agreeing stores the flag. After the shadow dialogs are reset, the next start shows no
		// dialog.
		assertTrue(Deeper.preferences.getBoolean("Deeper-Agreed", false));

		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void upgradeOfferOpensTheNewVersionAndClosesOrIsPutOff() {
		app.register();
		// With the agreement already stored, the upgrade offer is the latest dialog.
		Deeper.preferences.edit().putBoolean("Deeper-Agreed", true).commit();
		new UpgradeSync().execute();
		DeeperActivity activity = start();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message begins with the old and new versions joined by an arrow.
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.0->2.0"));
		// Putting the offer off exits nothing and removes the stored offer.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, AppRule.exits);
		assertFalse(Deeper.preferences.contains("Deeper-Upgrade"));

		// The offer is fetched again for the second start.
		new UpgradeSync().execute();
		activity = start();
		offer = (AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button exits, and idling may throw; the test then checks the counted exit
		// and the started view intent for an .apk.
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException exit) {
		}
		assertEquals(1, AppRule.exits);
		Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith(".apk"));
	}
}
