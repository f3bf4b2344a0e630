/*
 * Item listener for the activity's menu dialog. It closes the dialog, then runs the
 * OnClickListener stored as the tapped row's tag.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.ui.activity.BaseActivity;

public class DialogItemClickListener implements OnItemClickListener {

    final BaseActivity activity;

    public DialogItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row's tag must be an OnClickListener, or the cast below fails.
        activity.menuDialog.dismiss();
        ((OnClickListener) view.getTag()).onClick(view);
    }

}
