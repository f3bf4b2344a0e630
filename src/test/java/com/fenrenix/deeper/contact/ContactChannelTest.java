/*
 * Drives the contact channel under Robolectric against AppRule's fake server. It covers the part
 * tabs, the name-sorted directory, refresh counts, search, opening a card with missing content,
 * the card's swipes, menu and image, and saving to the phone's address book. openChannel shows
 * channel 106 in the tab host after registering and syncing parts, and openCard syncs Office and
 * opens a card with the directory's id array. Saving writes into a stub contacts provider, and the
 * book and types helpers read its Data rows back in _id order to check what was written.
 */
package com.fenrenix.deeper.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.ui.activity.ContactActivity;
import com.fenrenix.deeper.ui.activity.ContactsActivity;
import com.fenrenix.deeper.ui.activity.DeeperActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.PhoneContacts;
import unnamed.CacheManager;
import unnamed.ChannelDao;
import unnamed.ContactRepository;
import unnamed.ContactSync;
import unnamed.PartSync;
import unnamed.ScreenUtils;

/** The contact channel (server channel 106, parts Office 204 and Suppliers 261): directory, refresh, search, card, save to phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactChannelTest {

	/**
	 * Supplies register() and the fake server whose changes the next sync downloads.
	 */
	@Rule
	public AppRule app = new AppRule();

	/** Registers, syncs the parts and shows the channel in tab 3, as the More tab does. */
	private ContactsActivity openChannel() throws Exception {
		// Parts are synced before the tab host exists so the channel's part tabs are built from
		// them.
		app.register();
		new PartSync().execute();
		DeeperActivity d = Robolectric.buildActivity(DeeperActivity.class).setup().get();
		d.showChannel(ChannelDao.findById(106));
		// Lets the tab switch run on the main looper before the current activity is taken.
		shadowOf(Looper.getMainLooper()).idle();
		return (ContactsActivity) d.getLocalActivityManager().getCurrentActivity();
	}

	private static String titles(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.contacts_list);
		StringBuilder s = new StringBuilder();
		// Starts at 0: unlike the article list, this list has no header row.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(((Contact) list.getAdapter().getItem(i)).title).append(';');
		return s.toString();
	}

	/** Taps refresh and waits for its toast. */
	private static String refresh(Activity a) throws Exception {
		ShadowToast.reset();
		// Refresh here is a button, not a list header.
		a.findViewById(R.id.contacts_refresh).performClick();
		AppRule.layoutAfter("unnamed.PartLoadThread", (ListView) a.findViewById(R.id.contacts_list));
		AppRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static JSONObject contact(long id, String name, String phone) throws Exception {
		// Builds a contact of part Office with one phone and empty lists for the other detail
		// kinds; the same name goes into title and displayName.
		return new JSONObject("{\"id\":" + id + ",\"channel\":106,\"part\":204,\"title\":\"" + name + "\",\"description\":\"Front desk\",\"details\":{\"displayName\":\""
				+ name + "\",\"phones\":[{\"number\":\"" + phone + "\",\"type\":\"2\"}],\"emails\":[],\"organizations\":[],\"ims\":[],\"notes\":[]}}");
	}

	@Test
	public void partTabsInIndexOrderListContactsByNameAndTheArrowsFollowTheScroll() throws Exception {
		// Indexes 0, 5 and 4: the tabs sort by them, so Board comes before Press although it was
		// added after it, and the seeded parts fall between 0 and 4.
		for (String part : new String[] {"{\"name\":\"Staff\",\"indexes\":0}", "{\"name\":\"Press\",\"indexes\":5}", "{\"name\":\"Board\",\"indexes\":4}"})
			app.server.add("parts", new JSONObject(part).put("channel", 106));
		ContactsActivity c = openChannel();
		new ContactSync(204).execute();
		new ContactSync(261).execute();
		ViewGroup tabs = (ViewGroup) c.findViewById(R.id.contacts_tab_layout);
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++)
			names += ((TextView) tabs.getChildAt(i)).getText() + ";";
		assertEquals("Staff;Office;Suppliers;Board;Press;", names);

		tabs.getChildAt(1).performClick();
		// Contacts are listed by name, and the current tab is disabled.
		assertEquals("Ann Lee;Bo Chen;Cara Diaz;", titles(c));
		assertFalse(tabs.getChildAt(1).isEnabled());
		tabs.getChildAt(2).performClick();
		assertEquals("Dan Evans;Eve Fox;", titles(c));
		assertTrue(tabs.getChildAt(1).isEnabled());

		// five 80 px tabs on a 320 px screen: only the right arrow until the strip is scrolled to its end
		View left = c.findViewById(R.id.contacts_left_arrow), right = c.findViewById(R.id.contacts_right_arrow);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		HorizontalScrollView strip = (HorizontalScrollView) c.findViewById(R.id.contacts_tab_scroll);
		// 400 px of tabs on 320 px leaves 80 px to scroll, which reaches the end; the ACTION_UP is
		// what updates the arrows.
		strip.scrollTo(80, 0);
		touch(strip, MotionEvent.ACTION_UP, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void refreshShowsNewAndChangedContactsDeletedOnesGoAtTheNextStartAndAnEmptyPartSaysSo() throws Exception {
		// Index 9 puts this empty part third, at tab child 2, for the last refresh.
		app.server.add("parts", new JSONObject("{\"channel\":106,\"name\":\"Board\",\"indexes\":9}"));
		ContactsActivity c = openChannel();
		// The loading view belongs to the tab host, not to the channel activity.
		View loading = c.getParent().findViewById(R.id.loading);
		assertEquals("", titles(c));
		assertEquals("3 contacts updated", refresh(c));
		assertEquals("Ann Lee;Bo Chen;Cara Diaz;", titles(c));
		assertEquals(View.GONE, loading.getVisibility());

		app.server.add("contacts", contact(0, "Abe Moss", "+1 555 0111"));
		app.server.update("contacts", contact(1602, "Bo Chan", "+1 555 0202"));
		// Unlike the article refresh, the count includes the changed contact: one added plus one
		// updated makes 2.
		assertEquals("2 contacts updated", refresh(c));
		// Abe Moss sorts before Ann Lee by name.
		assertEquals("Abe Moss;Ann Lee;Bo Chan;Cara Diaz;", titles(c));

		app.server.delete("contacts", 1603);
		// After this refresh the deleted contact is still stored locally.
		refresh(c);
		CacheManager.cleanCache(); // what the splash runs at the next start
		assertNull(ContactRepository.getContactById(1603));

		((ViewGroup) c.findViewById(R.id.contacts_tab_layout)).getChildAt(2).performClick();
		// The empty part reports that it has no contacts and leaves the list empty.
		assertEquals("No contacts", refresh(c));
		assertEquals("", titles(c));
	}

	@Test
	public void searchButtonFiltersThePartByNameAndClearEmptiesTheField() throws Exception {
		ContactsActivity c = openChannel();
		refresh(c);
		EditText input = (EditText) c.findViewById(R.id.contacts_search_input);
		View search = c.findViewById(R.id.contacts_search_button), clear = c.findViewById(R.id.contacts_search_clear);
		// The search button stays disabled while the field is empty.
		assertFalse(search.isEnabled());
		input.setText("a");
		assertTrue(search.isEnabled());
		assertEquals(View.VISIBLE, clear.getVisibility());
		search.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Ann Lee's only a is the capital letter, so the name match ignores case; Bo Chen has
		// none.
		assertEquals("Ann Lee;Cara Diaz;", titles(c));
		assertEquals("2 contacts found", ShadowToast.getTextOfLatestToast());

		// a name nobody has
		input.setText("zed");
		search.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", titles(c));
		assertEquals("0 contacts found", ShadowToast.getTextOfLatestToast());

		// Clear empties the field, disables search and brings back the search icon.
		clear.performClick();
		assertEquals("", input.getText().toString());
		assertFalse(search.isEnabled());
		assertEquals(View.GONE, clear.getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.contacts_search_icon).getVisibility());
	}

	@Test
	public void clickDownloadsMissingContentThenOpensTheCardWithTheListsIds() throws Exception {
		ContactsActivity c = openChannel();
		refresh(c);
		ListView list = (ListView) c.findViewById(R.id.contacts_list);
		assertEquals("", ContactRepository.getContactById(1602).content);
		// The second pass finds the content already stored and must still open the card with the
		// same extras.
		for (int i = 0; i < 2; i++) {
			list.performItemClick(null, 1, 1602);
			AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent open = nextStarted();
			assertEquals(ContactActivity.class.getName(), open.getComponent().getClassName());
			// No header here, so list position 1 is index 1.
			assertEquals(1, open.getIntExtra("_index", -1));
			assertArrayEquals(new long[] {1601, 1602, 1603}, open.getLongArrayExtra("array"));
			assertTrue(ContactRepository.getContactById(1602).content.length() > 0);
		}
	}

	/** The card of the contact at index, opened as the list opens it, once its page shows. */
	private ContactActivity openCard(int index) throws Exception {
		app.register();
		new ContactSync(204).execute();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
		intent.putExtra("_index", index).putExtra("array", new long[] {1601, 1602, 1603});
		// The card loads its page after setup; the wait below lets the tests read it.
		ContactActivity p = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		WebView web = (WebView) p.findViewById(R.id.contact_webview);
		AppRule.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return p;
	}

	private static void menu(ContactActivity p, int item) {
		// Does not build the menu itself; callers must run onCreateOptionsMenu first.
		p.onMenuOpened(0, null);
		AdapterView grid = (AdapterView) p.menuDialog.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
	}

	private static String page(ContactActivity p) {
		return shadowOf((WebView) p.findViewById(R.id.contact_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void cardSwipesZoomsSharesZoomsItsImageAndCloses() throws Exception {
		ContactActivity p = openCard(0);
		WebView web = (WebView) p.findViewById(R.id.contact_webview);
		assertTrue(page(p).contains("ann.lee@example.com"));
		// 300 to 20 is a left swipe, to the next id, 1602.
		touch(web, MotionEvent.ACTION_DOWN, 300);
		touch(web, MotionEvent.ACTION_UP, 20);
		AppRule.waitFor(() -> page(p).contains("bo.chen@example.com"));
		// a short swipe does nothing; a swipe to the right goes back; none goes before the first
		touch(web, MotionEvent.ACTION_DOWN, 20);
		touch(web, MotionEvent.ACTION_UP, 100);
		// A swipe of 80 px is too short and leaves the card on Bo Chen.
		assertEquals("Bo Chen", ContactActivity.getContact(p).title);
		// Two right swipes: the first goes back to 1601, the second stays because 1601 is the
		// first id.
		for (int i = 0; i < 2; i++) {
			touch(web, MotionEvent.ACTION_DOWN, 20);
			touch(web, MotionEvent.ACTION_UP, 300);
		}
		assertEquals("Ann Lee", ContactActivity.getContact(p).title);

		p.onCreateOptionsMenu(new RoboMenu(p));
		menu(p, 0);
		assertEquals(120, ScreenUtils.getInitialScale());
		menu(p, 1);
		assertEquals(100, ScreenUtils.getInitialScale());
		menu(p, 2);
		// The chooser wraps the send intent, whose text is the title and the description.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ann Lee\nFront desk", share.getStringExtra(Intent.EXTRA_TEXT));

		View image = p.findViewById(R.id.contact_image);
		// An image link under the page's base URL swaps the WebView for the image view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl + "image.jpg");
		AppRule.waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web.getVisibility());
		// Back on the image returns to the page and is consumed.
		assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, web.getVisibility());
		p.findViewById(R.id.contact_close).performClick();
		assertTrue(p.isFinishing());
	}

	/** The address book's data rows of a raw contact, "mimetype=data1" each, by row id. */
	private static String book(String rawId) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] {rawId}, "_id");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(c.getColumnIndex("mimetype")).replaceAll(".*/", "")).append('=')
					.append(c.isNull(c.getColumnIndex("data1")) ? c.getBlob(c.getColumnIndex("data15")).length > 0 : c.getString(c.getColumnIndex("data1"))).append(';');
		c.close();
		return s.toString();
	}

	private static int rawContacts() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void saveWritesTheContactToTheAddressBookAndASecondSaveReplacesItsEntry() throws Exception {
		// Registers the stub provider under the contacts authority, so the card's writes through
		// the ContentResolver land in it.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Deeper.preferences.edit().putString("download", "1").commit();
		ContactActivity p = openCard(0);
		p.findViewById(R.id.contact_sync).performClick();
		assertEquals("Contact saved to the phone", ShadowToast.getTextOfLatestToast());
		// After a successful save the button is enabled again.
		assertTrue(p.findViewById(R.id.contact_sync).isEnabled());
		// idFromPhone holds the raw contact id the save created, which book reads back.
		String raw = ContactRepository.getContactById(1601).idFromPhone;
		assertEquals("name=Ann Lee;photo=true;phone_v2=+1 555 0101;phone_v2=+1 555 0102;email_v2=ann.lee@example.com;organization=Example Ltd;im=ann.lee;note=Mornings only;", book(raw));

		// the server renames her and gives her a second e-mail; after the refresh the save
		// replaces her entry, each repeated field with its own value and type (the update brings
		// no photo)
		JSONObject renamed = contact(1601, "Ann Lee-Park", "+1 555 0109");
		renamed.getJSONObject("details").getJSONArray("phones").put(new JSONObject("{\"number\":\"+1 555 0102\",\"type\":\"3\"}"));
		renamed.getJSONObject("details").put("emails", new org.json.JSONArray("[{\"address\":\"ann@a.example\",\"type\":\"1\"},{\"address\":\"ann@b.example\",\"type\":\"2\"}]"));
		app.server.update("contacts", renamed);
		new ContactSync(204).execute();
		p = openCard(0);
		p.findViewById(R.id.contact_sync).performClick();
		// Still one raw contact: the second save replaced the entry instead of adding another.
		assertEquals(1, rawContacts());
		raw = ContactRepository.getContactById(1601).idFromPhone;
		assertEquals("name=Ann Lee-Park;phone_v2=+1 555 0109;phone_v2=+1 555 0102;email_v2=ann@a.example;email_v2=ann@b.example;", book(raw));
		// The phones' types 2 and 3, then the e-mails' types 1 and 2, in _id order.
		assertEquals("2;3;1;2;", types(raw));
	}

	private static String types(String rawId) {
		// For phone and e-mail rows, data2 holds the type.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {"data2"},
				ContactsContract.Data.RAW_CONTACT_ID + "=? and mimetype in (?, ?)", new String[] {rawId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, "_id");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(0)).append(';');
		c.close();
		return s.toString();
	}

	@Test
	public void aFailedSaveOffersRetryAndCancelEndsIt() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContactActivity p = openCard(0);
		// The same Contact object the card saves from, so changing its details changes what the
		// next save writes.
		Contact ann = ContactActivity.getContact(p);
		String details = ann.details;
		// details without the displayName that the address book needs
		ann.details = "{\"phones\":[]}";
		View save = p.findViewById(R.id.contact_sync);
		// The first failure comes from the save button and the second from Retry; both show the
		// failure dialog again and keep the button disabled while it is open.
		for (int i = 0; i < 2; i++) {
			if (i == 0)
				save.performClick();
			else
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(failed.isShowing());
			assertEquals("Retry", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			assertFalse(save.isEnabled());
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(save.isEnabled());
		assertEquals(0, rawContacts());

		// corrected, the retry goes through
		save.performClick();
		ann.details = details;
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Contact saved to the phone", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rawContacts());
	}
}
