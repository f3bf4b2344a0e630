/*
 * Comparator that orders Part objects by their indexes field, in ascending order.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;

import java.util.Comparator;

public class PartIndexComparator implements Comparator {

    final ArticlesActivity activity;

    public PartIndexComparator(ArticlesActivity activity) {
        this.activity = activity;
    }

    public int compareIndexes(Part left, Part right) {
        // The sign of the difference gives the order; for example, 3 and 5 give -2, so the left
        // part comes first.
        return left.indexes - right.indexes;
    }

    public int compare(Object left, Object right) {
        return compareIndexes((Part) left, (Part) right);
    }

}
