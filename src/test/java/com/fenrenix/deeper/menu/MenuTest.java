/*
 * Robolectric tests for the grid options menu that tab screens open through
 * BaseActivity.menuDialog, and for the screens and service it leads to: settings, favorites,
 * assistant, help, hotline, exit, channel list, install button and background downloading. tab()
 * registers and builds the main screen once per test, and later calls only switch tabs on it.
 * menu() mimics the Menu key and then taps one grid cell, button() clicks a button of the latest
 * AlertDialog, and both idle the main looper so posted work finishes before assertions. Grid
 * positions 0 to 5 map to settings, favorites, assistant, help, hotline and exit.
 */
package com.fenrenix.deeper.menu;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.Provider;
import com.fenrenix.deeper.service.DeeperService;
import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.BaseActivity;
import com.fenrenix.deeper.ui.activity.ChannelsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.FavoritesActivity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;
import com.fenrenix.deeper.ui.activity.SettingActivity;
import com.fenrenix.deeper.ui.activity.VideosActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ArticleDao;
import unnamed.ChannelDao;
import unnamed.EntityDao;
import unnamed.ProviderDao;
import unnamed.ProviderSync;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Supplies registration, the fake server data, waitFor polling and the exits counter used
	 * below.
	 */
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Built lazily by tab(); the install-button test builds it itself so that it holds its custom
	 * channels.
	 */
	private DeeperActivity main;

	/** The current tab screen of a fresh main screen (registered first). */
	private BaseActivity tab(int index) {
		// The first call registers and builds the screen; later calls keep the same screen and
		// only change tabs.
		if (main == null) {
			app.register();
			main = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		}
		main.getTabHost().setCurrentTab(index);
		return (BaseActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Menu key on the screen, then a tap on the grid item (none when position < 0). */
	private static void menu(BaseActivity a, int position) {
		RoboMenu m = new RoboMenu(a);
		// onMenuOpened runs only when onCreateOptionsMenu accepts, as the platform would behave.
		if (a.onCreateOptionsMenu(m))
			a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, m);
		// A negative position leaves the grid open so the test can inspect it.
		if (position < 0)
			return;
		GridView grid = a.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void key(Dialog d, int code) {
		// Both down and up are sent because dialogs may act on either, and idling runs any
		// dismissal they post.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog button(int which) {
		// Casts the latest dialog, so this fails with ClassCastException when that dialog is not
		// an AlertDialog.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void menuKeyOpensTheGridItsItemsOpenSettingsAndFavoritesAndMenuClosesIt() {
		BaseActivity h = tab(0);
		menu(h, -1);
		GridView grid = h.menuDialog.findViewById(R.id.gridview);
		assertTrue(h.menuDialog.isShowing());
		assertEquals(6, grid.getAdapter().getCount());
		// The Menu key pressed inside the open grid closes it.
		key(h.menuDialog, KeyEvent.KEYCODE_MENU);
		assertFalse(h.menuDialog.isShowing());

		menu(h, 0);
		assertFalse(h.menuDialog.isShowing());
		assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
		menu(h, 1);
		assertEquals(FavoritesActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void assistantAndHelpShowAndCloseAndExitAsksBeforeItCloses() {
		BaseActivity h = tab(0);
		menu(h, 2);
		AlertDialog assistant = button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(h.getString(R.string.feedback_dialog_message), shadowOf(assistant).getMessage().toString());
		assertFalse(assistant.isShowing());

		menu(h, 3);
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(h.getString(R.string.help_text_content1), ((TextView) help.findViewById(R.id.help_text_content1)).getText().toString());
		// Back does not close help; only its positive button does.
		key(help, KeyEvent.KEYCODE_BACK);
		assertTrue(help.isShowing());
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(help.isShowing());

		menu(h, 5);
		assertFalse(button(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertEquals(0, AppRule.exits);
		menu(h, 5);
		// The confirmed exit may end in a SecurityException, which is swallowed so the exits
		// counter can be checked.
		try {
			button(AlertDialog.BUTTON_POSITIVE);
		} catch (SecurityException exit) {
		}
		assertEquals(1, AppRule.exits);
	}

	@Test
	public void hotlineDialsTheProvidersPhoneAndNothingWithoutAValidOne() {
		BaseActivity h = tab(0);
		menu(h, 4);
		// No provider is stored yet, so the hotline starts nothing; ProviderSync then stores one
		// with a phone number.
		assertNull(started());
		new ProviderSync().execute();
		menu(h, 4);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550100", dial.getDataString());

		Provider provider = ProviderDao.findProvider();
		// A phone value that is not a number also leads to no dial.
		provider.phone = "ask at the desk";
		ProviderDao.update(provider);
		menu(h, 4);
		assertNull(started());
	}

	private static String chooseDownload(int which) {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = s.getListView();
		// The first settings row opens the download choice dialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = choice.getListView();
		items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
		// The choice closes its dialog through a runnable posted to the detached decor view, which
		// Robolectric never runs; the dismissal stores the value.
		choice.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the stored download choice, or null when none has been stored.
		return Deeper.preferences.getString("download", null);
	}

	private static void runService() throws Exception {
		// Start id 1 with no flags; waiting until the service stops itself means its pass has
		// finished.
		ServiceController<DeeperService> service = Robolectric.buildService(DeeperService.class).create().startCommand(0, 1);
		AppRule.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void downloadSettingDecidesWhetherTheServiceFetchesContentAhead() throws Exception {
		app.register();
		Article article = new Article();
		article.id = 1202;
		article.part = 201;
		article.title = "Tram line extended";
		ArticleDao.insertArticle(article);
		runService();
		// With the default setting the service leaves the article's content empty.
		assertEquals("", ArticleDao.getArticle(1202).content);

		assertEquals("1", chooseDownload(1));
		runService();
		// After choosing item 1 the service downloads the content into a directory holding
		// index.html and also stores a thumbnail.
		assertTrue(new File(ArticleDao.getArticle(1202).content, "index.html").exists());
		assertTrue(ArticleDao.getArticle(1202).thumb.length() > 0);
		assertEquals("0", chooseDownload(0));
	}

	@Test
	public void favoritesListStarredItemsOpensThemAndSaysWhenThereAreNone() throws Exception {
		app.register();
		FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// With nothing starred the favorites screen only shows a toast.
		assertEquals("\u6682\u65e0\u6570\u636e\uff01", ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.back_image_button).performClick();
		assertTrue(empty.isFinishing());

		Headline headline = new Headline();
		headline.id = 1101;
		headline.title = "Harbour bridge reopens";
		// The headline already has content, so opening it starts the reader at once without a
		// fetch.
		headline.content = "/cached";
		headline.starred = true;
		EntityDao.insert(headline);
		Article article = new Article();
		article.id = 1201;
		article.title = "New library opens";
		article.starred = true;
		ArticleDao.insertArticle(article);

		FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView list = f.findViewById(R.id.favorites_list);
		// Both starred items are listed, the article at position 0 and the headline at position 1.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1101);
		Intent open = started();
		assertEquals(HeadlineActivity.class.getName(), open.getComponent().getClassName());
		// The id array holds only the headline's own id.
		assertArrayEquals(new long[] {1101}, open.getLongArrayExtra("array"));

		list.performItemClick(null, 0, 1201);
		// The article has no content yet, so its reader starts after a fetch; peek waits without
		// consuming the intent.
		AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		open = started();
		assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(0, open.getIntExtra("_index", -1));
		ArticleActivity reader = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
		assertEquals(1201, ArticleActivity.getArticle(reader).id);
		// The fetch stored the article's content.
		assertTrue(ArticleDao.getArticle(1201).content.length() > 0);
	}

	@Test
	public void channelListShowsTheChannelsFromTheFourthOnAndAClickShowsOneInItsTab() {
		ChannelsActivity c = (ChannelsActivity) tab(3);
		ListView list = c.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Shop", ((Channel) list.getAdapter().getItem(0)).title);
		// The click replaces tab 3's content with the channel's video list while staying on tab 3.
		list.performItemClick(null, 1, 105);
		VideosActivity v = (VideosActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(105, v.getIntent().getLongExtra("channel-id", 0));
		assertEquals(3, main.getTabHost().getCurrentTab());

		// Tapping tab 3 again brings the channel list back.
		main.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ChannelsActivity);
	}

	@Test
	public void installButtonShowsOnTheListScreensAndStartsThePluginInstall() {
		tab(0);
		ImageView install = main.findViewById(R.id.new_message);
		assertEquals(View.VISIBLE, install.getVisibility());
		assertEquals(R.drawable.title_install, shadowOf(install.getDrawable()).getCreatedFromResId());
		install.performClick();
		Intent plugin = started();
		assertEquals(Intent.ACTION_VIEW, plugin.getAction());
		assertEquals(Deeper.downloadUrl + "/plugin.apk", plugin.getDataString());
	}

	@Test
	public void installButtonIsLeftOffOtherScreensAndScreensWithoutTheTabBar() {
		app.register();
		// Replaces all channels with two: a contact channel at index 0 and an article channel at
		// index 1.
		ChannelDao.deleteAll();
		String[] types = {"contact", "article"};
		for (int i = 0; i < 2; i++) {
			Channel channel = new Channel();
			channel.id = i == 0 ? 106 : 102;
			channel.type = types[i];
			channel.title = types[i];
			channel.indexs = i;
			ChannelDao.save(channel);
		}
		main = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		View install = main.findViewById(R.id.new_message);
		// The install button stays hidden on the contact tab and shows once the article tab is
		// selected.
		assertEquals(View.GONE, install.getVisibility());
		// main is already set here, so tab() does not register a second time.
		tab(1);
		assertEquals(View.VISIBLE, install.getVisibility());

		// a listed screen started without the tab bar: the patch must not fail it
		Robolectric.buildActivity(ProductsActivity.class, new Intent().putExtra("category", 301L)).setup();
	}
}
