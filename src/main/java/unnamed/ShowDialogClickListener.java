/*
 * Shows the feedback dialog from the menu through DialogHelper.show. It passes the title and
 * message from string resources and null as the last argument.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.MenuActivity;

public class ShowDialogClickListener implements OnClickListener
{
  public ShowDialogClickListener(MenuActivity activity)
  {
    this.activity = activity;
  }

  final MenuActivity activity;

  public void onClick(View v)
  {
    DialogHelper.show(activity, activity.getResources().getString(
      R.string.feedback_dialog_title), activity.getResources().getString(
      R.string.feedback_dialog_message), null);
  }
}
