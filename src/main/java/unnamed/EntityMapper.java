package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Maps public fields marked with FieldMarker to table columns by reflection. The TypeLabel annotation
 * supplies the table name.
 */
public class EntityMapper {

	private static final String TAG = EntityMapper.class.getSimpleName();

	/**
	 * Throws IllegalStateException when the class has no TypeLabel annotation.
	 */
	public static String getTableName(Class type) {
		TypeLabel table = (TypeLabel) type.getAnnotation(TypeLabel.class);
		if (table == null)
			throw new IllegalStateException("Need TypeLabel Annotation!");
		return table.label();
	}

	/** 驼峰字段名转为下划线列名 */
	private static String toColumnName(String src) {
		// For example, "createdAt" becomes "created_at". A leading capital gives a leading
		// underscore, so "Id" becomes "_id".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < src.length(); ++i) {
			char ch = src.charAt(i);
			if (Character.isUpperCase(ch)) {
				sb.append('_');
			}
			sb.append(Character.toLowerCase(ch));
		}
		return sb.toString();
	}

	/** 对象字段写入 ContentValues，跳过 identity */
	public static void toContentValues(Object obj, ContentValues values) {
		// Only public fields are visited. identity is left out so that SQLite assigns it on
		// insert.
		for (Field f : obj.getClass().getFields()) {
			FieldMarker marker = f.getAnnotation(FieldMarker.class);
			String name = f.getName();
			if (marker == null || name.equals("identity"))
				continue;

			String column = toColumnName(name);
			Class fieldType = f.getType();
			try {
				if (fieldType.equals(int.class)) {
					values.put(column, f.getInt(obj));
				} else if (fieldType.equals(long.class)) {
					values.put(column, f.getLong(obj));
				} else if (fieldType.equals(boolean.class)) {
					values.put(column, f.getBoolean(obj));
				} else if (fieldType.equals(float.class)) {
					values.put(column, f.getFloat(obj));
				} else if (fieldType.equals(String.class)) {
					values.put(column, (String) f.get(obj));
				} else if (fieldType.equals(Calendar.class)) {
					Calendar calendar = (Calendar) f.get(obj);
					// A null Calendar leaves the column out of values entirely. Field types not
					// handled here are skipped silently.
					if (calendar != null) {
						values.put(column, calendar.getTimeInMillis());
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "OR-Mapping failed.", e);
			}
		}
	}

	/** 从 Cursor 当前行读取对象字段 */
	public static void fromCursor(Object obj, Cursor cursor) {
		// Unlike toContentValues, identity is read back too. Calendar columns hold epoch
		// milliseconds.
		for (Field f : obj.getClass().getFields()) {
			if (f.getAnnotation(FieldMarker.class) == null)
				continue;

			Class fieldType = f.getType();
			int index = cursor.getColumnIndex(toColumnName(f.getName()));
			try {
				if (fieldType.equals(Calendar.class)) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(cursor.getLong(index));
					f.set(obj, calendar);
				} else if (fieldType.equals(int.class)) {
					f.setInt(obj, cursor.getInt(index));
				} else if (fieldType.equals(long.class)) {
					f.setLong(obj, cursor.getLong(index));
				} else if (fieldType.equals(boolean.class)) {
					f.setBoolean(obj, cursor.getInt(index) == 1);
				} else if (fieldType.equals(float.class)) {
					f.setFloat(obj, cursor.getFloat(index));
				} else if (fieldType.equals(String.class)) {
					String value = cursor.getString(index);
					// NULL text reads back as an empty string, so loaded String fields are never
					// null.
					if (value == null)
						value = "";
					f.set(obj, value);
				}
			} catch (Exception e) {
				Log.e(TAG, "RO-Mapping failed.", e);
			}
		}
	}

	public static String[] getColumnNames(Class type) {
		List<String> names = new ArrayList<String>();
		// Names are built the same way as in the mapping methods, so they match the table columns.
		for (Field f : type.getFields()) {
			if (f.getAnnotation(FieldMarker.class) != null) {
				names.add(toColumnName(f.getName()));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Column order follows getFields order. identity becomes an autoincrementing primary key. int,
	 * long, boolean and Calendar all map to INTEGER. Example: "CREATE TABLE IF NOT EXISTS  t
	 * (identity INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);"
	 */
	public static String createTableSql(Class type) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("CREATE TABLE IF NOT EXISTS  %s (", getTableName(type)));
		boolean first = true;

		for (Field f : type.getFields()) {
			if (f.getAnnotation(FieldMarker.class) == null)
				continue;

			if (first)
				first = false;
			else
				sb.append(",");

			if (f.getName().equals("identity")) {
				sb.append("identity INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				Class fieldType = f.getType();

				sb.append(toColumnName(f.getName()));

				if (fieldType.equals(int.class) || fieldType.equals(long.class)) {
					sb.append(" INTEGER");
				} else if (fieldType.equals(boolean.class)) {
					sb.append(" INTEGER");
				} else if (fieldType.equals(Calendar.class)) {
					sb.append(" INTEGER");
				} else if (fieldType.equals(String.class)) {
					sb.append(" TEXT");
				} else if (fieldType.equals(float.class)) {
					sb.append(" REAL");
				} else {
					// With assertions off, a field of any other type becomes a column with no
					// declared type.
					assert false;
				}
			}
		}
		sb.append(");");
		return sb.toString();
	}
}
