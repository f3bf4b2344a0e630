/*
 * Reads and writes Video rows, mostly grouped by part. It gives newest-first listings, the highest
 * stored id per part, and the oldest unstarred videos above a per-part cap.
 */
package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoDao extends EntityDao {

	public static List listVideos() {
		return queryWithOptions(Video.class, false, null, null, null, null, "id desc", null);
	}

	public static List listVideosByPart(Part part) {
		// A null part throws NullPointerException before any query runs.
		return queryWithOptions(Video.class, false, "part=?", new String[] { String.valueOf(part.id) }, null, null, "id desc", null);
	}

	public static int maxVideoIdByPart(long partId) {
		int maxId = 0;
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from " + EntityMapper.getTableName(Video.class) + " where part = ?", new String[] { String.valueOf(partId) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// For a part with no videos, max(id) is NULL and reads as 0; Math.max also keeps a
				// negative id from being returned.
				maxId = CursorUtils.getIntColumn(cursor, "c");
				maxId = Math.max(maxId, 0);
			}
			cursor.close();
		}
		return maxId;
	}

	public static Video findVideo(long id) {
		return (Video) queryOne(Video.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static List listOverflowVideos(long partId, int maxItems) {
		int count = 0;
		Cursor cursor = Deeper.database.rawQuery("select count(*) c from " + EntityMapper.getTableName(Video.class) + " where part=" + partId, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = CursorUtils.getIntColumn(cursor, "c");
			}
			cursor.close();
		}

		List list = new ArrayList();
		// At or under the cap nothing overflows, so the empty list returns and the second query is
		// skipped.
		if (count <= maxItems) {
			return list;
		}
		// Example: 130 videos with maxItems 100 give a limit of 30, taken lowest id first from the
		// unstarred rows. Starred rows count toward the total but are never returned, so fewer
		// than the excess may come back.
		list = queryWithOptions(Video.class, false, "starred != 1 and part=?", new String[] { String.valueOf(partId) }, null, null, "id asc", String.valueOf(count - maxItems));

		return list;
	}

	public static void saveVideo(Video video) {
		insert(video);
	}

	public static void updateVideo(Video video) {
		update(video);
	}

	public static void deleteVideo(Video video) {
		delete(video);
	}
}
