/*
 * Shows one headline at a time in a WebView, picked from a list of ids passed in the intent, with
 * an optional comment bar, a full-screen image view and a popup menu. onCreate records the
 * WebView's margins and calls populateContent. That method lays out the comment bar, fills title,
 * author and date, and renders the first content page; when the content is empty it starts
 * HeadlineContentThread behind a progress dialog instead. showNextArticle and showPreviousArticle
 * move index to neighbouring article headlines and refill the screen. Static accessors expose
 * private state and methods to other classes. "Article_In" and "Article_Out" events are logged in
 * pairs on resume, on pause and at each switch.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Headline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import unnamed.ArticleRepository;
import unnamed.ArticleWebViewClient;
import unnamed.BitmapLoadCallback;
import unnamed.CloseClickListener3;
import unnamed.CommentBackKeyListener2;
import unnamed.CommentsClickListener2;
import unnamed.ContentSplitter;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.HeadlineContentThread;
import unnamed.HeadlineHandler;
import unnamed.MatrixTouchListener;
import unnamed.MenuItem;
import unnamed.ScreenUtils;
import unnamed.SendCommentInputListener;
import unnamed.ShareClickListener2;
import unnamed.ShowCommentInputListener2;
import unnamed.StarClickListener2;
import unnamed.StatisticLogger;
import unnamed.SwipeNavigationListener;
import unnamed.ToastHelper;
import unnamed.UnstarClickListener2;
import unnamed.ZoomInClickListener2;
import unnamed.ZoomOutClickListener2;

public class HeadlineActivity extends BaseActivity {

	private static final String TAG = HeadlineActivity.class.getSimpleName();
	/**
	 * The WebView margins as laid out, copied in onCreate; populateContent reapplies them, so
	 * repeated switches never compound a change.
	 */
	int marginTop;
	int marginLeft;
	int marginRight;
	int marginBottom;
	private Headline headline;
	/**
	 * Position in headlineIds of the headline shown; headline is the one loaded for
	 * headlineIds[index].
	 */
	private int index;
	private long headlineIds[];
	private WebView webView;
	private ImageView imageView;
	/**
	 * Set through setCurrentBitmap and recycled in onDestroy unless already recycled.
	 */
	private Bitmap currentBitmap;
	private Handler handler;
	private ImageView showCommentButton;
	private RelativeLayout commentBar;
	private RelativeLayout commentInputLayout;
	private Animation animIn;
	private Animation animOut;
	private int mode;

	/**
	 * The handler is created with the instance, so it exists before onCreate builds the
	 * BitmapLoadCallback that is given it.
	 */
	public HeadlineActivity() {
		mode = 2;
		marginTop = 0;
		marginLeft = 0;
		marginRight = 0;
		marginBottom = 0;
		handler = new HeadlineHandler(this);
	}

	/**
	 * Returns the bitmap just stored, as the value of the assignment.
	 */
	public static Bitmap setCurrentBitmap(HeadlineActivity activity, Bitmap bitmap) {
		return activity.currentBitmap = bitmap;
	}

	public static void populateContent(HeadlineActivity activity) {
		activity.populateContent();
	}

	public static ToastHelper getToastHelper(HeadlineActivity activity) {
		return activity.toastHelper;
	}

	public static void showImage(HeadlineActivity activity) {
		activity.showImage();
	}

	public static Headline getHeadline(HeadlineActivity activity) {
		return activity.headline;
	}

	public static RelativeLayout getCommentInputLayout(HeadlineActivity activity) {
		return activity.commentInputLayout;
	}

	public static ImageView getShowCommentButton(HeadlineActivity activity) {
		return activity.showCommentButton;
	}

	public static RelativeLayout getCommentBar(HeadlineActivity activity) {
		return activity.commentBar;
	}

	/**
	 * Reads every field it shows from headline, so headline must be set before this runs.
	 */
	private void populateContent() {
		// With comments closed, the bar is hidden and the WebView's bottom margin takes the
		// recorded top margin. Otherwise the recorded bottom margin is used and the comment
		// controls are wired.
		if (headline.closeComment) {
			commentBar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			params.setMargins(marginLeft, marginTop, marginRight, marginTop);
			webView.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			webView.setLayoutParams(params);
			commentBar.setVisibility(View.VISIBLE);
			ImageView commentButton = (ImageView) findViewById(R.id.comment_storyboard_button);
			commentButton.setImageResource(R.drawable.comment_button_icon);
			commentButton.setVisibility(View.VISIBLE);
			commentButton.setOnClickListener(new CommentsClickListener2(this));
			// showCommentButton and commentInputLayout are assigned only here, so their accessors
			// return null until a headline with comments open has been shown.
			showCommentButton = (ImageView) findViewById(R.id.comment_show_icon);
			commentInputLayout = (RelativeLayout) findViewById(R.id.comment_input_layout);
			EditText commentInput = (EditText) findViewById(R.id.comment_input);
			Button sendCommentButton = (Button) findViewById(R.id.send_comment_button);
			showCommentButton.setOnClickListener(new ShowCommentInputListener2(this, commentInput));
			commentInput.setOnKeyListener(new CommentBackKeyListener2(this));
			sendCommentButton.setOnClickListener(new SendCommentInputListener(this, commentInput));
		}
		((TextView) findViewById(R.id.title)).setText(headline.title);
		((TextView) findViewById(R.id.author)).setText(headline.author);
		TextView dateTextView = (TextView) findViewById(R.id.date);
		// created holds milliseconds as text; if it does not parse, the failure is logged and the
		// date view keeps whatever it showed before.
		try {
			dateTextView.setText(DateUtils.format(new Date(Long.parseLong(headline.created))));
		} catch (Exception e) {
			Log.w(TAG, "headline " + headline.id + " date parse long error:" + headline.created);
		}
		if (headline.content.length() == 0) {
			HeadlineContentThread headlineContentThread = new HeadlineContentThread(this, null);
			showProgress(R.string.article_content_loading, headlineContentThread);
			headlineContentThread.start();
		} else {
			try {
				// Only the first page from ContentSplitter is rendered; its entry is a file path
				// that is read and then wrapped by FileUtils2.buildHtml.
				String pages[] = ContentSplitter.split(headline.content, "html");
				String html = FileUtils2.buildHtml(FileUtils.readFile(pages[0]));
				String baseUrl = "about:blank";
				int lastIndex = pages[0].lastIndexOf("/");
				// Resolve relative resources against the folder of the content file
				if (lastIndex > 0 && pages[0].length() >= lastIndex + 1)
					baseUrl = "file://" + pages[0].substring(0, lastIndex + 1);
				webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", "");
				// Clears the WebView's back history, so earlier loads are not kept as back steps.
				webView.clearHistory();
			} catch (Exception e) {
				// Any failure reading or rendering content is only printed, and the page already
				// on screen stays.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Swaps the WebView for the full-screen image; showWebView reverses this, and onKeyDown uses
	 * the image view's visibility to decide what BACK closes.
	 */
	private void showImage() {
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

	/**
	 * The nearest index in the direction of step (1 or -1) that holds an article headline, the
	 * type that the gallery opens here, as the list holds headlines of every type; -1 when there
	 * is none.
	 */
	private int nearestArticle(int step) {
		for (int i = index + step; i >= 0 && i < headlineIds.length; i += step) {
			// Ids the repository no longer resolves are skipped like headlines of other types.
			Headline found = ArticleRepository.findById(headlineIds[i]);
			if (found != null && found.type.equalsIgnoreCase("article"))
				return i;
		}
		return -1;
	}

	/**
	 * Does nothing past the last article. "Article_Out" is logged for the old headline before it
	 * is replaced, so each "Article_In" has a matching out.
	 */
	private void showNextArticle() {
		int at = nearestArticle(1);
		if (at >= 0) {
			index = at;
			StatisticLogger.logEvent("Article_Out", headline.id);
			// headline is replaced before populateContent, which reads it for every field it
			// fills.
			headline = ArticleRepository.findById(headlineIds[index]);
			StatisticLogger.logEvent("Article_In", headline.id);
			// Empty content goes through HeadlineContentThread behind a progress dialog, as in
			// populateContent.
			if (headline.content.length() != 0) {
				populateContent();
			} else {
				HeadlineContentThread headlineContentThread = new HeadlineContentThread(this, null);
				showProgress(R.string.article_content_loading, headlineContentThread);
				headlineContentThread.start();
			}
		}
	}

	/**
	 * Does nothing before the first article; uses the same logging order as showNextArticle.
	 */
	private void showPreviousArticle() {
		int at = nearestArticle(-1);
		if (at >= 0) {
			index = at;
			StatisticLogger.logEvent("Article_Out", headline.id);
			headline = ArticleRepository.findById(headlineIds[index]);
			StatisticLogger.logEvent("Article_In", headline.id);
			if (headline.content.length() == 0) {
				HeadlineContentThread headlineContentThread = new HeadlineContentThread(this, null);
				showProgress(R.string.article_content_loading, headlineContentThread);
				headlineContentThread.start();
			} else {
				populateContent();
			}
		}
	}

	@Override
	protected ArrayList createMenuItems() {
		// Star or unstar is chosen from headline.starred when the list is built, so the entry
		// shows the state at that moment.
		ArrayList items = new ArrayList();
		items.add(new MenuItem(R.drawable.font_increase_icon, R.string.menu_font_increase, new ZoomInClickListener2(this)));
		items.add(new MenuItem(R.drawable.font_decrease_icon, R.string.menu_font_decrease, new ZoomOutClickListener2(this)));
		items.add(new MenuItem(R.drawable.share_icon, R.string.menu_share, new ShareClickListener2(this)));
		if (headline.starred) {
			items.add(new MenuItem(R.drawable.star_icon, R.string.menu_unstar, new UnstarClickListener2(this)));
		} else {
			items.add(new MenuItem(R.drawable.star_icon, R.string.menu_star, new StarClickListener2(this)));
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headline);
		((TextView) findViewById(R.id.screen_title)).setText(getScreenTitle());
		animIn = AnimationUtils.loadAnimation(this, R.anim.alpha_zoom_in);
		animOut = AnimationUtils.loadAnimation(this, R.anim.alpha_zoom_out);
		// The intent must carry "_index" and "array"; without them headlineIds stays null and the
		// lookup below throws.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			index = bundle.getInt("_index");
			headlineIds = bundle.getLongArray("array");
		}
		Log.d("----------", Arrays.toString(headlineIds) + "  " + index);
		headline = ArticleRepository.findById(headlineIds[index]);
		ImageView backImageView = (ImageView) findViewById(R.id.back_image_button);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new CloseClickListener3(this));
		webView = (WebView) findViewById(R.id.backup_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(ScreenUtils.getInitialScale());
		imageView = (ImageView) findViewById(R.id.clicked_image);
		webView.setWebViewClient(new ArticleWebViewClient(currentBitmap, imageView, new BitmapLoadCallback(this, handler)));
		webView.setOnTouchListener(new SwipeNavigationListener(this));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnTouchListener(new MatrixTouchListener(this, null));
		commentBar = (RelativeLayout) findViewById(R.id.comment_bar_layout);
		// Margins are read from the inflated layout before populateContent rewrites the layout
		// params; read afterwards, they would include its own changes.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		marginTop = params.topMargin;
		marginLeft = params.leftMargin;
		marginRight = params.rightMargin;
		marginBottom = params.bottomMargin;
		populateContent();
	}

	@Override
	protected void onDestroy() {
		// currentBitmap may still be null or may already be recycled; recycle is only called when
		// neither holds.
		super.onDestroy();
		if (currentBitmap != null && !currentBitmap.isRecycled())
			currentBitmap.recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// BACK first closes the image view, then any open popup, and only then falls through to
		// the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (imageView.getVisibility() == View.VISIBLE) {
				showWebView();
				return true;
			}
			if (dismissMenu())
				return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (imageView.isShown()) {
			return false;
		}
		if (menuDialog == null) {
			menuDialog = (new AlertDialog.Builder(this)).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;
	}

	/**
	 * "Article_Out" on pause and "Article_In" on resume bracket each visible period, matching the
	 * pairs logged when switching headlines.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatisticLogger.logEvent("Article_Out", headline.id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticLogger.logEvent("Article_In", headline.id);
	}

	public static WebView getWebView(HeadlineActivity activity) {
		return activity.webView;
	}

	public static Handler getHandler(HeadlineActivity activity) {
		return activity.handler;
	}

	/**
	 * Static bridges for other classes; showPreviousArticle and showNextArticle leave the screen
	 * unchanged at either end of the list.
	 */
	public static void showPreviousArticle(HeadlineActivity activity) {
		activity.showPreviousArticle();
	}

	public static void showNextArticle(HeadlineActivity activity) {
		activity.showNextArticle();
	}

	public static int getIndex(HeadlineActivity activity) {
		return activity.index;
	}


}
