/*
 * run() starts the server, opens the splash screen, then gives each step to perform() and lets
 * settle() pump the main looper. settle() starts any services the app asked for, and pushes newly
 * started activities onto the stack. finishScreens() then pops the finished ones. show() prints
 * the screen after every step, and the exit trap sets closed so that the walk stops once that last
 * screen is printed.
 */
package stub.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.ui.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stub.server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the app: Robolectric runs the app from its manifest's
 * Application and launcher activity, against the content server stand-in on loopback, and this
 * class plays the user. It reads steps from the system property "walk" (separated by ';') and
 * prints what the screen shows after each step.
 *
 * Steps: wait SECONDS | show | tap ID | type ID TEXT | item ID POSITION | button positive|negative
 * | back | menu | menuitem POSITION | tab INDEX | swipe ID left|right | link ID URL (a tap on a link
 * of the page). IDs are resource id names, or a view's text for views without one; the view is
 * looked up in the showing dialog first, then in the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** The screens from the bottom one up; those under the top one are stopped. */
	private final List<ActivityController> stack = new ArrayList<ActivityController>();
	private String lastToast;
	private int services;
	private volatile boolean closed;

	@Test
	public void run() throws Exception {
		int port = Integer.getInteger("stub.port", 18080);
		if (port != 18080) {
			Deeper.apiUrl = "http://127.0.0.1:" + port;
			Deeper.downloadUrl = Deeper.apiUrl + "/res";
		}
		ContentServer server = ContentServer.start(port, new File("stubs/server/content.json"));
		try {
			Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
			stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
			show();
			// On a phone System.exit ends the process; here the exit is refused by throwing, and
			// the walk stops after the next show().
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkExit(int status) {
					// the app's own exit ends the walk, not the host
					closed = true;
					throw new SecurityException("exit " + status);
				}

				@Override
				public void checkPermission(java.security.Permission permission) {
				}
			});
			String walk = System.getProperty("walk", "wait 3");
			for (String step : walk.split(";")) {
				step = step.trim();
				if (step.length() == 0)
					continue;
				System.out.println("\n>>> " + step);
				try {
					perform(step.split(" ", 3));
					settle(1);
				} catch (SecurityException exit) {
					closed = true;
				}
				show();
				if (closed)
					break;
			}
		} finally {
			System.setSecurityManager(null);
			server.stop();
		}
	}

	private void perform(String[] words) throws Exception {
		String cmd = words[0];
		if (cmd.equals("wait")) {
			settle(Integer.parseInt(words[1]));
		} else if (cmd.equals("show")) {
			// shown after every step
		} else if (cmd.equals("tap")) {
			find(words[1]).performClick();
		} else if (cmd.equals("type")) {
			((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
		} else if (cmd.equals("item")) {
			AdapterView list = (AdapterView) find(words[1]);
			int position = Integer.parseInt(words[2]);
			// The tap passes a row newly asked of the adapter, with convertView null, rather than
			// the row laid out on screen.
			View row = list.getAdapter().getView(position, null, list);
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		} else if (cmd.equals("button")) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		} else if (cmd.equals("back")) {
			Dialog dialog = showingDialog();
			if (dialog != null) {
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else if (cmd.equals("swipe")) {
			// a horizontal fling across the view, "left" to go on, "right" to go back
			View view = find(words[1]);
			// A real fling sends many move events. This one sends down, one move and up over 100
			// ms at y 200, from x 400 to 50 for left or 50 to 400 for right.
			float from = words[2].equals("left") ? 400 : 50, to = words[2].equals("left") ? 50 : 400;
			long time = android.os.SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 200, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 200, 0));
		} else if (cmd.equals("link")) {
			// a tap on a link or image of the page
			WebView page = (WebView) find(words[1]);
			String base = shadowOf(page).getLastLoadedUrl();
			if (base == null && shadowOf(page).getLastLoadDataWithBaseURL() != null)
				base = shadowOf(page).getLastLoadDataWithBaseURL().baseUrl;
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base == null ? words[2] : java.net.URI.create(base).resolve(words[2]).toString());
		} else if (cmd.equals("menu") && showingDialog() != null) {
			Dialog dialog = showingDialog();
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		} else if (cmd.equals("menu")) {
			RoboMenu menu = new RoboMenu(screen());
			// A new menu is built and onCreateOptionsMenu runs on every menu step, where a phone
			// builds the menu once and calls onPrepareOptionsMenu before each showing;
			// onPrepareOptionsMenu is never called here.
			if (screen().onCreateOptionsMenu(menu))
				screen().onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		} else if (cmd.equals("menuitem")) {
			AdapterView grid = (AdapterView) find("gridview");
			int position = Integer.parseInt(words[1]);
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		} else if (cmd.equals("tab")) {
			((TabHost) top().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(Integer.parseInt(words[1])).performClick();
		} else {
			System.out.println("unknown step " + cmd);
		}
	}

	/** Runs the main looper while background threads work, and follows started screens. */
	private void settle(int seconds) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < seconds * 10; i++) {
			runMainLooper(100);
			Intent next;
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				Class type = Class.forName(next.getComponent().getClassName());
				// Each service is created and sent one start command with a rising start id, but
				// is never bound, stopped or destroyed.
				Robolectric.buildService(type, next).create().startCommand(0, ++services);
			}
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					System.out.println("[started outside the app] " + next);
					continue;
				}
				Class type = Class.forName(next.getComponent().getClassName());
				// as on a phone, the screen underneath pauses, the new one starts, then the one
				// underneath stops
				ActivityController under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
				if (under != null)
					under.pause();
				stack.add(Robolectric.buildActivity(type, next).setup());
				if (under != null)
					under.stop();
			}
			finishScreens();
			draw();
			Thread.sleep(100);
		}
	}

	/** Draws the screen as the phone would, which some views need to finish an animation. */
	private void draw() {
		if (stack.isEmpty())
			return;
		View decor = top().getWindow().getDecorView();
		if (decor.getWidth() > 0 && decor.getHeight() > 0)
			decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Runs the main looper's tasks that fall due within this time. The clock moves on a
	 * millisecond with each task, as time passes on a phone, so an animation that posts itself
	 * again (a gallery's fling) comes to its end.
	 */
	private void runMainLooper(long millis) {
		ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
		long end = android.os.SystemClock.uptimeMillis() + millis;
		java.time.Duration next;
		while (!(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end) {
			ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
			looper.runOneTask();
		}
		if (android.os.SystemClock.uptimeMillis() < end)
			ShadowSystemClock.advanceBy(end - android.os.SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
	}

	/**
	 * Ends the screens that have finished. When the top one goes, the one underneath is restarted,
	 * gets the result if it or one of its tabs asked for one (startActivityForResult), and is resumed.
	 */
	private void finishScreens() {
		Activity shown = stack.isEmpty() ? null : top();
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController done = stack.get(i);
			if (!((Activity) done.get()).isFinishing())
				continue;
			stack.remove(i);
			if (done.get() == shown)
				done.pause().stop();
			done.destroy();
		}
		if (stack.isEmpty() || top() == shown)
			return;
		ActivityController back = stack.get(stack.size() - 1);
		back.restart();
		Object request = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, shown.getIntent()));
		int requestCode = ReflectionHelpers.getField(request, "requestCode");
		// the platform's own dispatch: a tab screen hands the result to the tab that asked for it
		if (requestCode >= 0)
			ReflectionHelpers.callInstanceMethod(top(), "dispatchActivityResult", ReflectionHelpers.ClassParameter.from(String.class, ReflectionHelpers.getField(request, "target")),
					ReflectionHelpers.ClassParameter.from(int.class, requestCode), ReflectionHelpers.ClassParameter.from(int.class, shadowOf(shown).getResultCode()),
					ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(shown).getResultIntent()),
					ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null), ReflectionHelpers.ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		back.resume();
	}

	private Activity top() {
		return (Activity) stack.get(stack.size() - 1).get();
	}

	/** The screen the user sees: the top activity, or its current tab. */
	private Activity screen() {
		Activity top = top();
		if (top instanceof ActivityGroup && ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() != null)
			return ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
		return top;
	}

	private Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private View find(String name) {
		View view = find(top().getResources().getIdentifier(name, "id", top().getPackageName()));
		if (view == null)
			view = find(top().getResources().getIdentifier(name, "id", "android"));
		return view != null ? view : byText(top().getWindow().getDecorView(), name);
	}

	private View find(int id) {
		if (id == 0)
			return null;
		View view = null;
		Dialog dialog = showingDialog();
		if (dialog != null && dialog.getWindow() != null)
			view = dialog.getWindow().getDecorView().findViewById(id);
		if (view == null)
			view = screen().findViewById(id);
		if (view == null)
			view = top().findViewById(id);
		return view;
	}

	/** A view showing the text, for views with no resource id such as part tabs. */
	private View byText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		if (view == top().getWindow().getDecorView())
			throw new IllegalArgumentException("no view " + text);
		return null;
	}

	private void show() {
		if (stack.isEmpty() || closed) {
			System.out.println("[no screen: the app has closed]");
			return;
		}
		System.out.println("[screen] " + top().getClass().getSimpleName() + (screen() != top() ? " / tab " + screen().getClass().getSimpleName() : ""));
		print(top().getWindow().getDecorView(), "  ");
		if (screen() != top())
			print(screen().getWindow().getDecorView(), "  ");
		Dialog dialog = showingDialog();
		if (dialog != null) {
			System.out.println("[dialog] " + dialog.getClass().getSimpleName());
			print(dialog.getWindow().getDecorView(), "  ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("[toast] " + toast);
		lastToast = toast;
	}

	private void print(View view, String indent) {
		// the tab's screen is printed after the tab bar
		if (view.getVisibility() != View.VISIBLE || view.getId() == android.R.id.tabcontent)
			return;
		String name = view.getId() > 0 ? idName(view) : "";
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0 || view instanceof EditText)
				System.out.println(indent + name + " \"" + text.toString().replace('\n', ' ') + "\"");
		} else if (view instanceof ImageView && name.length() > 0) {
			System.out.println(indent + name + " (image" + (((ImageView) view).getDrawable() == null ? ", empty" : "") + ")");
		} else if (view instanceof AdapterView) {
			AdapterView list = (AdapterView) view;
			System.out.println(indent + name + " (" + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows)");
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() && i < 12; i++)
				print(list.getAdapter().getView(i, null, list), indent + "  #" + i + " ");
			return;
		} else if (view instanceof android.webkit.WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			System.out.println(indent + name + " (page " + (page != null ? page.baseUrl + ", " + page.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : url != null ? url : "none") + ")");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent);
		}
	}

	private String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}
}
