/*
 * Static data access for Headline rows, built on EntityDao's generic insert, update, delete and
 * query helpers. The list queries filter by channel or starred flag and sort by id descending.
 * loadOverflow is the exception: it counts a channel's rows with raw SQL and returns the oldest
 * rows beyond a limit. toPicture copies a stored headline's fields into a new Picture.
 */
package unnamed;

import android.database.Cursor;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.entity.Picture;

import java.util.ArrayList;
import java.util.List;

public class ArticleRepository extends EntityDao {

    public static void update(Headline headline) {
        update((BaseEntity) headline);
    }

    public static Headline findById(long headlineId) {
        return (Headline) queryOne(Headline.class, "id=?",
                new String[]{String.valueOf(headlineId)});
    }

    public static List loadStarred() {
        return queryWithOptions(Headline.class, false, "starred=1",
                new String[]{}, null, null, "id desc", null);
    }

    /**
     * Returns the newest six headlines of a channel by id; the row limit is passed as the string
     * "6".
     */
    public static List loadByChannel(long channelId) {
        return queryWithOptions(Headline.class, false, "channel=?",
                new String[]{String.valueOf(channelId)}, null, null, "id desc",
                "6");
    }

    /**
     * Counts first so it can fetch exactly the surplus. With 10 rows and a limit of 6, it returns
     * the 4 smallest ids in ascending order; with 6 or fewer rows, it returns an empty list
     * without a second query.
     */
    public static List loadOverflow(long channelId, int limit) {
        int count = 0;
        // channelId is a long and is concatenated straight into the SQL text.
        Cursor cursor = Deeper.database.rawQuery("select count(*) c from "
                + EntityMapper.getTableName(Headline.class)
                + " where channel=" + channelId, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = CursorUtils.getIntColumn(cursor, "c");
            }
            // The cursor is closed before the second query; a null cursor leaves count at 0, which
            // yields an empty list.
            cursor.close();
        }
        List<Headline> headlines = new ArrayList<Headline>();
        if (count <= limit) {
            return headlines;
        }
        headlines = queryWithOptions(Headline.class, false, " channel=?",
                new String[]{String.valueOf(channelId)}, null, null, "id asc",
                String.valueOf(count - limit));
        return headlines;
    }

    public static void delete(Headline headline) {
        delete((BaseEntity) headline);
    }

    public static void save(Headline headline) {
        insert((BaseEntity) headline);
    }

    /**
     * Relies on findById finding the row; a null result throws on the first field read below.
     */
    public static Picture toPicture(long headlineId) {
        Headline headline = findById(headlineId);
        Picture picture = new Picture();
        picture.id = headline.id;
        picture.title = headline.title;
        picture.author = headline.author;
        picture.source = headline.source;
        picture.description = headline.description;
        picture.thumb = headline.thumb;
        picture.content = headline.content;
        picture.created = headline.created;
        return picture;
    }
}
