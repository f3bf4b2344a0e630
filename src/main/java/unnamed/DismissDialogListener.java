/*
 * Closes the dialog whose button it is set on; ShowHelpDialogClickListener uses it for the help
 * dialog's OK button.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener
{
  DismissDialogListener(ShowHelpDialogClickListener listener)
  {
    this.owner = listener;
  }

  final ShowHelpDialogClickListener owner;

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
