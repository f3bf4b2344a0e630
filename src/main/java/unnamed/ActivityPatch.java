/*
 * Implementations receive the saved state and the activity being created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * A hook that CommonActivity runs when each screen is created.
 */
public interface ActivityPatch {

	void onCreate(Bundle state, Activity activity);
}
