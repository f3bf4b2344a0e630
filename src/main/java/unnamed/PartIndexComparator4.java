package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.VideosActivity;

import java.util.Comparator;

public class PartIndexComparator4 implements Comparator {

    final VideosActivity videosActivity;

    public PartIndexComparator4(VideosActivity activity) {
        this.videosActivity = activity;
    }

    public int compareIndexes(Part e1, Part e2) {
        // Ascending by indexes. Both arguments must be Part or the casts throw ClassCastException.
        return e1.indexes - e2.indexes;
    }

    public int compare(Object o1, Object o2) {
        Part e1 = (Part) o1;
        Part e2 = (Part) o2;
        return compareIndexes(e1, e2);
    }

}
