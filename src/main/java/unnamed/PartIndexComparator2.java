/*
 * Orders Part objects ascending by their indexes field; the held activity plays no part in the
 * comparison.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

import java.util.Comparator;

public class PartIndexComparator2 implements Comparator {

	final ContactsActivity activity;
	
	public PartIndexComparator2(ContactsActivity activity) {
		this.activity = activity;
	}

	public int compareByIndex(Part left, Part right) {
		// Part 3 against part 5 gives -2, which puts part 3 first.
		return left.indexes - right.indexes;
	}

	public int compare(Object left, Object right) {
		return compareByIndex((Part) left, (Part) right);
	}

}
