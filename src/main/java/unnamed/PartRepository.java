/*
 * Static access to parts through the inherited EntityDao queries: a channel's parts in order, one
 * part by its id column, insertion, and removal of every row.
 */
package unnamed;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Part;

import java.util.List;

/**
 * Store of the channels' parts (table t_parts).
 */
public class PartRepository extends EntityDao {

	/**
	 * The parts of a channel, ascending by indexes. The list is mutable.
	 */
	public static List findPartsByChannel(long channelId) {
		return queryWithOptions(Part.class, false, "channel=?", new String[] { String.valueOf(channelId) }, null, null, "indexes asc", null);
	}

	public static Part getPart(long id) {
		return (Part) queryOne(Part.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static void save(Part part) {
		insert(part);
	}

	public static void clearParts() {
		// The table name comes from EntityMapper. The statement has no where clause, so it clears
		// the parts of every channel.
		Deeper.database.execSQL("delete from " + EntityMapper.getTableName(Part.class));
	}
}
