/*
 * Reads an int column from the cursor's current row, giving 0 when it holds SQL NULL.
 */
package unnamed;

import android.database.Cursor;

public class CursorUtils {
	
	public static int getIntColumn(Cursor cursor, String column) {
		int value = 0;
		if (!cursor.isNull(cursor.getColumnIndex(column)))
			value = cursor.getInt(cursor.getColumnIndex(column));
		return value;
	}
}
