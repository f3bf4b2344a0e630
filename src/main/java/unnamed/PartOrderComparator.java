/*
 * Comparator that orders Part objects ascending by their indexes field using subtraction. For
 * example, indexes 3 and 5 compare as -2, so 3 sorts first; non-Part arguments throw
 * ClassCastException.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VotesActivity;

import java.util.Comparator;

public class PartOrderComparator implements Comparator {

    final VotesActivity activity;

    public PartOrderComparator(VotesActivity activity) {
        this.activity = activity;
    }

    public int comparePart(Part part, Part anotherPart) {
        return part.indexes-anotherPart.indexes;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePart((Part) lhs, (Part) rhs);
    }

}
