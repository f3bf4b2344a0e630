/*
 * Static data access for Channel rows: reads one by id or all at once, inserts one, or wipes the
 * table.
 */
package unnamed;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Channel;

import java.util.List;

public class ChannelDao extends EntityDao {

	public static Channel findById(long id) {
		return (Channel) queryOne(Channel.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static List findAll() {
		// There is no filter, so every channel comes back, lowest indexs first.
		return queryWithOptions(Channel.class, false, null, null, null, null, "indexs asc", null);
	}

	public static void save(Channel entity) {
		insert(entity);
	}

	public static void deleteAll() {
		Deeper.database.execSQL("delete from " + EntityMapper.getTableName(Channel.class));
	}
}
