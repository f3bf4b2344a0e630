/*
 * Shows one product as a local HTML page in a WebView, with a cover image that can take the
 * WebView's place. onCreate loads fade animations and the product. initWebView then wires the
 * WebView and gives ArticleWebViewClient the cached bitmap, the cover view and a callback into
 * this screen. showCover and showWeb cross-fade between the two views, and the back key and the
 * menu follow whichever view is visible. The static accessors let listeners and callbacks store
 * the bitmap, switch views and rebuild the WebView, and onDestroy recycles the cached bitmap.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Product;

import java.util.ArrayList;

import unnamed.StatisticLogger;
import unnamed.ProductCloseClickListener;
import unnamed.ProductImageCallback;
import unnamed.ProductToggleClickListener;
import unnamed.ProductScaleLowClickListener;
import unnamed.ProductScaleHighClickListener;
import unnamed.ProductInfoClickListener;
import unnamed.ProductExitClickListener;
import unnamed.MenuItem;
import unnamed.ScreenUtils;
import unnamed.ArticleWebViewClient;
import unnamed.ContentSplitter;
import unnamed.ProductDao;

public class ProductActivity extends BaseActivity {

	private static final String TAG = ProductActivity.class.getSimpleName();

	private Product product;

	private int mode = 2;
	private Animation showAnim;
	private Animation hideAnim;

	private ImageView coverImage;

	private WebView webView;

	/**
	 * Read only when initWebView builds the client, so a bitmap stored later reaches a client only
	 * after reloadWebView. onDestroy recycles it unless it is already recycled.
	 */
	private Bitmap cachedBitmap;

	// Accessors used by the listeners and callbacks of this screen
	public static Bitmap setCachedBitmap(ProductActivity activity, Bitmap cachedBitmap) {
		activity.cachedBitmap = cachedBitmap;
		return cachedBitmap;
	}

	public static void displayCover(ProductActivity activity) {
		activity.showCover();
	}

	public static ImageView getCoverImage(ProductActivity activity) {
		return activity.coverImage;
	}

	public static void displayWeb(ProductActivity activity) {
		activity.showWeb();
	}

	public static WebView getWebView(ProductActivity activity) {
		return activity.webView;
	}

	public static void reloadWebView(ProductActivity activity) {
		activity.initWebView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);

		showAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		Bundle extras = getIntent().getExtras();
		long identity;
		if (extras != null) {
			// The long is narrowed to int before being widened back; missing extras give -1.
			identity = (int) extras.getLong("identity", -1);
		} else {
			identity = -1;
		}

		ImageView closeBtn = (ImageView) findViewById(R.id.header_close);
		closeBtn.setVisibility(View.VISIBLE);
		closeBtn.setOnClickListener(new ProductCloseClickListener(this));

		// Every later step reads this product's fields, starting with its title in initWebView.
		product = ProductDao.findProduct(identity);

		initWebView();
	}

	private void initWebView() {
		((TextView) findViewById(R.id.product_title)).setText(product.title);

		webView = (WebView) findViewById(R.id.product_web);

		coverImage = (ImageView) findViewById(R.id.product_cover);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Sets the starting zoom from ScreenUtils and installs a new client that holds the bitmap
		// and cover view current at this call.
		webView.setInitialScale(ScreenUtils.getInitialScale());
		webView.setWebViewClient(new ArticleWebViewClient(cachedBitmap, coverImage,
				new ProductImageCallback(this, null)));

		// With empty content nothing loads and the cover gets no click listener, so clicking the
		// cover does not switch views.
		if (product.content.length() == 0) {
			return;
		}

		String[] pages = ContentSplitter
				.split(product.content, "html");
		// Only the first part of the split content is loaded, as a file: URL built from its path.
		webView.loadUrl("file://" + pages[0]);

		coverImage.setOnClickListener(new ProductToggleClickListener(this));
	}

	private void showCover() {
		// Each switch starts the fade-out on the departing view and the fade-in on the arriving
		// one, then sets visibility.
		webView.startAnimation(hideAnim);
		coverImage.startAnimation(showAnim);

		coverImage.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	private void showWeb() {
		webView.startAnimation(showAnim);
		coverImage.startAnimation(hideAnim);

		coverImage.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves the cover for the page, then steps back through the WebView's
			// history. Only when neither applies does it fall through to the default handling.
			if (coverImage.getVisibility() == View.VISIBLE) {
				showWeb();
				return true;
			}

			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu dialog opens only while the cover is hidden; it is built from menuView on first
		// use and reused afterwards. Returning false keeps the system options menu from opening.
		if (!coverImage.isShown()) {
			if (menuDialog == null) {
				menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
			} else {
				menuDialog.show();
			}
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatisticLogger.logEvent("Article_In", product.id);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatisticLogger.logEvent("Article_Out", product.id);
	}

	@Override
	protected ArrayList createMenuItems() {
		ArrayList items = new ArrayList();

		items.add(new MenuItem(R.drawable.option_small, R.string.menu_small,
				new ProductScaleLowClickListener(ProductActivity.this)));

		items.add(new MenuItem(R.drawable.option_bigger, R.string.menu_big,
				new ProductScaleHighClickListener(ProductActivity.this)));

		items.add(new MenuItem(R.drawable.option_help, R.string.menu_help,
				new ProductInfoClickListener(ProductActivity.this)));

		items.add(new MenuItem(R.drawable.option_exit, R.string.menu_exit,
				new ProductExitClickListener(ProductActivity.this)));

		return items;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != cachedBitmap && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
	}
}
