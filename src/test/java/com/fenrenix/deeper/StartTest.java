/*
 * Checks what app start leaves behind, on a Robolectric run. Every table in DatabaseHelper.TABLES
 * exists in SQLite, the seeding flag ends up set, eight channels are seeded, and running
 * DataInitializer a second time adds no duplicates.
 */
package com.fenrenix.deeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChannelDao;
import unnamed.DataInitializer;
import unnamed.DatabaseHelper;
import unnamed.EntityMapper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startCreatesEveryTableAndSeedsOnce() throws Exception {
		for (Class table : DatabaseHelper.TABLES) {
			// sqlite_master has one row per table name, so a count of exactly 1 shows the table
			// was created.
			Cursor c = Deeper.database.rawQuery("select name from sqlite_master where name=?", new String[] { EntityMapper.getTableName(table) });
			assertEquals(EntityMapper.getTableName(table), 1, c.getCount());
			c.close();
		}
		// Seeding is not finished when the test begins, so this polls the flag up to 50 times at
		// 100 ms each, about 5 seconds, before the assertion gives up.
		for (int i = 0; i < 50 && !Deeper.preferences.getBoolean("Deeper-Initialed", false); i++)
			Thread.sleep(100);
		assertTrue(Deeper.preferences.getBoolean("Deeper-Initialed", false));
		assertEquals(8, ChannelDao.findAll().size());
		DataInitializer again = new DataInitializer();
		// The second run must notice the seeded data and leave the channel count at 8.
		again.run();
		assertEquals(8, ChannelDao.findAll().size());
	}
}
