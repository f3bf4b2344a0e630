/*
 * Stores settings as Dictionary rows looked up by a type and key pair, with string values that the
 * numeric getters parse. Every read goes through getSetting, and every write through EntityDao's
 * insert, update or delete; addToLongSetting chains a read and a write.
 */
package unnamed;

import com.fenrenix.deeper.entity.Dictionary;

import java.util.Calendar;
import java.util.List;

public class DictionaryHelper extends EntityDao {

    @SuppressWarnings("unchecked")
    public static int getIntSetting(final String type, final String key, final int defaultValue) {
        String value = getSetting(type, key, null);
        try {
            if (value != null)
                return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static long getLongSetting(final String type, final String key, final long defaultValue) {
        String value = getSetting(type, key, null);
        try {
            if (value != null)
                return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static List listSettingsByType(final String type) {
        return queryWithOptions(Dictionary.class, false, "type=? ", new String[]{type}, null, null, null, null);
    }

    @SuppressWarnings("unchecked")
    public static void removeSetting(final String type, final String key) {
        Dictionary dict = (Dictionary) queryOne(Dictionary.class, "type=? and key=?", new String[]{type, key});
        if (dict != null) {
            delete(dict);
        }
    }

    @SuppressWarnings("unchecked")
    public static void putSetting(final String type, final String key, final String value) {
        Dictionary dict = (Dictionary) queryOne(Dictionary.class, "type=? and key=?", new String[]{type, key});
        if (dict != null) {
            dict.value = value;
            dict.updateAt = Calendar.getInstance();
            update(dict);
        } else {
            dict = new Dictionary();
            dict.type = type;
            dict.key = key;
            dict.value = value;
            dict.updateAt = Calendar.getInstance();
            insert(dict);
        }

    }

    @SuppressWarnings("unchecked")
    public static long addToLongSetting(final String type, final String key, final long value) {
        long total = getLongSetting(type, key, 0);
        total += value;
        putSetting(type, key, String.valueOf(total));
        return total;
    }

    @SuppressWarnings("unchecked")
    public static void putSettingIfAbsent(final String type, final String key, final String value) {
        // The match includes value, so an existing row with the same type and key but a different
        // value does not stop the insert, and a second row is added.
        Dictionary oldDict = (Dictionary) queryOne(Dictionary.class, "type=? and key=? and value=?", new String[]{type, key, value});
        if (oldDict == null) {
            Dictionary dict = new Dictionary();
            dict.type = type;
            dict.key = key;
            dict.value = value;
            dict.updateAt = Calendar.getInstance();
            insert(dict);
        }
    }

    @SuppressWarnings("unchecked")
    public static String getSetting(final String type, final String key, final String defaultValue) {
        Dictionary dict = (Dictionary) queryOne(Dictionary.class, "type=? and key=?", new String[]{type, key});
        if (dict != null)
            return dict.value;
        return defaultValue;
    }

}
