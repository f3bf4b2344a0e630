package unnamed;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

import java.util.Comparator;

/**
 * Orders parts by ascending indexes.
 */
public class PartIndexComparator2 implements Comparator {

	final ContactsActivity activity;
	
	public PartIndexComparator2(ContactsActivity activity) {
		this.activity = activity;
	}

	public int compareByIndex(Part article, Part article2) {
		// Negative, zero or positive by the difference; example: 3 and 5 give -2.
		return article.indexes - article2.indexes;
	}

	public int compare(Object arg0, Object arg1) {
		return compareByIndex((Part) arg0, (Part) arg1);
	}

}
