/*
 * Orders parts ascending by their indexes field; indexes 2 and 5 give -3, so the first part sorts
 * earlier. compare casts both arguments, so a non-Part argument throws ClassCastException.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

import java.util.Comparator;

public class PartIndexComparator3 implements Comparator
{
  public PartIndexComparator3(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  final MagicEntitysActivity activity;
  
  public int comparePartsByIndex(Part p1, Part p2)
  {
    return p1.indexes - p2.indexes;
  }

  public int compare(Object left, Object right)
  {
    return comparePartsByIndex((Part) left, (Part) right);
  }
}
