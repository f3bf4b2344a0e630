/*
 * Orders Part objects by their indexes field in ascending order, for sorting raw lists; the stored
 * activity plays no part in comparing.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VideosActivity;

import java.util.Comparator;

public class PartIndexComparator4 implements Comparator {

    final VideosActivity videosActivity;

    public PartIndexComparator4(VideosActivity activity) {
        this.videosActivity = activity;
    }

    public int compareIndexes(Part left, Part right) {
        // E.g. indexes 2 and 5 give -3, so 2 sorts first.
        return left.indexes - right.indexes;
    }

    public int compare(Object left, Object right) {
        return compareIndexes((Part) left, (Part) right);
    }

}
