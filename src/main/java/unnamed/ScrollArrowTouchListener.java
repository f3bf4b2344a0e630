/*
 * Updates the left and right arrows of the tab strip when a touch ends. It uses the scroll offset,
 * the total width of the tabs and the screen width. Every path returns false, so the touch still
 * reaches the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

public class ScrollArrowTouchListener implements OnTouchListener
{
  private ScrollArrowTouchListener(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  // the second argument is not used
  public ScrollArrowTouchListener(MagicEntitysActivity activity, MagicEntitysHandler ignored)
  {
    this(activity);
  }

  final MagicEntitysActivity activity;

  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() != MotionEvent.ACTION_UP)
      return false;
    int left = MagicEntitysActivity.getTabScroll(activity).getScrollX();
    int width = MagicEntitysActivity.getSelectedTab(activity).getLayoutParams().width;
    // Uses the selected tab's layout width for every part, so 6 parts of 120 px give 720.
    int widthParts = width * MagicEntitysActivity.getParts(activity).size();
    int widthWindow = activity.getResources().getDisplayMetrics().widthPixels;
    if (widthParts < widthWindow)
    {
      MagicEntitysActivity.getLeftArrow(activity).setVisibility(View.GONE);
      MagicEntitysActivity.getRightArrow(activity).setVisibility(View.GONE);
      return false;
    }

    if (left == 0)
    {
      MagicEntitysActivity.getLeftArrow(activity).setVisibility(View.GONE);
    }
    else
    {
      MagicEntitysActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);
    }

    // The right arrow hides only at the exact maximum scroll. With 720 px of tabs on a 480 px
    // screen, that is scroll 240 only.
    if (left != widthParts - widthWindow)
    {
      MagicEntitysActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
    }
    else
    {
      MagicEntitysActivity.getRightArrow(activity).setVisibility(View.GONE);
    }

    return false;
  }
}
