package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VotesActivity;

import java.util.Comparator;

public class PartOrderComparator implements Comparator {

    final VotesActivity activity;

    public PartOrderComparator(VotesActivity activity) {
        this.activity = activity;
    }

    public int comparePart(Part category, Part anotherCategory) {
        // Ascending by indexes; the subtraction assumes indexes small enough not to overflow int.
        return category.indexes-anotherCategory.indexes;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.comparePart((Part) lhs, (Part) rhs);
    }

}
