/*
 * Reads and writes Vote rows, mostly grouped by part. It gives newest-first listings, the highest
 * stored id per part, and the votes above a per-part cap.
 */
package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Vote;

import java.util.ArrayList;
import java.util.List;

public class VoteDao extends EntityDao {

	public static List listVotes() {
		return queryWithOptions(Vote.class, false, null, null, null, null, "id desc", null);
	}

	public static Vote findVote(long id) {
		return (Vote) queryOne(Vote.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static List listVotesByPart(long part, int maxItems) {
		// maxItems becomes the limit string, so at most that many of the part's newest votes come
		// back.
		return queryWithOptions(Vote.class, false, "part=?", new String[] { String.valueOf(part) }, null, null, "id desc", String.valueOf(maxItems));
	}

	public static void saveVote(Vote vote) {
		insert(vote);
	}

	public static int maxVoteIdByPart(long partId) {
		int maxId = 0;
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from " + EntityMapper.getTableName(Vote.class) + " where part = ?", new String[] { String.valueOf(partId) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				maxId = CursorUtils.getIntColumn(cursor, "c");
				// A part with no votes gives NULL for max(id), which is returned as 0.
				maxId = Math.max(maxId, 0);
			}
			cursor.close();
		}
		return maxId;
	}

	public static List listOverflowVotes(long partId, int maxItems) {
		int count = 0;
		Cursor cursor = Deeper.database.rawQuery("select count(*) c from " + EntityMapper.getTableName(Vote.class) + " where part=" + partId, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = CursorUtils.getIntColumn(cursor, "c");
			}
			cursor.close();
		}

		List list = new ArrayList();
		// While the count stays within maxItems, an empty list returns and no second query runs.
		if (count <= maxItems) {
			return list;
		}
		// Unlike the video version, starred rows are not excluded; for example, 105 votes with
		// maxItems 100 return the 5 lowest ids.
		list = queryWithOptions(Vote.class, false, " part=?", new String[] { String.valueOf(partId) }, null, null, "id asc", String.valueOf(count - maxItems));

		return list;
	}

	public static void updateVote(Vote vote) {
		update(vote);
	}

	public static void deleteVote(Vote vote) {
		delete(vote);
	}
}
