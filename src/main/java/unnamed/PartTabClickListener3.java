/*
 * Handles a tap on a part tab: re-enables the previous tab, marks the tapped one as selected and
 * disabled, slides the indicator icon toward it, logs the choice and switches the list adapter to
 * that part.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VideosActivity;

public class PartTabClickListener3 implements View.OnClickListener {

    final VideosActivity videosActivity;

    private PartTabClickListener3(VideosActivity activity) {
        this.videosActivity = activity;
    }

    // the second argument is not used
    public PartTabClickListener3(VideosActivity activity, VideosMessageHandler ignored) {
        this(activity);
    }

    @Override
    public void onClick(View v) {
        int oldX = 0;
        int oldWidth = 0;
        int oldId = 0;
        // With no tab selected yet, oldX, oldWidth and oldId stay 0, so the animation runs from 0
        // to 0.
        if (VideosActivity.getSelectedChannelView(videosActivity) != null) {
            VideosActivity.getSelectedChannelView(videosActivity).setEnabled(true);
            oldId = VideosActivity.getSelectedChannelView(videosActivity).getId();
            oldX = VideosActivity.getSelectedChannelView(videosActivity).getLeft();
            oldWidth = VideosActivity.getSelectedChannelView(videosActivity).getWidth();
        }

        VideosActivity.setSelectedChannelView(videosActivity, (TextView) v);
        VideosActivity.getSelectedChannelView(videosActivity).setEnabled(false);
        int newId = VideosActivity.getSelectedChannelView(videosActivity).getId();
        // The slide distance is the id difference times the previous tab's width: from x 0 with
        // width 120, going from id 2 to id 5 moves the icon 360 pixels.
        TranslateAnimation animation = new TranslateAnimation(oldX, oldX + (newId - oldId) * oldWidth, 0, 0);
        animation.setDuration(200);
        animation.setInterpolator(AnimationUtils.loadInterpolator(videosActivity, android.R.anim.linear_interpolator));
        // Keeps the icon at the end position once the 200 ms animation finishes.
        animation.setFillAfter(true);
        VideosActivity.getIconImage(videosActivity).startAnimation(animation);

        // The tab's tag must hold its Part; the cast fails otherwise.
        Part selected = (Part) VideosActivity.getSelectedChannelView(videosActivity).getTag();
        StatisticLogger.logEvent("Part", selected.id);

        // refresh view data
        VideosActivity.getPartAdapter(videosActivity).setPart(selected);
        VideosActivity.getPartAdapter(videosActivity).notifyDataSetChanged();
        VideosActivity.getListView(videosActivity).setSelection(1);

    }
}
