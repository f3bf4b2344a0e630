/*
 * Static data access for Category rows, built on the EntityDao query and insert helpers and on the
 * shared database for deletes.
 */
package unnamed;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Category;

import java.util.List;

public class CategoryDao extends EntityDao {

	public static Category findById(long id) {
		return (Category) queryOne(Category.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static List findByChannelAndParent(long channel, long parent) {
		// Both ids are bound as text arguments, and the results come highest id first.
		return queryWithOptions(Category.class, false, "channel=? and parent=?", new String[] { String.valueOf(channel), String.valueOf(parent) }, null, null, "id desc", null);
	}

	public static void save(Category entity) {
		insert(entity);
	}

	public static void deleteByChannel(long channel) {
		// Removes all categories of the given channel in one statement, with the channel bound as
		// an argument.
		Deeper.database.execSQL("delete from " + EntityMapper.getTableName(Category.class) + " where channel=?", new Object[] { channel });
	}
}
