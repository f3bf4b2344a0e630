package unnamed;

import com.fenrenix.deeper.entity.Contact;

import java.util.Comparator;

/**
 * Orders contacts by title through CollatorComparator. Titles that compare as 0 count as
 * duplicates in ContactAdapter's TreeSet.
 */
class ContactComparator implements Comparator {
	final ContactAdapter owner;
	CollatorComparator collator;

	ContactComparator(ContactAdapter _adapter) {
		this.owner = _adapter;
		collator = new CollatorComparator();
	}

	public int compareTitles(Contact _c1, Contact _c2) {
		return this.collator.compareStrings(_c1.title, _c2.title);
	}

	public int compare(Object _obj1, Object _obj2) {
		return compareTitles((Contact) _obj1, (Contact) _obj2);
	}
}
