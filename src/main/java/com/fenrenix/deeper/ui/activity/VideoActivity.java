/*
 * Shows one video entry out of a list of ids passed in the intent extras "_index" and "array". It
 * renders the entry's content HTML in a WebView that can be swapped for a full-screen cover image,
 * and shows a comment bar unless comments are closed for the entry. Swipe and handler classes move
 * between entries through the static accessors; showNext and showPrevious skip ids that have no
 * stored video. Moving logs Article_Out for the old entry and Article_In for the new one, then
 * either renders the content or starts LoadVideoContentThread when the content is empty. The web
 * view margins are read once from the layout in onCreate, and loadVideoDetails reapplies them on
 * every load.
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
import com.fenrenix.deeper.entity.Video;

import java.util.ArrayList;
import java.util.Date;

import unnamed.ArticleWebViewClient;
import unnamed.CloseVideoClickListener;
import unnamed.CoverImageCallback;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.ContentSplitter;
import unnamed.HideCommentInputKeyListener;
import unnamed.ImageZoomTouchListener;
import unnamed.LoadVideoContentThread;
import unnamed.MenuItem;
import unnamed.OpenCommentsClickListener;
import unnamed.ScreenUtils;
import unnamed.ShareVideoClickListener;
import unnamed.ShowCommentInputClickListener;
import unnamed.StatisticLogger;
import unnamed.SubmitCommentClickListener;
import unnamed.ToastHelper;
import unnamed.VideoDao;
import unnamed.VideoMessageHandler;
import unnamed.VideoSwipeTouchListener;
import unnamed.ZoomFitClickListener;
import unnamed.ZoomOriginalClickListener;

public class VideoActivity extends BaseActivity {

	private final static String TAG = VideoActivity.class.getSimpleName();

	/**
	 * Given to CoverImageCallback, so web client callbacks can post to this activity, and exposed
	 * to other classes through getHandler.
	 */
	private Handler handler = new VideoMessageHandler(this);

	private WebView webView;
	private ImageView coverImage;
	private RelativeLayout commentLayout;
	private RelativeLayout commentBar;

	private ImageView sendImage;

	private long[] videoIds;
	private int currentIndex;
	private Video video;
	private int loadCount = 2;
	/**
	 * Assigned from outside through setCachedBitmap and recycled in onDestroy.
	 */
	private Bitmap cachedBitmap;

	private Animation coverInAnim, webInAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置根布局
		setContentView(R.layout.video);

		// 设置title
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getScreenTitle());

		// 获取动画
		coverInAnim = AnimationUtils.loadAnimation(this, R.anim.cover_in);
		webInAnim = AnimationUtils.loadAnimation(this, R.anim.web_in);

		// 获取传递的内容
		Bundle bundle = getIntent().getExtras();
		currentIndex = bundle.getInt("_index");
		videoIds = bundle.getLongArray("array");
		// The id at "_index" is expected to resolve to a stored video, because loadVideoDetails
		// reads this object's fields directly.
		video = VideoDao.findVideo(videoIds[currentIndex]);

		// 初始化关闭按钮
		ImageView closeView = (ImageView) findViewById(R.id.close);
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(new CloseVideoClickListener(this));

		// 初始网页
		webView = (WebView) findViewById(R.id.video);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setInitialScale(ScreenUtils.getInitialScale());
		coverImage = (ImageView) findViewById(R.id.videoCover);
		webView.setWebViewClient(new ArticleWebViewClient(cachedBitmap, coverImage, new CoverImageCallback(this, handler)));
		webView.setOnTouchListener(new VideoSwipeTouchListener(this));

		coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		coverImage.setOnTouchListener(new ImageZoomTouchListener(this, null));

		commentBar = (RelativeLayout) findViewById(R.id.commentBar);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// These margins must be read before loadVideoDetails runs, because that method overwrites
		// the layout params and later restores them from these saved values.
		marginTop = params.topMargin;
		marginLeft = params.leftMargin;
		marginRight = params.rightMargin;
		marginBottom = params.bottomMargin;

		// 初始化Web控件(需判定是否关闭评论)
		loadVideoDetails();
	}

	/**
	 * Initialised to 0 at construction and replaced with the layout's margins in onCreate.
	 */
	int marginTop = 0;
	int marginLeft = 0;
	int marginRight = 0;
	int marginBottom = 0;

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu is suppressed while the cover image is up. Otherwise the inherited menuView is
		// shown in a dialog that is built once and then reused, and false is returned in both
		// cases.
		if (coverImage.isShown()) {
			return false;
		}

		// 弹出菜单
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this)
					.setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;
	}

	@Override
	protected ArrayList createMenuItems() {

		ArrayList<MenuItem> items = new ArrayList<MenuItem>();

		items.add(new MenuItem(R.drawable.menu_fit, R.string.label_fit, new ZoomFitClickListener(this)));
		items.add(new MenuItem(R.drawable.menu_original, R.string.label_original, new ZoomOriginalClickListener(this)));
		items.add(new MenuItem(R.drawable.menu_share, R.string.label_share, new ShareVideoClickListener(this)));

		return items;
	}

	private void showCover() {
		// In both showCover and showWeb, the view that appears gets webInAnim and the view that
		// leaves gets coverInAnim.
		webView.startAnimation(coverInAnim);
		coverImage.startAnimation(webInAnim);
		coverImage.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

	private void showWeb() {
		webView.startAnimation(webInAnim);
		coverImage.startAnimation(coverInAnim);
		coverImage.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * The nearest index in the direction of step (1 or -1) that holds a stored video, as the list
	 * may hold ids of other kinds; -1 when there is none.
	 */
	private int nearestVideo(int step) {
		// For example, with 5 ids, currentIndex 3 and step 1, only index 4 is checked, and -1
		// comes back if it has no stored video.
		for (int i = currentIndex + step; i >= 0 && i < videoIds.length; i += step)
			if (VideoDao.findVideo(videoIds[i]) != null)
				return i;
		return -1;
	}

	private void showNext() {
		// Nothing happens past the last video. showPrevious likewise stops at the first.
		int next = nearestVideo(1);
		if (next >= 0) {

			// currentIndex moves first, but video still holds the old entry, so the Article_Out
			// event below carries the previous id and the Article_In event carries the new one.
			currentIndex = next;

			long videoId = videoIds[currentIndex];

			// 记录统计信息: 退出
			StatisticLogger.logEvent("Article_Out", video.id);

			// This cannot be null, because nearestVideo already found this id in the store.
			video = VideoDao.findVideo(videoId);

			// 记录统计信息: 进入
			StatisticLogger.logEvent("Article_In", video.id);

			// 显示文章内容
			if (video.content.length() != 0) {
				loadVideoDetails();
			} else {
				// With no content the thread fetches it. showProgress gets both the thread and the
				// network error text.
				Thread thread = new LoadVideoContentThread(this, null);
				showProgress(R.string.err_network, thread);
				thread.start();
			}
		}
	}

	private void showPrevious() {
		// Mirrors showNext, stepping toward the start of the list.
		int previous = nearestVideo(-1);
		if (previous >= 0) {
			currentIndex = previous;

			long videoId = videoIds[currentIndex];

			// 记录统计信息: 退出
			StatisticLogger.logEvent("Article_Out", video.id);

			video = VideoDao.findVideo(videoId);
			
			// 记录统计信息: 进入
			StatisticLogger.logEvent("Article_In", video.id);

			// 显示文章内容
			if (video.content.length() != 0) {
				loadVideoDetails();
			} else {
				Thread thread = new LoadVideoContentThread(this, null);
				showProgress(R.string.err_network, thread);
				thread.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the cover image, then closes the menu if dismissMenu reports one
			// was open, and only then falls through to the default handling.
			if (coverImage.getVisibility() == View.VISIBLE) {
				showWeb();
				return true;
			} else {
				if (dismissMenu()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadVideoDetails() {

		// 如果评论被关闭
		if (video.closeComment) {
			commentBar.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			// With comments closed, the bottom margin takes the top margin's value. For example,
			// top 40 and bottom 90 become 40 and 40, so the web view grows into the space the
			// hidden bar used.
			params.setMargins(marginLeft, marginTop, marginRight, marginTop);
			webView.setLayoutParams(params);
		} else {

			// 更新margins
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			// The saved bottom margin is restored here, in case a previous entry had comments
			// closed.
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			webView.setLayoutParams(params);

			commentBar.setVisibility(View.VISIBLE);

			ImageView openComment = (ImageView) findViewById(R.id.openComment);
			openComment.setImageResource(R.drawable.comment);
			openComment.setVisibility(View.VISIBLE);
			openComment.setOnClickListener(new OpenCommentsClickListener(this));

			// sendImage and commentLayout are only assigned here, so their accessors return null
			// until an entry with open comments has loaded.
			sendImage = (ImageView) findViewById(R.id.sendImage);
			commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
			EditText commentView = (EditText) findViewById(R.id.commentEdit);
			Button submitBtn = (Button) findViewById(R.id.submitComment);

			sendImage.setOnClickListener(new ShowCommentInputClickListener(this, commentView));
			commentView.setOnKeyListener(new HideCommentInputKeyListener(this));
			submitBtn.setOnClickListener(new SubmitCommentClickListener(this, commentView));
		}

		// 显示标题
		TextView titleView = (TextView) findViewById(R.id.videoTitle);
		titleView.setText(video.title);

		// 显示作者
		TextView authorView = (TextView) findViewById(R.id.videoAuthor);
		authorView.setText(video.author);

		// 显示时间
		TextView dateView = (TextView) findViewById(R.id.videoDate);
		try {
			// created holds epoch milliseconds as text. If parsing fails, the date view keeps its
			// old text, which is the previous entry's date after switching.
			long dateTime = Long.parseLong(video.created);
			Date date = new Date(dateTime);
			dateView.setText(DateUtils.format(date));
		} catch (Exception e) {
			Log.w(TAG, "video " + video.id + " date parse long error:" + video.created);
		}

		// 如果没有文章的内容
		if (video.content.length() == 0) {

			// 加载文章内容
			Thread thread = new LoadVideoContentThread(this, null);
			showProgress(R.string.err_network, thread);
			thread.start();

		} else {

			try {
				// Only the first split piece is used; it is treated as a file path, and that file
				// is read and wrapped by buildHtml.
				String[] pages = ContentSplitter.split(video.content, "html");

				String html = FileUtils2.buildHtml(FileUtils.readFile(pages[0]));

				String baseUrl = "about:blank";
				int index = pages[0].lastIndexOf("/");
				if (index > 0 && pages[0].length() >= index + 1) {
					baseUrl = "file://" + pages[0].substring(0, index + 1);
				}

				webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", "");
				webView.clearHistory();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles only a bitmap that was set and has not already been recycled.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 记录统计信息: 退出
		StatisticLogger.logEvent("Article_Out", video.id);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 记录统计信息: 进入
		StatisticLogger.logEvent("Article_In", video.id);
	}

	/**
	 * These static accessors give the listener, thread and handler classes access to private state
	 * and methods.
	 */
	public static Handler getHandler(VideoActivity that) {
		return that.handler;
	}

	public static ToastHelper getToastHelper(VideoActivity that) {
		return that.toastHelper;
	}

	public static Bitmap setCachedBitmap(VideoActivity that, Bitmap bitmap) {
		that.cachedBitmap = bitmap;
		return that.cachedBitmap;
	}

	public static ImageView getSendImage(VideoActivity that) {
		return that.sendImage;
	}

	public static RelativeLayout getCommentLayout(VideoActivity that) {
		return that.commentLayout;
	}

	public static RelativeLayout getCommentBar(VideoActivity that) {
		return that.commentBar;
	}

	public static void showNext(VideoActivity that) {
		that.showNext();
	}

	public static void loadVideoDetails(VideoActivity that) {
		that.loadVideoDetails();
	}

	public static void showCover(VideoActivity that) {
		that.showCover();
	}

	public static void showPrevious(VideoActivity that) {
		that.showPrevious();
	}

	public static WebView getWebView(VideoActivity that) {
		return that.webView;
	}

	public static Video getVideo(VideoActivity that) {
		return that.video;
	}

}
