/*
 * Starts a refresh of the selected part by showing the loading state and running PartLoadThread2.
 * Its result comes back through MagicEntitysHandler as message 3, which hides the loading state
 * again.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

public class MagicEntitysRefreshCallback implements OnRefreshListener
{
  private MagicEntitysRefreshCallback(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  // the second argument is not used
  public MagicEntitysRefreshCallback(MagicEntitysActivity activity, MagicEntitysHandler ignored)
  {
    this(activity);
  }

  final MagicEntitysActivity activity;

  @Override
  public void onRefresh()
  {
    MagicEntitysActivity.showLoading(activity, true);
    new PartLoadThread2(activity).start();
    return;
  }
}
