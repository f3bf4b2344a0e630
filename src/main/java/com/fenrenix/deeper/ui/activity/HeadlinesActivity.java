/*
 * Shows a channel's headlines in a horizontal gallery, with a level indicator and an info bar laid
 * over the gallery. onCreate builds the gallery through initGallery and places the info bar from a
 * cached offset and a density-based height. It also starts a background refresh when the channel's
 * stored timestamp is more than five minutes old. The static accessors let the selection and click
 * listeners, the handler and the refresh thread read the views and rebuild the gallery.
 * galleryPosition is written by onActivityResult or setGalleryPosition and applied in onResume,
 * where a paused screen rebuilds its adapter and restores that selection.
 */
package com.fenrenix.deeper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.ui.widget.DeeperGallery;

import java.math.BigDecimal;

import unnamed.StatisticLogger;
import unnamed.HeadlinesHandler;
import unnamed.HeadlineItemClickListener;
import unnamed.HeadlineSelectionListener;
import unnamed.HeadlineRefreshThread;
import unnamed.DictionaryHelper;
import unnamed.ChannelAdapter;
import unnamed.LevelDrawable;
import unnamed.MathUtil;

public class HeadlinesActivity extends MenuActivity {

    private DeeperGallery gallery;

    private TextView statusText;

    private ChannelAdapter adapter;

    private LevelDrawable levelDrawable;

    /**
     * 进入文章页面后标记当前屏幕图片
     */
    private int galleryPosition = 0;

    private long channelId;

    /**
     * Set in onPause and cleared in onResume, so the gallery is rebuilt only when the screen
     * returns from a pause, not on the first resume after onCreate.
     */
    private boolean paused = false;

    private Handler handler = new HeadlinesHandler(this);

    // Accessors used by the listeners, handler and refresh thread of this screen
    public static int setGalleryPosition(HeadlinesActivity activity, int galleryPosition) {
        // Returns the value it stores, so a caller can assign and use it in one expression.
        activity.galleryPosition = galleryPosition;
        return galleryPosition;
    }

    public static void reloadGallery(HeadlinesActivity activity) {
        activity.initGallery();
    }

    public static DeeperGallery getGallery(HeadlinesActivity activity) {
        return activity.gallery;
    }

    public static TextView getStatusText(HeadlinesActivity activity) {
        return activity.statusText;
    }

    public static LevelDrawable getLevelDrawable(HeadlinesActivity activity) {
        return activity.levelDrawable;
    }

    public static ChannelAdapter getChannelAdapter(HeadlinesActivity activity) {
        return activity.adapter;
    }

    public static long getChannelId(HeadlinesActivity activity) {
        return activity.channelId;
    }

    public static Handler getHandler(HeadlinesActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Defaults to -1 when the intent has no extras or no "channel-id" long; the adapter, the
        // refresh check and the event log all use this id.
        channelId = -1;
        if (extras != null) {
            channelId = extras.getLong("channel-id", -1);
        }

        setContentView(R.layout.headlines);

        this.gallery = (DeeperGallery) findViewById(R.id.headlines_gallery);
        this.gallery.setOnItemSelectedListener(new HeadlineSelectionListener(this, null));
        this.gallery.setOnItemClickListener(new HeadlineItemClickListener(this, null));

        initGallery();

        statusText = (TextView) findViewById(R.id.head_txt);

        // The offset is computed once and cached under "GalleryBlankPosition"; -1 means it has not
        // been stored yet.
        int blankPosition = Deeper.preferences.getInt("GalleryBlankPosition", -1);
        if (blankPosition == -1) {
            blankPosition = computeGalleryOffset();

            Editor editor = Deeper.preferences.edit();
            editor.putInt("GalleryBlankPosition", blankPosition);
            editor.commit();

            // Re-reads the committed value, so this launch uses exactly what later launches will
            // read.
            blankPosition = Deeper.preferences.getInt("GalleryBlankPosition", -1);
        }

        LayoutParams infoParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The info bar is aligned to the gallery's top edge and pushed down by the cached offset.
        infoParams.topMargin = blankPosition;
        infoParams.addRule(RelativeLayout.ALIGN_TOP, R.id.headlines_gallery);
        infoParams.height = computeLayoutHeightPx();

        RelativeLayout infoBar = (RelativeLayout) findViewById(R.id.head_info);
        infoBar.setLayoutParams(infoParams);

        // With no stored stamp the default 0 makes the elapsed time far exceed five minutes
        // (300000 ms), so a channel without a stamp always triggers a refresh.
        long lastUpdateStamp = Deeper.preferences.getLong("Channel-Stamp" + channelId, 0);
        long duration = System.currentTimeMillis() - lastUpdateStamp;

        if (duration > 5 * 60 * 1000) {
            new HeadlineRefreshThread(this, null).start();
        }

    }

    /**
     * 计算当前图片占屏幕计算,创建布局时使用
     */
    private int computeLayoutHeightPx() {
        double densityDpi = Deeper.appContext.getResources().getDisplayMetrics().densityDpi;
        // Converts 60 dp to pixels as densityDpi/160 and rounds half up: at 240 dpi, 60 × 1.5 =
        // 90; at 213 dpi, 60 × 1.33125 = 79.875, which rounds to 80.
        BigDecimal heightPx = new BigDecimal(60 * (densityDpi / 160)).setScale(0, BigDecimal.ROUND_HALF_UP);

        Log.d("getLayoutHeighPx:", heightPx.intValue() + "");
        return heightPx.intValue();
    }

    /**
     * 计算图片向下移动距离
     */
    private int computeGalleryOffset() {
        DisplayMetrics metrics = Deeper.appContext.getResources().getDisplayMetrics();

        // Uses the shorter screen side, so portrait and landscape give the same result.
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);

        Double originWidth = Double.valueOf(320);
        Double originTopDistance = Double.valueOf(26.2);

        // Scales 320 by the short side over 480: a 480-pixel short side gives 320 and a 720-pixel
        // one gives 480. MathUtil.dipToPx then converts 26.2 at this density, that amount is
        // subtracted, and the result is rounded half up.
        Double widthRatio = min * originWidth / 480;

        Double top = widthRatio - MathUtil.dipToPx(originTopDistance, metrics.densityDpi);

        BigDecimal clientTop = new BigDecimal(top).setScale(0,
                BigDecimal.ROUND_HALF_UP);

        return clientTop.intValue();
    }

    /**
     * 建立适配器, 设置中心图片
     */
    private void initGallery() {
        // A new adapter for the channel replaces the previous one. The indicator is rebuilt with
        // that adapter's item count and reset to level 0, so it matches the reloaded data.
        this.adapter = new ChannelAdapter(channelId);
        this.gallery.setAdapter(this.adapter);

        this.levelDrawable = new LevelDrawable(this, this.gallery.getAdapter().getCount());
        this.levelDrawable.setLevel(0);
        ((ImageView) findViewById(R.id.head_pitch)).setImageDrawable(this.levelDrawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves galleryPosition unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 9901:
                // Request 9901 returns the position to reselect, and a missing extra gives 0.
                // onResume applies it after the pause caused by the child screen.
                galleryPosition = data.getIntExtra("ListViewPosition", 0);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatisticLogger.logEvent("Channel", channelId);
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // Clears this channel's update hint and asks the parent to refresh its unread badge; the
        // cast requires the screen to be hosted in a DeeperActivity.
        DictionaryHelper.removeSetting(Dictionary.TYPE_CHANNEL_UPDATE_HINT, String.valueOf(channelId));
        ((DeeperActivity) this.getParent()).updateUnreadBadge(channelId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (paused) {
            initGallery();

            this.gallery.invalidate();

            // Restores the selection only when the rebuilt adapter has items.
            if (adapter.getCount() > 0) {
                this.gallery.setSelection(galleryPosition);
            }

            paused = false;
        }
    }
}
