/*
 * Tab click handler for the parts strip. It re-enables the previous tab and disables the clicked
 * one to mark it selected. It slides the marker view from the old tab's left edge by the id
 * difference times the tab width. Finally, it points the adapter at the clicked tab's Part, logs
 * the choice, refreshes the list and jumps to row 1.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VotesActivity;

public class PartTabClickListener4 implements OnClickListener {

    final VotesActivity activity;

    private PartTabClickListener4(VotesActivity activity) {
        this.activity = activity;
    }

    public PartTabClickListener4(VotesActivity activity, PartsHandler2 partsHandler2) {
        this(activity);
    }

    @Override
    public void onClick(View view) {
        // These zeros apply when no tab was selected yet: width 0 makes the distance 0, so the
        // animation stays at x 0.
        int selectedTabId = 0;
        int offset = 0;
        int width = 0;
        //更改手动更改按钮状态
        if (VotesActivity.getSelectedTab(activity) != null) {
            VotesActivity.getSelectedTab(activity).setEnabled(true);
            selectedTabId = VotesActivity.getSelectedTab(activity).getId();
            offset = VotesActivity.getSelectedTab(activity).getLeft();
            width = VotesActivity.getSelectedTab(activity).getWidth();
        }
        VotesActivity.setSelectedTab(activity, (TextView) view);
        VotesActivity.getSelectedTab(activity).setEnabled(false);
        //箭头及栏目背景动画
        int distance = (VotesActivity.getSelectedTab(activity).getId() - selectedTabId) * width;
        TranslateAnimation moveToSelectedTab = new TranslateAnimation(offset, offset
                + distance, 0, 0);
        moveToSelectedTab.setDuration(200);
        moveToSelectedTab.setInterpolator(AnimationUtils.loadInterpolator(activity,
                android.R.anim.linear_interpolator));
        // Keeps the marker at its end position once the 200 ms animation finishes.
        moveToSelectedTab.setFillAfter(true);
        VotesActivity.getMoreIcon(activity).startAnimation(moveToSelectedTab);
        //读取文章列表
        Part selectedPart = (Part) VotesActivity.getSelectedTab(activity).getTag();
        StatisticLogger.logEvent("Part", selectedPart.id);
        VotesActivity.getAdapter(activity).setPartId(selectedPart.id);
        VotesActivity.getAdapter(activity).notifyDataSetChanged();
        VotesActivity.getListView(activity).setSelection(1);
    }
}
