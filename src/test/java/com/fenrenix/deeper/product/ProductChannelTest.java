/*
 * Robolectric tests of the product channel. Categories open in place inside CategoryActivity, a
 * leaf category starts ProductsActivity with its products, and a product starts ProductActivity,
 * whose WebView shows a downloaded page. categories runs CategorySync for channel 104 before
 * building the main screen and then shows that channel, so the list is filled without waiting for
 * the service. The helpers click list rows, pick up each started screen with next, send back-key
 * presses and click options menu items. Stored content is checked through ProductDao and the page
 * scale through Deeper.preferences.
 */
package com.fenrenix.deeper.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.BaseActivity;
import com.fenrenix.deeper.ui.activity.CategoryActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;
import com.fenrenix.deeper.ui.activity.ProductActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CategorySync;
import unnamed.ChannelDao;
import unnamed.ProductDao;

@RunWith(RobolectricTestRunner.class)
public class ProductChannelTest {

	@Rule
	public AppRule app = new AppRule();

	/** The product channel in the fourth tab, after the category sync that the service runs. */
	private CategoryActivity categories() {
		app.register();
		// No wait follows, so the test relies on execute having stored the categories before
		// showChannel reads them.
		new CategorySync(104).execute();
		DeeperActivity d = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		// showChannel makes the channel's own activity current in the tab, and that activity is
		// what is returned.
		d.showChannel(ChannelDao.findById(104));
		return (CategoryActivity) d.getLocalActivityManager().getCurrentActivity();
	}

	/** Phones, then its first product, Phone One. */
	private ProductActivity productPage() throws Exception {
		click(categories(), 1);
		click(next(ProductsActivity.class), 0);
		return next(ProductActivity.class);
	}

	private static List<String> rows(Activity a, int textId) {
		// Builds each row's view through the adapter to read its text, so rows off screen are read
		// too.
		ListView list = a.findViewById(R.id.list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	private static void click(Activity a, int position) {
		ListView list = a.findViewById(R.id.list);
		// Passes no view, only the position and the adapter's id for it.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** The next screen the app starts, built as the system would build it. */
	private static <T extends Activity> T next(Class<T> type) throws Exception {
		// A one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
		// consumes it, so each call takes one started screen.
		Intent[] next = new Intent[1];
		AppRule.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	private static void back(Activity a) {
		// Sends a full press, down then up, as a real back key would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void menu(BaseActivity a, int position) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, m);
		// The grid lives in the BaseActivity's menuDialog, which exists only after onMenuOpened,
		// so the order of the calls above matters.
		GridView grid = a.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void categoriesOpenInPlaceAndBackGoesUpALevel() throws Exception {
		// Adds a third level, Slim under Cases, so back can be checked across two levels.
		app.server.add("categories", new JSONObject().put("id", 304).put("channel", 104).put("parent", 303).put("name", "Slim"));
		CategoryActivity c = categories();
		assertEquals(Arrays.asList("Accessories", "Phones"), rows(c, R.id.category_name));
		click(c, 0);
		assertEquals(Arrays.asList("Cases"), rows(c, R.id.category_name));
		click(c, 0);
		assertEquals(Arrays.asList("Slim"), rows(c, R.id.category_name));
		// Each back goes up one level until the top list is shown again.
		back(c);
		assertEquals(Arrays.asList("Cases"), rows(c, R.id.category_name));
		back(c);
		assertEquals(Arrays.asList("Accessories", "Phones"), rows(c, R.id.category_name));
		// No activity was started while moving through the levels; they all opened in the same
		// screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aLeafCategoryFetchesItsProductsAndOpensTheirList() throws Exception {
		CategoryActivity c = categories();
		click(c, 1);
		ProductsActivity p = next(ProductsActivity.class);
		// Phones' category id, 301, is passed as the category extra.
		assertEquals(301, p.getIntent().getLongExtra("category", -1));
		assertEquals(Arrays.asList("Phone One", "Phone Two"), rows(p, R.id.product_title));
		// Once the list has opened, the category screen has no progress left to dismiss.
		assertFalse(c.dismissProgress());
	}

	@Test
	public void withoutTheServerTheStoredProductsOpenAndAPageThatFailedStaysEmpty() throws Exception {
		CategoryActivity c = categories();
		click(c, 1);
		next(ProductsActivity.class);
		// The first click stored the products; with the server stopped, the second click lists
		// them from storage.
		app.server.stop();
		click(c, 1);
		ProductsActivity p = next(ProductsActivity.class);
		assertEquals(Arrays.asList("Phone One", "Phone Two"), rows(p, R.id.product_title));
		click(p, 1);
		ProductActivity page = next(ProductActivity.class);
		assertEquals("Phone Two", ((TextView) page.findViewById(R.id.product_title)).getText().toString());
		// Phone Two was never downloaded, so no URL is loaded and its stored content is empty.
		assertNull(shadowOf((WebView) page.findViewById(R.id.product_web)).getLastLoadedUrl());
		assertEquals("", ProductDao.findProduct(1402).content);
	}

	@Test
	public void aProductPageIsDownloadedFirstAndATappedImageShowsTheCover() throws Exception {
		ProductActivity page = productPage();
		String content = ProductDao.findProduct(1401).content;
		WebView web = page.findViewById(R.id.product_web);
		ImageView cover = page.findViewById(R.id.product_cover);
		// The content is a directory path, and the page loads its index.html as a file URL.
		assertEquals("file://" + content + "/index.html", shadowOf(web).getLastLoadedUrl());

		// The client takes over a tapped image link, returning true, then shows the image in the
		// cover view and hides the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file://" + content + "/image.jpg"));
		AppRule.waitFor(() -> cover.getVisibility() == View.VISIBLE);
		assertNotNull(cover.getDrawable());
		assertEquals(View.GONE, web.getVisibility());
		// Clicking the cover hides it and brings the page back.
		cover.performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, cover.getVisibility());

		// Back: the cover, then the page's history, then out
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file://" + content + "/image.jpg");
		AppRule.waitFor(() -> cover.getVisibility() == View.VISIBLE);
		// Two history entries give the web view one step to go back.
		shadowOf(web).pushEntryToHistory("file://" + content + "/index.html");
		shadowOf(web).pushEntryToHistory("file://" + content + "/index.html#more");
		// The first back only hides the cover, the second calls goBack once, and the third
		// finishes the screen.
		back(page);
		assertEquals(View.VISIBLE, web.getVisibility());
		back(page);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void theMenuScalesThePageShowsHelpAndAsksBeforeExit() throws Exception {
		ProductActivity page = productPage();
		WebView web = page.findViewById(R.id.product_web);
		String url = shadowOf(web).getLastLoadedUrl();
		menu(page, 0);
		// Item 0 stores a scale of 80 and item 1 a scale of 150, and neither loads another URL.
		assertEquals(80, Deeper.preferences.getInt("page-scale", 0));
		menu(page, 1);
		assertEquals(150, Deeper.preferences.getInt("page-scale", 0));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		menu(page, 2);
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.info_product_foreground),
				((TextView) help.findViewById(R.id.dialog_help_foreground)).getText().toString());
		// Back leaves the help dialog showing; only its positive button closes it.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isShowing());
		((AlertDialog) help).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());

		menu(page, 3);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button closes the exit dialog without exiting.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertEquals(0, AppRule.exits);
		menu(page, 3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's exit runs on the looper. Idling may throw, so the throw is caught
		// and the exit count is checked instead.
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// System.exit, trapped by AppRule
		}
		assertEquals(1, AppRule.exits);
		// The exit goes through the process rather than finish, so the activity itself is not
		// finishing.
		assertFalse(page.isFinishing());
	}
}
