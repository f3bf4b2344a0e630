/*
 * Click listener that closes CommentsActivity by finishing it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CloseClickListener2 implements OnClickListener {

    final CommentsActivity activity;

    public CloseClickListener2(CommentsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
