/*
 * Converts between entity objects and SQLite rows by reflecting over public fields that carry
 * FieldMarker. Each camelCase field name maps to a lower-case, underscore-separated column.
 * createTableSql and getColumnNames define the columns, toContentValues fills a write from an
 * object, and fromCursor fills an object from the cursor's current row. All four walk getFields()
 * and use toColumnName, so a field has the same column name in each. The field named identity
 * becomes the auto-increment primary key and is left out of ContentValues.
 */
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
	private static String toColumnName(String fieldName) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fieldName.length(); ++i) {
			char ch = fieldName.charAt(i);
			// Example: createdAt becomes created_at; a leading capital also gets an underscore, so
			// URL becomes _u_r_l.
			if (Character.isUpperCase(ch)) {
				sb.append('_');
			}
			sb.append(Character.toLowerCase(ch));
		}
		return sb.toString();
	}

	/** 对象字段写入 ContentValues，跳过 identity */
	public static void toContentValues(Object entity, ContentValues values) {
		for (Field field : entity.getClass().getFields()) {
			FieldMarker marker = field.getAnnotation(FieldMarker.class);
			String name = field.getName();
			// identity is left out so that its INTEGER PRIMARY KEY AUTOINCREMENT column is filled
			// by the database.
			if (marker == null || name.equals("identity"))
				continue;

			String column = toColumnName(name);
			Class fieldType = field.getType();
			try {
				if (fieldType.equals(int.class)) {
					values.put(column, field.getInt(entity));
				} else if (fieldType.equals(long.class)) {
					values.put(column, field.getLong(entity));
				} else if (fieldType.equals(boolean.class)) {
					// SQLite stores the boolean as 1 or 0 in its INTEGER column, which matches the
					// == 1 test in fromCursor.
					values.put(column, field.getBoolean(entity));
				} else if (fieldType.equals(float.class)) {
					values.put(column, field.getFloat(entity));
				} else if (fieldType.equals(String.class)) {
					values.put(column, (String) field.get(entity));
				} else if (fieldType.equals(Calendar.class)) {
					Calendar calendar = (Calendar) field.get(entity);
					// For a null Calendar no key is put, so a write using these values leaves that
					// column untouched; otherwise the value is stored as epoch milliseconds.
					if (calendar != null) {
						values.put(column, calendar.getTimeInMillis());
					}
				}
			} catch (Exception e) {
				// A failure on one field is logged and the loop moves on to the next field.
				Log.e(TAG, "OR-Mapping failed.", e);
			}
		}
	}

	/** 从 Cursor 当前行读取对象字段 */
	public static void fromCursor(Object entity, Cursor cursor) {
		for (Field field : entity.getClass().getFields()) {
			if (field.getAnnotation(FieldMarker.class) == null)
				continue;

			Class fieldType = field.getType();
			// The column is found by the same name conversion used for writing, so a field named
			// createdAt reads column created_at.
			int index = cursor.getColumnIndex(toColumnName(field.getName()));
			try {
				if (fieldType.equals(Calendar.class)) {
					// Each Calendar field gets a new Calendar rebuilt from the milliseconds stored
					// by toContentValues.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(cursor.getLong(index));
					field.set(entity, calendar);
				} else if (fieldType.equals(int.class)) {
					field.setInt(entity, cursor.getInt(index));
				} else if (fieldType.equals(long.class)) {
					field.setLong(entity, cursor.getLong(index));
				} else if (fieldType.equals(boolean.class)) {
					// Only a stored 1 reads as true; 0 or any other number gives false.
					field.setBoolean(entity, cursor.getInt(index) == 1);
				} else if (fieldType.equals(float.class)) {
					field.setFloat(entity, cursor.getFloat(index));
				} else if (fieldType.equals(String.class)) {
					String value = cursor.getString(index);
					// A NULL text column becomes an empty string rather than a null String field.
					if (value == null)
						value = "";
					field.set(entity, value);
				}
			} catch (Exception e) {
				Log.e(TAG, "RO-Mapping failed.", e);
			}
		}
	}

	/**
	 * Lists the same marked fields as createTableSql, including identity, whose converted name
	 * stays identity.
	 */
	public static String[] getColumnNames(Class type) {
		List<String> names = new ArrayList<String>();
		for (Field field : type.getFields()) {
			if (field.getAnnotation(FieldMarker.class) != null) {
				names.add(toColumnName(field.getName()));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public static String createTableSql(Class type) {
		StringBuffer sb = new StringBuffer();
		// Example: a class labelled t with the fields identity and then title builds "CREATE TABLE
		// IF NOT EXISTS  t (identity INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT);".
		sb.append(String.format("CREATE TABLE IF NOT EXISTS  %s (", getTableName(type)));
		boolean first = true;

		for (Field field : type.getFields()) {
			if (field.getAnnotation(FieldMarker.class) == null)
				continue;

			// The first column gets no leading comma; each later column is preceded by one.
			if (first)
				first = false;
			else
				sb.append(",");

			if (field.getName().equals("identity")) {
				sb.append("identity INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				Class fieldType = field.getType();

				sb.append(toColumnName(field.getName()));

				// int, long, boolean and Calendar all become INTEGER columns, with Calendar held
				// as milliseconds.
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
					assert false;
				}
			}
		}
		sb.append(");");
		return sb.toString();
	}
}
