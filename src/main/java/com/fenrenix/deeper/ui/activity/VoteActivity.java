/*
 * Shows a single vote inside a WebView, with a cover image that can be swapped in for the page,
 * plus an optional comment toolbar and an options menu. onCreate looks up the vote from the id
 * array and index passed in the intent extras, wires the views and saves the WebView's original
 * margins, then calls loadContent. loadContent can run again through refreshContent, so it
 * rebuilds the toolbar and reloads the page each time. The static accessors give the listener,
 * callback and handler classes access to private state such as the handler, vote, comment views
 * and cover bitmap.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenrenix.deeper.entity.Vote;
import com.fenrenix.deeper.ui.VoteCallBack;

import java.util.ArrayList;

import unnamed.StatisticLogger;
import unnamed.ToastHelper;
import unnamed.VoteHandler;
import unnamed.VoteMenuCallback;
import unnamed.BackClickListener;
import unnamed.VoteWebCallback;
import unnamed.CloseCommentListener;
import unnamed.SendCommentListener;
import unnamed.CommentKeyListener;
import unnamed.CommentSubmitListener;
import unnamed.MenuShareCallback;
import unnamed.MenuFavoriteCallback;
import unnamed.ContentLoader;
import unnamed.ImageTouchListener;
import unnamed.MenuItem;
import unnamed.ScreenUtils;
import unnamed.ArticleWebViewClient;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.ContentSplitter;
import unnamed.VoteDao;

public class VoteActivity extends BaseActivity {
    private static final String TAG = VoteActivity.class.getSimpleName();

    private Vote vote = null;
    /**
     * The handler is created with this activity and handed to the web client callback, so work
     * started elsewhere is posted back to the UI thread through it.
     */
    private Handler handler = new VoteHandler(this);
    /**
     * Set by other classes through setBitmap, and recycled in onDestroy if it is still live.
     */
    private Bitmap bitmap;
    private WebView webView;
    private ImageView coverImage;
    private RelativeLayout toolbarLayout;
    private ImageView commentIcon;
    private RelativeLayout commentLayout;

    /**
     * The WebView's layout margins as they are in the layout file, read once in onCreate so
     * loadContent can restore them on every call.
     */
    int marginTop = 0;
    int marginLeft = 0;
    int marginRight = 0;
    int marginBottom = 0;

    private Animation webShowAnim,webHideAnim;// 切换文字与图片的动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_article);

        TextView title = (TextView) this.findViewById(R.id.tvTitle);
        title.setText(getScreenTitle());

        webShowAnim = AnimationUtils.loadAnimation(this, R.anim.webpage_show);
        webHideAnim = AnimationUtils.loadAnimation(this, R.anim.webpage_hide);

        // The caller must put "_index" and "array" in the extras (VotesActivity.openVote does
        // this), and the index must fall inside the array.
        Bundle bundle = this.getIntent().getExtras();
        int index = bundle.getInt("_index");
        long[] ids = bundle.getLongArray("array");
        vote = VoteDao.findVote(ids[index]);

        ImageView back = (ImageView) this.findViewById(R.id.ivBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackClickListener(this));

        webView = (WebView) this.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setInitialScale(ScreenUtils.getInitialScale());

        coverImage = (ImageView) this.findViewById(R.id.ivCover);

        webView.setWebViewClient(new ArticleWebViewClient(bitmap,coverImage, new VoteWebCallback(this,handler)));

        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setOnTouchListener(new ImageTouchListener(this, null));

        toolbarLayout = (RelativeLayout) this.findViewById(R.id.toolbarLayout);
        // The margins are read before loadContent runs, because loadContent changes them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        this.marginTop  = params.topMargin;
        this.marginLeft = params.leftMargin;
        this.marginRight = params.rightMargin;
        this.marginBottom = params.bottomMargin;
        loadContent();
    }
    private void loadContent() {
        // Surveys and votes with comments closed get no comment toolbar, so the WebView's bottom
        // margin is changed to take up the space the toolbar leaves.
        if(vote.closeComment || vote.optionType.equals(Vote.OPTIONTYPE_SURVEY)) {
            toolbarLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginTop);
            webView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            webView.setLayoutParams(params);

            toolbarLayout.setVisibility(View.VISIBLE);

            // The comment controls are wired only in this branch, so commentIcon and commentLayout
            // stay null for surveys and for votes with comments closed.
            ImageView closeComment = (ImageView) this.findViewById(R.id.ivCloseComment);
            closeComment.setImageResource(R.drawable.toolbar_close_comment_selector);
            closeComment.setVisibility(View.VISIBLE);
            closeComment.setOnClickListener(new CloseCommentListener(this));

            commentIcon = (ImageView) this.findViewById(R.id.ivComment);
            commentLayout = (RelativeLayout) this.findViewById(R.id.commentLayout);
            EditText editText = (EditText) this.findViewById(R.id.commentText);
            Button submit = (Button) this.findViewById(R.id.commentSubmit);

            commentIcon.setOnClickListener(new SendCommentListener(this, editText));
            editText.setOnKeyListener(new CommentKeyListener(this));
            submit.setOnClickListener(new CommentSubmitListener(this, editText));
        }

        TextView textView = (TextView) this.findViewById(R.id.article_title);
        textView.setText(vote.title);

        textView = (TextView) this.findViewById(R.id.article_author);
        textView.setText(vote.author);

        textView = (TextView) this.findViewById(R.id.article_time);
        textView.setText(DateUtils.format(vote.createDate.getTime()));

        // An empty body means it has not been fetched yet. A ContentLoader runs behind a progress
        // dialog, and the content is not rendered on this call.
        if(vote.content.length() == 0) {// 话题为空
            ContentLoader contentLoader = new ContentLoader(this, null);
            showProgress(R.string.vt_load_topic, contentLoader);
            contentLoader.start();
        } else {// 本地话题不为空
            try {
                // The first file from the split is read and wrapped into a full HTML page.
                String[] files = ContentSplitter.split(vote.content, "html");
                String htmlContent = FileUtils2.buildHtml(FileUtils.readFile(files[0]));

                String baseUrl = "about:blank";
                int index = files[0].lastIndexOf("/");
                if(index > 0 && files[0].length() >= index + 1) {
                    baseUrl = "file://" + files[0].substring(0, index + 1);
                }

                // History is cleared so that a reload through refreshContent starts with no stale
                // back entries.
                webView.clearHistory();
                webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", "");
                // The page's JavaScript calls into VoteCallBack through the name "_callback". This
                // works because JavaScript was turned on in onCreate.
                webView.addJavascriptInterface(new VoteCallBack(vote), "_callback");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    //创建menu选项
    protected ArrayList createMenuItems() {
        // Surveys return null and get no menu items. Other votes get share, save and comment, in
        // that order.
        if(vote.optionType.equals(Vote.OPTIONTYPE_SURVEY)) {
            return null;
        } else {
            ArrayList items = new ArrayList();
            //分享（转发）
            MenuItem menuItem = new MenuItem(R.drawable.menu_share_selector, R.string.menu_share, new MenuShareCallback(this));
            items.add(menuItem);
            //收藏（取消收藏）
            menuItem = new MenuItem(R.drawable.menu_save_selector, R.string.menu_save, new MenuFavoriteCallback(this));
            items.add(menuItem);
            //评论
            menuItem = new MenuItem(R.drawable.menu_comment_selector, R.string.menu_comment, new VoteMenuCallback(this));
            items.add(menuItem);

            return items;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap may already have been recycled elsewhere, so that is checked first to avoid a
        // second recycle.
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * showCover and showWebView run the same pair of animations in reverse and swap the visibility
     * of the cover and the page, so only one of the two is visible at a time.
     */
    private void showCover() {
        webView.startAnimation(webShowAnim);
        coverImage.startAnimation(webHideAnim);
        coverImage.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        webView.startAnimation(webHideAnim);
        coverImage.startAnimation(webShowAnim);
        coverImage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first returns from the cover to the page, then closes an open menu. It
        // leaves the activity only if neither of these applies.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(coverImage.getVisibility() == View.VISIBLE) {// 显示封面时显示网页
                showWebView();
                return true;
            } else if(this.dismissMenu()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The custom menu dialog opens only while the page is showing, and is built once and then
        // reused. The method returns false so the system's own options menu never appears.
        if(!coverImage.isShown()) {
            if(menuDialog == null) {// 显示菜单
                menuDialog = new AlertDialog.Builder(VoteActivity.this).setView(menuView).show();
            } else {
                menuDialog.show();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the "Article_Out" event in onPause, so every visible period is logged with
        // the vote's id.
        StatisticLogger.logEvent("Article_In", vote.id );
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatisticLogger.logEvent("Article_Out", vote.id);
    }

    /**
     * These static accessors let outside classes reach private members and call private methods on
     * a given instance.
     */
    public static Handler getHandler(VoteActivity act) {
        return act.handler;
    }

    public static Bitmap setBitmap(VoteActivity act, Bitmap bitmap) {
        act.bitmap = bitmap;
        return bitmap;
    }

    public static void refreshContent(VoteActivity act) {
        act.loadContent();
    }

    public static void showCover(VoteActivity act) {
        act.showCover();
    }

    public static Vote getVote(VoteActivity act) {
        return act.vote;
    }

    public static ImageView getCommentIcon(VoteActivity act) {
        return act.commentIcon;
    }

    public static RelativeLayout getCommentLayout(VoteActivity act) {
        return act.commentLayout;
    }

    public static WebView getWebView(VoteActivity act) { return act.webView; }

    public static ToastHelper getToastHelper(VoteActivity act) {
        return act.toastHelper;
    }


}
