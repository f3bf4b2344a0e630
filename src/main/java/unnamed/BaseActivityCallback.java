/*
 * Base for ActivityCallback implementations bound to a BaseActivity. launch starts the intent from
 * that activity; deliver is left to subclasses, which may use the stored handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import com.fenrenix.deeper.ui.activity.BaseActivity;

public abstract class BaseActivityCallback implements ActivityCallback {

    final BaseActivity activity;
    Handler handler;

    public BaseActivityCallback(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
