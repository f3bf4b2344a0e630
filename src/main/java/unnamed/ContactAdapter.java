/*
 * Lists the contacts of one Part, each row showing an ImageLoader thumbnail, a title and a
 * description. loadContacts fills the list either from a search or from every contact of the part.
 * It then passes them through a TreeSet ordered by ContactComparator, so rows come out sorted by
 * title.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Contact;
import com.fenrenix.deeper.entity.Part;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ContactAdapter extends BaseAdapter {
	private static final String TAG = ContactAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	public List contacts;

	public ContactAdapter() {
		contacts = new ArrayList();
		inflater = LayoutInflater.from(Deeper.appContext);
	}

	public void loadContacts(Part part, String searchKey) {
		// A TreeSet also drops entries whose titles compare equal, so of two contacts with the
		// same title only the first one added is kept.
		Set set = new TreeSet(new ContactComparator(this));
		List contactsOfPart = null;
		if(searchKey != null ) {
			// Search is capped at 1000 results. A null searchKey lists the whole part, while an
			// empty string still goes through search.
			contactsOfPart = ContactRepository.searchContacts(part.id, 1000, searchKey);
		} else {
			contactsOfPart = ContactRepository.getContactsByPart(part.id);
		}
		set.addAll(contactsOfPart);
		// The same list object is cleared and refilled, so anyone holding the public contacts
		// field sees the new entries.
		contacts.clear();
		contacts.addAll(set);
	}
	
	public long[] getContactIds() {
		long[] ret = new long[this.contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			ret[i] = ((Contact)contacts.get(i)).id;
		}
		return ret ;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return position == contacts.size() ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position one past the end gives id 0 instead of throwing.
		return position == contacts.size() ? 0 : ((Contact)contacts.get(position)).id;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = (Contact) contacts.get(position);
        View contactItem = inflater.inflate(R.layout.entity_item, parent, false);
        ImageView thumb = (ImageView) contactItem.findViewById(R.id.entity_thumb);
        ImageLoader.load(contact, thumb, (Activity)parent.getContext(), null);
        TextView titleView = (TextView) contactItem.findViewById(R.id.entity_title);
        titleView.setText(contact.title);
        TextView descView = (TextView) contactItem.findViewById(R.id.entity_description);
        descView.setText(contact.description);
		return contactItem;
	}
}
