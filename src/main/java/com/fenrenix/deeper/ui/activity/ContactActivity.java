/*
 * Shows one contact out of an id array passed in the intent and renders its unpacked HTML content
 * in a WebView. Swipes replace the shown contact with a stored neighbour, and the sync button
 * writes the contact into the phone's address book. Content not yet on the device is fetched by
 * ContactContentThread, whose result comes back through ContactHandler. Image links open through
 * ArticleWebViewClient into imageView. The listener, dialog and handler classes work on this
 * screen only through the static accessors at the bottom. The contact field is the shared state:
 * showAt replaces it, and saveToPhone stores the phone's raw id in it and persists it.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Contact;

import java.util.ArrayList;

import unnamed.ArticleWebViewClient;
import unnamed.ContactCloseListener;
import unnamed.ContactContentThread;
import unnamed.ContactDialogOkListener;
import unnamed.ContactHandler;
import unnamed.ContactImageTask;
import unnamed.ContactImageTouchListener;
import unnamed.ContactRepository;
import unnamed.ContactRetryListener;
import unnamed.ContactShareListener;
import unnamed.ContactSubmitListener;
import unnamed.ContactSwipeListener;
import unnamed.ContactZoomInListener;
import unnamed.ContactZoomOutListener;
import unnamed.ContentSplitter;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.MenuItem;
import unnamed.ScreenUtils;
import unnamed.StatisticLogger;

/**
 * One contact card out of the id list in the intent ("_index", "array"). From the headlines the
 * list holds headline ids, read as contact ids like VideoActivity and VoteActivity do. Swipes move
 * through the list; the sync button saves the contact to the phone's address book.
 */
public class ContactActivity extends BaseActivity {

	private static final String TAG = ContactActivity.class.getSimpleName();

	/**
	 * Public and created at construction, so it already exists when onCreate hands it to
	 * ContactImageTask.
	 */
	public Handler handler = new ContactHandler(this);

	/**
	 * Ids from the "array" extra; index is the position of the shown contact and moves only to
	 * entries that resolve to a stored contact.
	 */
	private long[] contactIds;
	private int index;
	private Contact contact;

	private WebView webView;
	private ImageView imageView;
	private View syncButton;
	/**
	 * Set through setCurrentBitmap and recycled in onDestroy; it is still null when onCreate
	 * builds the ArticleWebViewClient, so the client starts with no previous bitmap.
	 */
	private Bitmap currentBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		((TextView) findViewById(R.id.contact_title)).setText(getScreenTitle());

		Bundle bundle = getIntent().getExtras();
		// _index is used directly as an array index, so it must be a valid position in "array".
		index = bundle.getInt("_index");
		contactIds = bundle.getLongArray("array");
		contact = ContactRepository.getContactById(contactIds[index]);
		// A headline whose contact is not stored here has nothing to show.
		if (contact == null) {
			finish();
			return;
		}

		findViewById(R.id.contact_close).setOnClickListener(new ContactCloseListener(this));
		syncButton = findViewById(R.id.contact_sync);
		syncButton.setOnClickListener(new ContactSubmitListener(this));

		webView = (WebView) findViewById(R.id.contact_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(ScreenUtils.getInitialScale());
		imageView = (ImageView) findViewById(R.id.contact_image);
		webView.setWebViewClient(new ArticleWebViewClient(currentBitmap, imageView, new ContactImageTask(this, handler)));
		webView.setOnTouchListener(new ContactSwipeListener(this));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnTouchListener(new ContactImageTouchListener(this, null));

		// Either renders the stored content or starts the fetch that renders it later.
		showContent();
	}

	@Override
	protected ArrayList createMenuItems() {
		ArrayList items = new ArrayList();
		items.add(new MenuItem(R.drawable.font_increase_icon, R.string.menu_font_increase, new ContactZoomInListener(this)));
		items.add(new MenuItem(R.drawable.font_decrease_icon, R.string.menu_font_decrease, new ContactZoomOutListener(this)));
		items.add(new MenuItem(R.drawable.share_icon, R.string.menu_share, new ContactShareListener(this)));
		return items;
	}

	/**
	 * Shows the card page; a contact without content fetches it first (ContactContentThread, then
	 * message 12 shows it).
	 */
	private void showContent() {
		if (contact.content == null || contact.content.length() == 0) {
			Thread thread = new ContactContentThread(this, null);
			// The progress display receives the thread before the thread is started.
			showProgress(R.string.remind_article, thread);
			thread.start();
			return;
		}
		try {
			// contact.content holds a content directory path; only the first page by name is
			// shown. A directory with no html files gives an empty array, and pages[0] then throws
			// into the catch below.
			String[] pages = ContentSplitter.split(contact.content, "html");
			String html = FileUtils2.buildHtml(FileUtils.readFile(pages[0]));
			String baseUrl = "about:blank";
			int slash = pages[0].lastIndexOf("/");
			if (slash > 0) {
				baseUrl = "file://" + pages[0].substring(0, slash + 1);
			}
			webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", "");
			// Drops the previous contact's page from the WebView history.
			webView.clearHistory();
		} catch (Exception e) {
			// Any failure here is only logged, and the page shown before stays in view.
			Log.e(TAG, "contact " + contact.id + " content failed: " + contact.content, e);
		}
	}

	/**
	 * Moves to the nearest stored contact in the direction of step (1 or -1), past ids of other
	 * kinds; nothing happens when there is none.
	 */
	private void showAt(int step) {
		// Example: ids [5, 9, 12], index 0, step 1. The loop tries 9, and if 9 is no stored
		// contact it tries 12; if neither resolves, next stays null and index stays 0.
		Contact next = null;
		int at = index;
		while (next == null && at + step >= 0 && at + step < contactIds.length) {
			at += step;
			next = ContactRepository.getContactById(contactIds[at]);
		}
		if (next == null)
			return;
		index = at;
		// The out event is logged for the old contact before the field changes, then the in event
		// for the new one, matching the pairs logged in onPause and onResume.
		StatisticLogger.logEvent("Article_Out", contact.id);
		contact = next;
		StatisticLogger.logEvent("Article_In", contact.id);
		showContent();
	}

	private void showImage() {
		imageView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	private void showWebView() {
		imageView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the contact to the phone's address book: "update" replaces the raw contact in
	 * idFromPhone, "insert" adds one while there is none. The raw id the phone returns is stored
	 * with the contact. A failure asks whether to retry (ContactRetryListener) or stop
	 * (ContactDialogOkListener).
	 */
	private void saveToPhone() {
		// A blank or whitespace-only phone id counts as none.
		String type = (contact.idFromPhone == null || contact.idFromPhone.trim().length() == 0) ? "insert" : "update";
		// Stays "-1" when syncToPhone throws, so an exception leads to the same failure dialog.
		String rawId = "-1";
		try {
			rawId = ContactRepository.syncToPhone(getContentResolver(), contact, type);
		} catch (Exception e) {
			Log.e(TAG, "Sync contact " + contact.id + " to phone failed.", e);
		}
		// syncToPhone returns "-1" when the details cannot be converted or the batch fails, and the
		// batch index "0" when the batch gave back no raw contact.
		if ("-1".equals(rawId) || "0".equals(rawId)) {
			// setCancelable(false) means the dialog can only close through one of its two buttons.
			new AlertDialog.Builder(this).setTitle(R.string.contact_sync_title).setMessage(R.string.contact_sync_fail)
					.setPositiveButton(R.string.contact_sync_repeat, new ContactRetryListener(this))
					.setNegativeButton(R.string.contact_sync_confirm, new ContactDialogOkListener(this))
					.setCancelable(false).show();
			return;
		}
		// Storing the phone id before update makes the next save of this contact take the "update"
		// path.
		contact.idFromPhone = rawId;
		ContactRepository.update(contact);
		toastHelper.show(R.string.contact_sync_success, Toast.LENGTH_SHORT);
		setLoading(false);
	}

	/**
	 * The save button stays disabled while a save is running or its failure dialog is open.
	 */
	private void setLoading(boolean loading) {
		syncButton.setEnabled(!loading);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves the image view, then closes the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The image view is checked first, so one back press leaves it before another can
			// close the menu or the screen.
			if (imageView.getVisibility() == View.VISIBLE) {
				showWebView();
				return true;
			}
			if (dismissMenu())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the last bitmap set through setCurrentBitmap when the screen goes
		// away.
		if (currentBitmap != null && !currentBitmap.isRecycled())
			currentBitmap.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticLogger.logEvent("Article_Out", contact.id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticLogger.logEvent("Article_In", contact.id);
	}

	/**
	 * Static accessors for the listener, handler and thread classes.
	 */
	public static Contact getContact(ContactActivity activity) {
		return activity.contact;
	}

	public static WebView getWebView(ContactActivity activity) {
		return activity.webView;
	}

	public static void showContent(ContactActivity activity) {
		activity.showContent();
	}

	public static void showPrevious(ContactActivity activity) {
		activity.showAt(-1);
	}

	public static void showNext(ContactActivity activity) {
		activity.showAt(1);
	}

	public static void setLoading(ContactActivity activity, boolean loading) {
		activity.setLoading(loading);
	}

	/**
	 * Save of a contact that is not on the phone yet, and Retry after a failed save: the same
	 * save, which inserts while idFromPhone is empty.
	 */
	public static void loadContent(ContactActivity activity) {
		activity.saveToPhone();
	}

	public static void loadByPhoneId(ContactActivity activity) {
		activity.saveToPhone();
	}

	public static Bitmap setCurrentBitmap(ContactActivity activity, Bitmap bitmap) {
		// Returns the bitmap, so the caller can store it and keep using it in one expression.
		return activity.currentBitmap = bitmap;
	}

	public static void onImageLoaded(ContactActivity activity) {
		activity.showImage();
	}
}
