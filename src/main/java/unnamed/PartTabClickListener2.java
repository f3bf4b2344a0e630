/*
 * Switches the part list to a tapped tab. It re-enables the previously selected tab and disables
 * the new one, slides the header image toward the new tab, logs the choice, and reloads the
 * adapter with the tab's Part.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

public class PartTabClickListener2 implements OnClickListener
{
  private PartTabClickListener2(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  // the second argument is not used
  public PartTabClickListener2(MagicEntitysActivity activity, MagicEntitysHandler ignored)
  {
    this(activity);
  }

  final MagicEntitysActivity activity;

  public void onClick(View v)
  {
    // These stay zero when no tab was selected yet, so the first slide goes from 0 to 0.
    int selectedTabLeft = 0;
    int selectedTabWidth = 0;
    int selectedTabId = 0;
    
    if (MagicEntitysActivity.getSelectedTab(activity) != null)
    {
      MagicEntitysActivity.getSelectedTab(activity).setEnabled(true);

      selectedTabId = MagicEntitysActivity.getSelectedTab(activity).getId();
      selectedTabLeft = MagicEntitysActivity.getSelectedTab(activity).getLeft();
      selectedTabWidth = MagicEntitysActivity.getSelectedTab(activity).getWidth();
    }

    MagicEntitysActivity.setSelectedTab(activity, (TextView) v);
    MagicEntitysActivity.getSelectedTab(activity).setEnabled(false);

    int tabId = MagicEntitysActivity.getSelectedTab(activity).getId();
    
    // The target adds one old-tab width for each step in view id: left 0, width 120 and ids 3 to 5
    // give a slide from 0 to 240.
    TranslateAnimation animation = new TranslateAnimation(
      selectedTabLeft, 
      selectedTabLeft + selectedTabWidth * (tabId - selectedTabId), 
      0, 0);

    animation.setDuration(200);
    animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.linear_interpolator));
    // fillAfter leaves the header drawn at the end offset once the 200 ms slide is over.
    animation.setFillAfter(true);
    MagicEntitysActivity.getHeaderImage(activity).startAnimation(animation);

    Part part = (Part) MagicEntitysActivity.getSelectedTab(activity).getTag();
    StatisticLogger.logEvent("Part", part.id);
    MagicEntitysActivity.getPartAdapter(activity).loadPart(part);
    MagicEntitysActivity.getPartAdapter(activity).notifyDataSetChanged();
    // Selection 1 skips the list's first row, as the refresh handler does.
    MagicEntitysActivity.getListView(activity).setSelection(1);
  }
}
