/*
 * Stores splash rows and sorts them by their expire value against the current clock in
 * milliseconds: rows with expire at or before now count as expired, and rows after now count as
 * active.
 */
package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Splash;

import java.util.List;

public class SplashDao extends EntityDao {

	public static Splash findSplash(long id) {
		return (Splash) queryOne(Splash.class, "id=?", new String[] { String.valueOf(id) });
	}

	public static void saveSplash(Splash splash) {
		insert(splash);
	}

	public static void deleteSplash(Splash splash) {
		delete(splash);
	}

	public static List listExpiredSplashes() {
		return queryWithOptions(Splash.class, false, "expire<=?", new String[] { String.valueOf(System.currentTimeMillis()) }, null, null, "id desc", null);
	}

	public static Splash findActiveSplash() {
		// Ordered newest id first with a limit of one, so the highest-id unexpired splash is
		// chosen; null comes back when there is none.
		List list = queryWithOptions(Splash.class, false, "expire>?", new String[] { String.valueOf(System.currentTimeMillis()) }, null, null, "id desc", "1");
		if (list != null && list.size() > 0)
			return (Splash) list.get(0);
		else
			return null;
	}

	public static int maxSplashId() {
		int maxId = 0;
		Cursor cursor = Deeper.database.rawQuery("select max(id) c from " + EntityMapper.getTableName(Splash.class), null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				maxId = CursorUtils.getIntColumn(cursor, "c");
				// max(id) over an empty table is NULL, which getIntColumn turns into 0.
				maxId = Math.max(maxId, 0);
			}
			cursor.close();
		}
		return maxId;
	}
}
