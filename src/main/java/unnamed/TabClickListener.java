/*
 * Switches the article list to the tapped tab. It re-enables the old tab, disables the new one,
 * and slides the indicator from the old position toward the new one. It then logs the chosen part
 * and shows that part's articles from the top.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

public class TabClickListener implements OnClickListener {

    final ArticlesActivity activity;

    private TabClickListener(ArticlesActivity activity) {
        this.activity = activity;
    }

    public TabClickListener(ArticlesActivity activity, ArticlesHandler handler) {
        this(activity);
    }

    public void onClick(View view) {

        int left = 0;
        int width = 0;
        // These zero defaults mean that, when no tab was current, the indicator animates from x=0.
        int oldId = 0;
        // 注意getCurrentTab和view不同,getCurrentTab是旧的标签,view是点击的新的标签
        if (ArticlesActivity.getCurrentTab(activity) != null) {
            ArticlesActivity.getCurrentTab(activity).setEnabled(true);
            oldId = ArticlesActivity.getCurrentTab(activity).getId();
            left = ArticlesActivity.getCurrentTab(activity).getLeft();
            width = ArticlesActivity.getCurrentTab(activity).getWidth();
        }
        ArticlesActivity.setCurrentTab(activity, (TextView) view);
        ArticlesActivity.getCurrentTab(activity).setEnabled(false);
        int newId = ArticlesActivity.getCurrentTab(activity).getId();
        // The end x assumes equal-width tabs with consecutive view ids. For example, old id 2 at
        // left 200 with width 100 slides to 400 for new id 4.
        TranslateAnimation animation = new TranslateAnimation(left, left + width * (newId - oldId), 0.0F, 0.0F);
        // 动画时间时200毫秒
        animation.setDuration(200L);
        animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.linear_interpolator));
        // setFillAfter keeps the indicator at its end position after the animation finishes.
        animation.setFillAfter(true);
        // 给图片加上动画效果
        ArticlesActivity.getTabIndicator(activity).startAnimation(animation);
        Part part = (Part) ArticlesActivity.getCurrentTab(activity).getTag();
        StatisticLogger.logEvent("Part", part.id);
        ArticlesActivity.getAdapter(activity).setPart(part);
        ArticlesActivity.getAdapter(activity).notifyDataSetChanged();
        // List position 1 is the part's first article, because list positions run one ahead of
        // adapter indexes.
        ArticlesActivity.getListView(activity).setSelection(1);
    }
}
