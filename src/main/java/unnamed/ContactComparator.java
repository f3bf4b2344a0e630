/*
 * Orders contacts by title using CollatorComparator's string comparison. ContactAdapter sorts
 * through a TreeSet with it, where equal titles count as duplicates.
 */
package unnamed;

import com.fenrenix.deeper.entity.Contact;

import java.util.Comparator;

class ContactComparator implements Comparator {
	final ContactAdapter owner;
	CollatorComparator collator;

	ContactComparator(ContactAdapter adapter) {
		this.owner = adapter;
		collator = new CollatorComparator();
	}

	public int compareTitles(Contact c1, Contact c2) {
		return this.collator.compareStrings(c1.title, c2.title);
	}

	public int compare(Object first, Object second) {
		return compareTitles((Contact) first, (Contact) second);
	}
}
