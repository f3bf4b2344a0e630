/*
 * Static data-access helpers that store BaseEntity objects in the app database, one table per
 * entity class. EntityMapper supplies each class's table name, columns and CREATE statement, and
 * converts entities to and from ContentValues and cursors. Rows are matched on the identity
 * column. Every public method except updateColumn first calls ensureTable, which creates a class's
 * table once per process.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntityDao {

    private static final String TAG = EntityDao.class.getSimpleName();
    /**
     * Classes whose CREATE statement has already run in this process; shared by every call.
     */
    private static Set entityTables = new HashSet();

    public static long insert(BaseEntity entity) {
        ensureTable(entity.getClass());
        ContentValues values = new ContentValues();
        EntityMapper.toContentValues(entity, values);
        // insertOrThrow raises SQLException on failure rather than returning -1, so identity is
        // set only after a successful insert.
        long rowId = Deeper.database.insertOrThrow(EntityMapper.getTableName(entity.getClass()), null, values);
        entity.identity = rowId;
        return rowId;
    }

    public static Object queryOne(Class clazz, String selection, String[] selectionArgs) {
        ensureTable(clazz);

        Cursor cursor = Deeper.database.query(EntityMapper.getTableName(clazz), EntityMapper.getColumnNames(clazz), selection, selectionArgs, null, null, null);
        Object entity = null;
        // An empty result returns null without creating an object.
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            cursor.close();
            return entity;
        }

        try {
            // The class needs a no-argument constructor. If construction fails, null is returned;
            // if mapping fails, the partly filled object is returned; both errors are logged.
            entity = clazz.newInstance();
            EntityMapper.fromCursor(entity, cursor);
        } catch (Exception ex) {
            Log.e(EntityDao.class.getSimpleName(), ex.getLocalizedMessage(), ex);
        }

        cursor.close();
        return entity;
    }

    public static List queryAll(Class clazz) {
        ensureTable(clazz);

        Cursor cursor = Deeper.database.query(EntityMapper.getTableName(clazz), EntityMapper.getColumnNames(clazz), null, null, null, null, null);
        return parseCursor(clazz, cursor);
    }

    /**
     * Builds one entity per row. A row that fails to map is logged and skipped, so the list can be
     * shorter than the cursor.
     */
    private static List parseCursor(Class clazz, Cursor cursor) {
        List entities = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                try {
                    Object entity = clazz.newInstance();
                    EntityMapper.fromCursor(entity, cursor);
                    entities.add(entity);
                } catch (Exception ex) {
                    Log.e(EntityDao.class.getSimpleName(), ex.getLocalizedMessage(), ex);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();

        return entities;
    }

    public static List queryWithOptions(Class clazz, boolean distinct, String selection, String[] selectionArgs, String groupBy, String having, String orderBy,
                                        String limit) {
        ensureTable(clazz);

		// Each option goes straight to SQLiteDatabase.query; a null option is left out of the SQL,
		// and limit is a string such as "20".
		Cursor cursor = Deeper.database.query(distinct, EntityMapper.getTableName(clazz), EntityMapper.getColumnNames(clazz), selection, selectionArgs, groupBy, having,
                orderBy, limit);
        return parseCursor(clazz, cursor);
    }

    public static int update(BaseEntity entity) {
        ensureTable(entity.getClass());
        ContentValues values = new ContentValues();
        EntityMapper.toContentValues(entity, values);
        // Rewrites every mapped column of the row whose identity matches. It returns the number of
        // rows changed, which is 0 when none match.
        return Deeper.database.update(EntityMapper.getTableName(entity.getClass()), values, "identity=?", new String[] { String.valueOf(entity.identity) });
    }

    /**
     * Writes one column of the entity's row, leaving the others as they stand; for a path saved
     * after a download, while a sync may have replaced the rest of the row.
     */
    public static int updateColumn(BaseEntity entity, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // This method skips ensureTable, so the table must already exist.
        return Deeper.database.update(EntityMapper.getTableName(entity.getClass()), values, "identity=?", new String[] { String.valueOf(entity.identity) });
    }

    private static void ensureTable(Class clazz) {
        if (!entityTables.contains(clazz)) {
            try {
                // A failed CREATE is only logged. The class is still added to the set, so the
                // statement is not tried again in this process.
                Deeper.database.execSQL(EntityMapper.createTableSql(clazz));
            } catch (SQLException ex) {
                Log.e(TAG, "Create Database Failed! ", ex);
            }
            entityTables.add(clazz);
        }
    }

    public static int delete(BaseEntity entity) {
        ensureTable(entity.getClass());
        // Returns how many rows were deleted.
        return Deeper.database.delete(EntityMapper.getTableName(entity.getClass()), "identity=?", new String[] { String.valueOf(entity.identity) });
    }
}
