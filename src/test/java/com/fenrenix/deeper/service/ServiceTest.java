/*
 * Robolectric tests of the background service and of token handling in the syncs. The first test
 * logs an event, starts DeeperService once and checks what its syncs leave behind: the log
 * uploaded and removed, parts, categories, provider, splash picture and upgrade offer stored, and
 * one notification carrying the unread total. The second stores a token the server refuses and
 * checks that ChannelSync drops it and exits, so a later register succeeds.
 */
package com.fenrenix.deeper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.fenrenix.deeper.AppRule;
import com.fenrenix.deeper.Deeper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CategoryDao;
import unnamed.ChannelSync;
import unnamed.DictionaryHelper;
import unnamed.PartRepository;
import unnamed.ProviderDao;
import unnamed.RegisterSync;
import unnamed.SplashDao;
import unnamed.StatisticLogger;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void refreshFetchesTheServersDataAndContentUploadsTheLogAndAnnouncesUnread() throws Exception {
		app.register();
		StatisticLogger.logEvent("Startup", null);
		File log = new File(StatisticLogger.logPath);
		// The file may appear after logEvent returns, so the test waits for it before starting the
		// service.
		AppRule.waitFor(() -> log.exists());

		Robolectric.buildService(DeeperService.class).create().startCommand(0, 1);
		// The file's removal marks the upload as done.
		AppRule.waitFor(() -> !log.exists());
		assertTrue(app.server.statistics().get(0).contains("Startup"));
		assertFalse(PartRepository.findPartsByChannel(102).isEmpty());
		assertFalse(CategoryDao.findByChannelAndParent(104, 0).isEmpty());
		assertNotNull(ProviderDao.findProvider());
		assertNotNull(SplashDao.findActiveSplash());
		assertTrue(new File(SplashDao.findActiveSplash().picture).exists());
		assertTrue(Deeper.preferences.getString("Deeper-Upgrade", "").contains("2.0"));
		NotificationManager notifications = (NotificationManager) Deeper.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRule.waitFor(() -> shadowOf(notifications).size() == 1);
		// every channel's new items count, the article channel's among them
		int articles = DictionaryHelper.getIntSetting("hint", "102", 0);
		String text = shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString();
		assertTrue(articles > 0);
		// Drops everything from the first non-digit on, so a text of 12 followed by words parses
		// as 12; the total must exceed the article channel's count alone.
		assertTrue(text, Long.parseLong(text.replaceAll("\\D.*", "")) > articles);
	}

	@Test
	public void rejectedTokenIsDroppedSoTheNextStartRegistersAgain() {
		Deeper.preferences.edit().putString("Register-Token", "stale").commit();
		new ChannelSync().execute();
		// Refusing the token leads to one counted exit and an empty stored token.
		assertEquals(1, AppRule.exits);
		assertEquals("", Deeper.preferences.getString("Register-Token", ""));
		app.register();
		assertTrue(RegisterSync.isRegistered());
	}
}
