package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * Static queries and writes for Picture rows through the EntityDao helpers.
 */
public class PictureDao extends EntityDao {

	public static List listPicturesByChannel(long channelId) {
		// Newest first by id.
		return queryWithOptions(Picture.class, false, "channel=?", new String[] { String.valueOf(channelId) }, null, null, "id desc", null);
	}

	public static int maxPictureIdByChannel(long channelId) {
		int maxId = 0;
		// max(id) is NULL when the channel has no pictures. getIntColumn reads that as 0, so the
		// result is 0 for an empty channel and never negative.
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from " + EntityMapper.getTableName(Picture.class) + " where channel = ?", new String[] { String.valueOf(channelId) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				maxId = CursorUtils.getIntColumn(cursor, "c");
				maxId = Math.max(maxId, 0);
			}
			cursor.close();
		}
		return maxId;
	}

	public static Picture findPicture(long id) {
		return (Picture) queryOne(Picture.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static List listOverflowPictures(long channelId, int maxItems) {
		int count = 0;
		Cursor cursor = Deeper.database.rawQuery("select count(*) c from " + EntityMapper.getTableName(Picture.class) + " where channel = ?", new String[] { String.valueOf(channelId) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = CursorUtils.getIntColumn(cursor, "c");
			}
			cursor.close();
		}

		List list = new ArrayList();
		// When the count is within maxItems, an empty list is returned and no second query runs.
		if (count <= maxItems) {
			return list;
		}
		// Oldest first by created, starred ones skipped, limited to the channel's excess. For
		// example, a count of 120 with maxItems 100 gives at most 20 rows.
		list = queryWithOptions(Picture.class, false, "starred != 1 and channel =?", new String[] { String.valueOf(channelId) }, null, null, "created asc", String.valueOf(count - maxItems));

		return list;
	}

	public static void savePicture(Picture pic) {
		insert(pic);
	}

	public static void updatePicture(Picture pic) {
		update(pic);
	}

	public static void deletePicture(Picture pic) {
		delete(pic);
	}
}
