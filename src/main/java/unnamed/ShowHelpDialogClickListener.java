/*
 * Builds and shows the help dialog from the menu: a fixed layout filled with the launcher icon, a
 * title and two text blocks, plus one OK button and a key listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.MenuActivity;

public class ShowHelpDialogClickListener implements OnClickListener
{
  public ShowHelpDialogClickListener(MenuActivity activity)
  {
    this.activity = activity;
  }

  final MenuActivity activity;

  public void onClick(View v)
  {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    dialogBuilder.setTitle(activity.getResources().getString(
      R.string.help_title));
    // The dialog is not cancelable, so the back key and outside touches do not close it; the OK
    // button's DismissDialogListener does.
    dialogBuilder.setCancelable(false);

    LayoutInflater inflater = LayoutInflater.from(activity);
    // Each click inflates and shows a new dialog, and no reference to it is kept here.
    View dialogView = inflater.inflate(R.layout.help_dialog, null);
    ((ImageView) dialogView.findViewById(R.id.help_image))
      .setImageResource(R.drawable.launcher_icon);
    ((TextView) dialogView.findViewById(R.id.help_text_title))
      .setText(R.string.help_title);
    ((TextView) dialogView.findViewById(R.id.help_text_content1))
      .setText(R.string.help_text_content1);
    ((TextView) dialogView.findViewById(R.id.help_text_content2))
      .setText(R.string.help_text_content2);

    dialogBuilder.setView(dialogView);
    dialogBuilder.setPositiveButton(R.string.ok, new DismissDialogListener(this));
    dialogBuilder.setOnKeyListener(new SwallowKeyListener(this));
    dialogBuilder.create().show();
  }
}
