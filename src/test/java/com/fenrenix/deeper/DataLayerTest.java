/*
 * Robolectric tests of the data layer against the app's database. They cover table SQL built from
 * entity annotations, insert, update and delete through EntityDao, article and picture queries,
 * and the dictionary-backed settings.
 */
package com.fenrenix.deeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Picture;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ArticleDao;
import unnamed.ChannelDao;
import unnamed.DictionaryHelper;
import unnamed.EntityDao;
import unnamed.EntityMapper;
import unnamed.PictureDao;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void tableComesFromTheAnnotations() {
		String sql = EntityMapper.createTableSql(Part.class);
		// The two spaces after EXISTS are part of the generated SQL, so the prefix must match them
		// exactly.
		assertTrue(sql, sql.startsWith("CREATE TABLE IF NOT EXISTS  t_parts ("));
		assertTrue(sql, sql.contains("identity INTEGER PRIMARY KEY AUTOINCREMENT"));
		assertTrue(sql, sql.contains("channel INTEGER") && sql.contains("name TEXT") && sql.contains("indexes INTEGER"));
		assertTrue(EntityMapper.getColumnNames(Dictionary.class).length == 6);
	}

	@Test
	public void saveFindUpdateDelete() {
		Channel channel = new Channel();
		channel.id = 501;
		channel.title = "Sport";
		channel.type = "article";
		ChannelDao.save(channel);
		// Saving writes the autoincrement identity back into the object, apart from the id field
		// set above.
		assertTrue(channel.identity > 0);

		Channel found = ChannelDao.findById(501);
		assertEquals("Sport", found.title);
		// A subtitle that was never set reads back empty rather than null.
		assertEquals("", found.subtitle);

		found.title = "Games";
		// update and delete return the number of rows affected, which is one here.
		assertEquals(1, EntityDao.update(found));
		assertEquals("Games", ChannelDao.findById(501).title);

		assertEquals(1, EntityDao.delete(found));
		assertNull(ChannelDao.findById(501));
	}

	@Test
	public void anArticleIsUpdatedInPlaceAndRemovedOrDeletedForGood() {
		Article article = new Article();
		article.id = 1299;
		article.title = "Draft";
		ArticleDao.insertArticle(article);
		article.title = "Final";
		article.starred = true;
		ArticleDao.updateArticle(article);
		assertEquals("Final", ArticleDao.getArticle(1299).title);
		assertEquals(1299, ((Article) ArticleDao.getStarredArticles().get(0)).id);
		// removeArticle and deleteArticle both make getArticle return null. The article is
		// inserted again to check deleteArticle on its own.
		ArticleDao.removeArticle(article);
		assertNull(ArticleDao.getArticle(1299));

		ArticleDao.insertArticle(article);
		ArticleDao.deleteArticle(article);
		assertNull(ArticleDao.getArticle(1299));
	}

	@Test
	public void picturesBeyondTheLimitAreCountedInTheirOwnChannel() {
		for (int i = 0; i < 5; i++) {
			Picture picture = new Picture();
			picture.id = 1390 + i;
			// Pictures 1390 and 1391 go to channel 501 and 1392 to 1394 to channel 502, with
			// created values "0" to "4".
			picture.channel = i < 2 ? 501 : 502;
			picture.created = String.valueOf(i);
			PictureDao.savePicture(picture);
		}
		assertEquals(0, PictureDao.listOverflowPictures(501, 2).size());
		// With a limit of 2, channel 501 has nothing over it. Channel 502's three pictures leave
		// one over, and it is 1392, the one with the lowest created value.
		assertEquals(1, PictureDao.listOverflowPictures(502, 2).size());
		assertEquals(1392, ((Picture) PictureDao.listOverflowPictures(502, 2).get(0)).id);
	}

	@Test
	public void settingsAndCalendarsRoundTrip() {
		DictionaryHelper.putSetting("hint", "7", "3");
		// addToLongSetting adds 2 to the stored "3" and returns 5, which the int getter then reads
		// back.
		assertEquals(5, DictionaryHelper.addToLongSetting("hint", "7", 2));
		assertEquals(5, DictionaryHelper.getIntSetting("hint", "7", 0));
		Dictionary dict = (Dictionary) EntityDao.queryOne(Dictionary.class, "type=? and key=?", new String[] { "hint", "7" });
		// Writing a setting stamps updateAt with the current time. One minute of slack allows for
		// a slow run.
		assertTrue(Math.abs(dict.updateAt.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) < 60000);
		DictionaryHelper.removeSetting("hint", "7");
		assertEquals(0, DictionaryHelper.getIntSetting("hint", "7", 0));
	}
}
