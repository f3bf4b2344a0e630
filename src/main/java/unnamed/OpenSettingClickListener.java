/*
 * Opens the settings screen from the menu. The intent is built with the static application context
 * but started through the menu activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.MenuActivity;
import com.fenrenix.deeper.ui.activity.SettingActivity;

public class OpenSettingClickListener implements OnClickListener
{
  public OpenSettingClickListener(MenuActivity activity)
  {
    this.activity = activity;
  }

  final MenuActivity activity;

  public void onClick(View v)
  {
    Intent intent = new Intent(Deeper.appContext, SettingActivity.class);
    activity.startActivity(intent);
  }
}
