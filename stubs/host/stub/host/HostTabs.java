/*
 * The two empty shadows add no methods of their own, so TabHost and TabSpec calls run the
 * platform's code. RealTabActivity's constructor prepares the context and the lifecycle hook that
 * tab screens need.
 */
package stub.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Part of the phone stand-in: Robolectric's own tab shadows keep tabs in a list and never start the
 * tab screens, so these shadows let the platform's real TabHost, TabSpec and TabActivity run, and
 * fill in what the platform's ActivityThread needs to start a tab screen inside its parent and to
 * give a tab screen the result that it asked for.
 */
public class HostTabs {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false for every intent, since no SDK sandbox exists here, keeps activity
			// starts on the ordinary path.
			return false;
		}
	}

	/**
	 * As on a phone, a request from a tab screen carries the tab's id (the platform's
	 * resultWho), so that the tab screen's parent hands the result back to that tab.
	 */
	@Implements(Instrumentation.class)
	public static class TabRequests extends ShadowInstrumentation {
		@Implementation
		protected ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
			return execStartActivity(who, thread, token, target == null ? null : (String) ReflectionHelpers.getField(target, "mEmbeddedID"), intent, requestCode, options);
		}
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
		private static Application watched;

		public RealTabActivity() {
			Application app = RuntimeEnvironment.getApplication();
			// Read by ActivityThread.startActivityNow, which starts the tab screens.
			ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
			if (watched != app) {
				watched = app;
				app.registerActivityLifecycleCallbacks(new ParentCallbacks());
			}
		}
	}

	/** Hands a tab screen's real parent to Robolectric's getParent() before onCreate runs. */
	static class ParentCallbacks implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity activity, Bundle state) {
			Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null)
				shadowOf(activity).setParent(parent);
		}

		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}
}
