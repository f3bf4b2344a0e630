/*
 * Builds the comments screen for one id taken from the intent: a PullToRefreshListView backed by a
 * CommentAdapter, plus an input row that opens from an expand icon. The first page is loaded by a
 * CommentLoadThread started at the end of onCreate. The listeners, that thread and CommentsHandler
 * reach back into the screen only through the static accessors at the bottom, so every field they
 * read is set in onCreate before the thread starts.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.widget.PullToRefreshListView;

import unnamed.CloseClickListener2;
import unnamed.CommentAdapter;
import unnamed.CommentBackKeyListener;
import unnamed.CommentInputToggleListener;
import unnamed.CommentLoadThread;
import unnamed.CommentRefreshCallback;
import unnamed.CommentScrollListener;
import unnamed.CommentSendListener;
import unnamed.CommentsHandler;
import unnamed.ToastHelper;

/**
 * Comments of one article, headline, video or vote (extra "identity"): a pull-to-refresh list that
 * loads further pages at its end, and an input row to post a comment.
 */
public class CommentsActivity extends BaseActivity {

	/**
	 * Read from the "identity" extra; 0 when the extra is absent.
	 */
	private long articleId;
	private CommentAdapter adapter;
	private PullToRefreshListView listView;
	private View loadingView;

	/**
	 * Built by the field initializer, before onCreate runs, so it already exists when the load
	 * thread starts.
	 */
	private Handler handler = new CommentsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		((TextView) findViewById(R.id.comments_screen_title)).setText(getScreenTitle());

		articleId = getIntent().getLongExtra("identity", 0);

		findViewById(R.id.comments_close).setOnClickListener(new CloseClickListener2(this));
		// Shown until the first page arrives.
		loadingView = findViewById(R.id.comments_loading);

		// The adapter gets the same id the screen was opened with.
		adapter = new CommentAdapter(articleId);
		listView = (PullToRefreshListView) findViewById(R.id.comments_list);
		// PullToRefreshListView adds its header in its constructor, before this setAdapter, so the
		// header stays at position 0.
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CommentRefreshCallback(this, null));
		listView.setOnScrollListener(new CommentScrollListener(this, null));

		// The expand icon gives way to the input row while a comment is typed.
		ImageView expandButton = (ImageView) findViewById(R.id.comments_expand);
		RelativeLayout inputLayout = (RelativeLayout) findViewById(R.id.comments_input_layout);
		EditText inputEdit = (EditText) findViewById(R.id.comments_input);
		// The toggle listener gets the row and field it opens; the back-key and send listeners
		// also get the expand icon, so closing the row can bring it back.
		expandButton.setOnClickListener(new CommentInputToggleListener(this, inputLayout, inputEdit));
		inputEdit.setOnKeyListener(new CommentBackKeyListener(this, expandButton, inputLayout));
		findViewById(R.id.comments_send).setOnClickListener(new CommentSendListener(this, expandButton, inputLayout, inputEdit));

		// Start id 0 loads the first page.
		new CommentLoadThread(this, 0).start();
	}

	/**
	 * Accessors used by the listeners, threads and handler of this screen.
	 */
	public static long getArticle(CommentsActivity activity) {
		return activity.articleId;
	}

	public static CommentAdapter getAdapter(CommentsActivity activity) {
		return activity.adapter;
	}

	public static PullToRefreshListView getListView(CommentsActivity activity) {
		return activity.listView;
	}

	public static Handler getHandler(CommentsActivity activity) {
		return activity.handler;
	}

	public static ToastHelper getToastHelper(CommentsActivity activity) {
		// toastHelper is not declared here; it is inherited from the superclass chain.
		return activity.toastHelper;
	}

	public static View getLoadingView(CommentsActivity activity) {
		return activity.loadingView;
	}
}
