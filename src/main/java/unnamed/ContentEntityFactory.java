/*
 * Provides static data access for MagicEntity rows, built on EntityDao's insert, update, delete
 * and query helpers and on raw SQL against Deeper.database. Every lookup filters by id or by part.
 * listByPart returns rows newest id first, while the excess query walks ids oldest first so that
 * trimming a part keeps its latest rows.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.MagicEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentEntityFactory extends EntityDao {
	public static void save(MagicEntity _entity) {
		insert(_entity);
	}
	
	public static ContentEntity findContent(MagicEntity _entity) {
		String selection = "id=?";
		String[] selectionArgs = {  String.valueOf(_entity.id) };
		// The queried class comes from the entity itself; the cast fails if getEntityClass names a
		// class that is not a ContentEntity.
		return (ContentEntity) queryOne(_entity.getEntityClass(), selection, selectionArgs);
	}
	
	public static void update(MagicEntity _entity) {
		// The cast to BaseEntity selects the inherited overload instead of calling this method
		// again; delete below relies on the same cast.
		update((BaseEntity) _entity);
	}
	
	public static void delete(MagicEntity _entity) {
		delete((BaseEntity) _entity);
	}
	
	public static int maxIdByPart(long _part) {
		int max = 0;
		SQLiteDatabase db = Deeper.database;
		String sql = "select max(id) c from " + EntityMapper.getTableName(MagicEntity.class)
				+ " where part = ?";
		String[] selectionArgs = { "" + _part };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			if (cursor.moveToFirst())
				max = Math.max(CursorUtils.getIntColumn(cursor, "c"), 0);
			cursor.close();
		}
		return max;
	}
	
	public static List listByPart(long _part) {
		String selection = "part=?";
		String[] selectionArgs = { "" + _part };
		String sortOrder = "id desc";
		return queryWithOptions(MagicEntity.class, false, selection, selectionArgs, null, null, sortOrder, null);
	}
	
	/**
	 * Returns the oldest rows beyond _limit. For example, 25 rows with a limit of 20 give the 5
	 * oldest.
	 */
	public static List listExcessByPart(long _part, int _limit) {
		SQLiteDatabase db = Deeper.database;
		String sql = "select count(*) c from " + EntityMapper.getTableName(MagicEntity.class)
				+ " where part=" + _part;
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToFirst())
				count = CursorUtils.getIntColumn(cursor, "c");
			cursor.close();
		}
		List ret = new ArrayList();
		// Nothing is queried when the count is at most _limit, and an empty list comes back.
		if (count > _limit) {
			String selection = "part=?";
			String[] selectionArgs = { "" + _part };
			String sortOrder = "id asc";
			String limit = String.valueOf(count - _limit);
			ret = queryWithOptions(MagicEntity.class, false, 
					selection, selectionArgs, null, null, sortOrder, limit);
					
		}
		return ret;
	} 
	
	public static MagicEntity findById(long _id) {
		String selection = "id=?";
		String[] selectionArgs = { "" + _id };
		return (MagicEntity) queryOne(MagicEntity.class, selection, selectionArgs);
	}
}
