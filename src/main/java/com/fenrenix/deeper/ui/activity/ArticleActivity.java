/*
 * Article reader: it loads the article whose id sits at the given index, shows the article's first
 * page in a WebView, and exposes static accessors that the listener, thread and handler classes
 * use to act on the screen. Navigation skips ids that have no stored article. Content that is not
 * present yet is loaded on a worker behind BaseActivity's progress dialog, and the page is redrawn
 * through ArticleHandler. Every switch of article and every pause and resume logs a pair of
 * Article_Out and Article_In events.
 */
package com.fenrenix.deeper.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Article;

import java.util.ArrayList;

import unnamed.ArticleContentLoader;
import unnamed.ArticleDao;
import unnamed.ArticleHandler;
import unnamed.ArticleImageTask;
import unnamed.ArticleSwipeListener;
import unnamed.ArticleWebViewClient;
import unnamed.BackKeyListener;
import unnamed.CloseClickListener;
import unnamed.CommentsClickListener;
import unnamed.ContentSplitter;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.ImageZoomListener;
import unnamed.MenuItem;
import unnamed.ScreenUtils;
import unnamed.ShareClickListener;
import unnamed.ShowCommentInputListener;
import unnamed.StarClickListener;
import unnamed.StatisticLogger;
import unnamed.SubmitCommentListener;
import unnamed.ToastHelper;
import unnamed.UnstarClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

/**
 * Shows one article out of the id list passed in the intent ("_index", "array"); swipes move
 * through that list and the last list position is returned as "ListViewPosition".
 */
public class ArticleActivity extends BaseActivity {

	/**
	 * The current article; it is replaced on every swipe and read by the menu builder and the
	 * accessors.
	 */
	private Article article;
	/**
	 * Position of the article in articleIds; it only moves to positions whose id has a stored
	 * article.
	 */
	private int index;
	private long[] articleIds;

	private WebView webView;
	private ImageView imageView;
	private Bitmap currentBitmap;
	private Animation animIn, animOut;

	// commentBar is the whole bar; commentIcon is its "write a comment" icon, which gives way to
	// inputPanel while a comment is typed.
	private RelativeLayout commentBar;
	private ImageView commentIcon;
	private RelativeLayout inputPanel;

	// The web view's margins from the layout; each article starts again from these.
	private int marginTop, marginLeft, marginRight, marginBottom;

	private Handler handler = new ArticleHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		((TextView) findViewById(R.id.article_screen_title)).setText(getScreenTitle());
		animIn = AnimationUtils.loadAnimation(this, R.anim.alpha_zoom_in);
		animOut = AnimationUtils.loadAnimation(this, R.anim.alpha_zoom_out);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry both extras, _index must lie within array, and the id at that
		// position must have a stored article; otherwise the code below throws.
		index = bundle.getInt("_index");
		articleIds = bundle.getLongArray("array");
		article = ArticleDao.getArticle(articleIds[index]);

		findViewById(R.id.article_close).setOnClickListener(new CloseClickListener(this));

		webView = (WebView) findViewById(R.id.article_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(ScreenUtils.getInitialScale());
		imageView = (ImageView) findViewById(R.id.article_image);
		webView.setWebViewClient(new ArticleWebViewClient(currentBitmap, imageView, new ArticleImageTask(this, handler)));
		webView.setOnTouchListener(new ArticleSwipeListener(this));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnTouchListener(new ImageZoomListener(this, null));

		commentBar = (RelativeLayout) findViewById(R.id.article_bottom_bar);
		commentIcon = (ImageView) findViewById(R.id.article_comment_icon);
		inputPanel = (RelativeLayout) findViewById(R.id.article_input_panel);
		EditText commentInput = (EditText) findViewById(R.id.article_comment_input);
		findViewById(R.id.article_comments).setOnClickListener(new CommentsClickListener(this));
		commentIcon.setOnClickListener(new ShowCommentInputListener(this, commentInput));
		commentInput.setOnKeyListener(new BackKeyListener(this));
		findViewById(R.id.article_comment_send).setOnClickListener(new SubmitCommentListener(this, commentInput));

		// These must be read before the first refreshView, which overwrites the margins.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		marginTop = params.topMargin;
		marginLeft = params.leftMargin;
		marginRight = params.rightMargin;
		marginBottom = params.bottomMargin;

		refreshView();
	}

	/**
	 * Shows the current article. Content that is not downloaded yet is fetched behind a progress
	 * dialog, and ArticleHandler calls this again when it arrives.
	 */
	private void refreshView() {
		// With comments closed the bar goes and the web view takes its room.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		if (article.closeComment) {
			commentBar.setVisibility(View.GONE);
			inputPanel.setVisibility(View.GONE);
			// The bottom margin takes the top margin's value; for example, with a top of 10 and a
			// bottom of 60, the bottom becomes 10.
			params.setMargins(marginLeft, marginTop, marginRight, marginTop);
		} else {
			commentBar.setVisibility(View.VISIBLE);
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		}
		webView.setLayoutParams(params);

		if (article.content.length() == 0) {
			ArticleContentLoader loader = new ArticleContentLoader(this, null);
			// showProgress records the loader before it starts, so cancelling the dialog can
			// already reach the running thread.
			showProgress(R.string.article_content_loading, loader);
			loader.start();
		} else {
			try {
				// Only the first page is shown, and it is treated as a file path, since pages[0]
				// is read from disk.
				String[] pages = ContentSplitter.split(article.content, "html");
				String html = FileUtils2.buildHtml(FileUtils.readFile(pages[0]));
				String baseUrl = "about:blank";
				int last = pages[0].lastIndexOf("/");
				// Relative resources resolve against the folder of the page file.
				if (last > 0)
					baseUrl = "file://" + pages[0].substring(0, last + 1);
				webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", "");
				// Clears the back list so that it never holds the previous article's page.
				webView.clearHistory();
			} catch (Exception e) {
				// A failed split or read leaves the previous page in the web view.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves to the article at index, logging the switch, and rebuilds the star menu item.
	 */
	private void showArticle(int newIndex) {
		// Out is logged for the old article before the field changes and In for the new one after,
		// so each article gets a matching pair.
		StatisticLogger.logEvent("Article_Out", article.id);
		index = newIndex;
		article = ArticleDao.getArticle(articleIds[index]);
		StatisticLogger.logEvent("Article_In", article.id);
		// The star item depends on article.starred, so the menu is rebuilt for each article.
		updateStarButtons();
		refreshView();
	}

	/**
	 * The nearest index in the direction of step (1 or -1) that holds a stored article, as the
	 * list may hold ids of other kinds; -1 when there is none.
	 */
	private int nearestArticle(int step) {
		// For example, with index 2, length 5 and step 1, this checks 3 and then 4; at index 4 the
		// body never runs and -1 comes back.
		for (int i = index + step; i >= 0 && i < articleIds.length; i += step)
			if (ArticleDao.getArticle(articleIds[i]) != null)
				return i;
		return -1;
	}

	private void showNext() {
		int at = nearestArticle(1);
		// At either end of the list the swipe does nothing.
		if (at >= 0)
			showArticle(at);
	}

	private void showPrevious() {
		int at = nearestArticle(-1);
		if (at >= 0)
			showArticle(at);
	}

	/**
	 * Swaps the web view for the full-size image, and back.
	 */
	private void showImageView() {
		webView.startAnimation(animIn);
		imageView.startAnimation(animOut);
		imageView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	private void showWebView() {
		webView.startAnimation(animOut);
		imageView.startAnimation(animIn);
		imageView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	protected ArrayList createMenuItems() {
		// Called only when BaseActivity builds the menu view, so it reads the article current at
		// that moment.
		ArrayList items = new ArrayList();
		items.add(new MenuItem(R.drawable.font_increase_icon, R.string.menu_font_increase, new ZoomInClickListener(this)));
		items.add(new MenuItem(R.drawable.font_decrease_icon, R.string.menu_font_decrease, new ZoomOutClickListener(this)));
		items.add(new MenuItem(R.drawable.share_icon, R.string.menu_share, new ShareClickListener(this)));
		// Star or unstar follows the state when the items are built.
		if (article.starred) {
			items.add(new MenuItem(R.drawable.star_icon, R.string.menu_unstar, new UnstarClickListener(this)));
		} else {
			items.add(new MenuItem(R.drawable.star_icon, R.string.menu_star, new StarClickListener(this)));
		}
		return items;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// No menu while the image is shown.
		if (imageView.isShown())
			return false;
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves the image, then closes the menu, and only then leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, so leaving and returning logs Out and then In for the same article,
		// on top of the events logged by showArticle.
		StatisticLogger.logEvent("Article_In", article.id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticLogger.logEvent("Article_Out", article.id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps the bitmap from being recycled twice.
		if (currentBitmap != null && !currentBitmap.isRecycled())
			currentBitmap.recycle();
	}

	/**
	 * Accessors used by the listeners, threads and handler of this screen.
	 */
	public static Article getArticle(ArticleActivity activity) {
		return activity.article;
	}

	public static Handler getHandler(ArticleActivity activity) {
		return activity.handler;
	}

	public static ToastHelper getToastHelper(ArticleActivity activity) {
		return activity.toastHelper;
	}

	public static void refreshView(ArticleActivity activity) {
		activity.refreshView();
	}

	public static WebView getWebView(ArticleActivity activity) {
		return activity.webView;
	}

	public static RelativeLayout getCommentBar(ArticleActivity activity) {
		return activity.commentBar;
	}

	public static ImageView getCommentIcon(ArticleActivity activity) {
		return activity.commentIcon;
	}

	public static RelativeLayout getInputPanel(ArticleActivity activity) {
		return activity.inputPanel;
	}

	public static void showNext(ArticleActivity activity) {
		activity.showNext();
	}

	public static void showPrevious(ArticleActivity activity) {
		activity.showPrevious();
	}

	/**
	 * The article's row in the list screen, which has the refresh header at position 0.
	 */
	public static int getListPosition(ArticleActivity activity) {
		// For example, index 0 is row 1.
		return activity.index + 1;
	}

	/**
	 * Keeps the bitmap the web view client put into the image view, to recycle it at the end.
	 */
	public static void setCurrentBitmap(ArticleActivity activity, Bitmap bitmap) {
		activity.currentBitmap = bitmap;
	}

	/**
	 * Swaps the views, so this must run on the main thread.
	 */
	public static void onImageLoaded(ArticleActivity activity) {
		activity.showImageView();
	}
}
