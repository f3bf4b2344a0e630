/*
 * JUnit rule for Robolectric tests. before() points the app at the chosen port, installs the
 * contacts provider, traps System.exit, waits for the app's initialised flag, then starts
 * ContentServer with stubs/server/content.json. after() stops the server. Tests use register,
 * waitFor and layoutAfter to drive the app and the main looper.
 */
package com.fenrenix.deeper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import stub.host.PhoneContacts;
import stub.server.ContentServer;
import unnamed.RegisterSync;

/**
 * Runs each test against a fresh content server stand-in on loopback (port from the system
 * property stub.port, default 18080) and the phone's address book stand-in, after the app's start
 * has seeded its data. System.exit
 * from the app's code is turned into a SecurityException and counted.
 */
public class AppRule extends ExternalResource {

	/**
	 * volatile, because checkExit may run on the app's worker threads while the test reads the
	 * count.
	 */
	public static volatile int exits;
	public ContentServer server;

	@Override
	protected void before() throws Throwable {
		int port = Integer.getInteger("stub.port", 18080);
		// The URLs are rewritten only for a non-default port. With 18080 the app keeps the URLs it
		// already has.
		if (port != 18080) {
			Deeper.apiUrl = "http://127.0.0.1:" + port;
			Deeper.downloadUrl = Deeper.apiUrl + "/res";
		}
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		exits = 0;
		// The trap is installed once per JVM. Later tests reuse it and only reset the counter.
		if (!(System.getSecurityManager() instanceof ExitTrap))
			System.setSecurityManager(new ExitTrap());
		waitFor(() -> Deeper.preferences.getBoolean("Deeper-Initialed", false));
		// last, so that after() always stops a started server
		server = ContentServer.start(port, new File("stubs/server/content.json"));
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Registers the device with the server's verify code. */
	public void register() {
		Deeper.preferences.edit().putString("verify-code", "2468").commit();
		if (!RegisterSync.isRegistered())
			throw new AssertionError("registration failed");
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms make up the ten seconds. The looper is idled before each check so
		// that posted UI work runs first.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}

	/**
	 * Waits for the app's threads of the named class to end, with the main looper still, then lays
	 * the list out a pixel lower and back, as when a bar above it shows and hides: the list must
	 * still hold the rows that it was told of.
	 */
	public static void layoutAfter(String threadClass, ListView list) throws InterruptedException {
		// Threads are matched by their exact runtime class name and joined for up to ten seconds
		// each. A thread still alive after that is left running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().equals(threadClass))
				t.join(10000);
		// Moving the bounds by one pixel and back forces two layout passes, which rebuild the rows
		// from the adapter.
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		list.layout(list.getLeft(), list.getTop() - 1, list.getRight(), list.getBottom() - 1);
	}

	static class ExitTrap extends SecurityManager {
		@Override
		public void checkExit(int status) {
			for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
				// Only exits whose stack passes through the app's packages are counted and
				// blocked. Other exits return normally.
				if (e.getClassName().startsWith("unnamed.") || e.getClassName().startsWith("com.fenrenix.deeper.ui") || e.getClassName().startsWith("com.fenrenix.deeper.service")) {
					exits++;
					throw new SecurityException("exit " + status);
				}
			}
		}

		@Override
		public void checkPermission(java.security.Permission permission) {
		}
	}
}
