/*
 * Builds and rebuilds the SQLite schema from the entity classes in TABLES, with EntityMapper
 * turning each class into its CREATE TABLE statement. A new database gets every table inside one
 * transaction. On upgrade, each table is dropped, ContentSplitter is cleared and the tables are
 * created again. The shared preferences held in Deeper.preferences are then wiped, except for a
 * non-empty Register-Token value. Errors are logged and not rethrown, so a failed create or
 * upgrade does not reach the caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.Category;
import com.fenrenix.deeper.entity.Channel;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.Dictionary;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.MagicEntity;
import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.entity.Product;
import com.fenrenix.deeper.entity.Provider;
import com.fenrenix.deeper.entity.Splash;
import com.fenrenix.deeper.entity.Video;
import com.fenrenix.deeper.entity.Vote;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Tables are created and dropped in this order. Every class needs a TypeLabel annotation, or
	 * getTableName throws. An entity not listed here gets no table.
	 */
	public static Class[] TABLES = new Class[] { Splash.class, Channel.class, Part.class, Category.class, Headline.class, Article.class, Picture.class, Product.class, Video.class, Dictionary.class, Vote.class, Contact.class,Provider.class, MagicEntity.class };

	private final String TAG = DatabaseHelper.class.getSimpleName();

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	private void createTables(SQLiteDatabase db) {
		try {
			// All CREATE statements share one transaction, so if any of them throws,
			// setTransactionSuccessful is skipped and the batch is not committed.
			db.beginTransaction();

			// 遍历表结构，创建表
			for (Class entityClass : TABLES) {
				db.execSQL(EntityMapper.createTableSql(entityClass));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "Create Database Failed! ", e);
		} finally {
			db.endTransaction();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// 遍历表结构，删除表
			for (Class entityClass : TABLES) {
				// Each drop has its own try, so one table failing to drop does not stop the rest
				// from being dropped.
				try {
					db.execSQL("DROP TABLE  IF EXISTS " + EntityMapper.getTableName(entityClass));
				} catch (SQLException e) {
					Log.e(TAG, "Drop Database Table Failed! ", e);
				}
			}

			ContentSplitter.clear();
			
			// 重新创建表
			createTables(db);
			
			// 清除SharePreference的设置
			SharedPreferences.Editor editor = Deeper.preferences.edit();
			// The token is read before clear() so it can be written back into the emptied
			// preferences; an empty token is not restored.
			String token = Deeper.preferences.getString("Register-Token", "");
			editor.clear();
			editor.commit();
			// A second editor writes the token back once the clear has been committed.
			editor = Deeper.preferences.edit();
			if (token.length() > 0){
				editor.putString("Register-Token", token);
			}
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, "Update Database Failed! ", e);
		}
	}
}
