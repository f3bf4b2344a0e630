/*
 * Contract for helpers that start an intent or hand back a batch of result objects.
 */
package unnamed;

import android.content.Intent;

public interface ActivityCallback {

    void launch(Intent intent);

    void deliver(Object[] objects);
}
