/*
 * Holds the content entities of one Part for a list, each row showing an ImageLoader thumbnail, a
 * title and a description. loadPart replaces the list with ContentEntityFactory.listByPart,
 * ordered newest id first. prependEntities puts new items at the top, and mergeEntities swaps in
 * updated copies of items already present by id without changing the order or the count.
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
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.Part;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartAdapter extends BaseAdapter {
	private static final String TAG = PartAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	protected List entities;

	public PartAdapter() {
		entities = new ArrayList();
		inflater = LayoutInflater.from(Deeper.appContext);
	}

	public void loadPart(Part part) {
		// Later prepend and merge calls modify the returned list in place.
		entities = ContentEntityFactory.listByPart(part.id);
	}

	public void prependEntities(List newEntities) {
		// Inserts at index 0 in the given order without checking ids, so an id already present
		// then appears twice.
		this.entities.addAll(0, newEntities);
	}
	
	public long[] getEntityIds() {
		long[] ids = new long[this.entities.size()];
		for (int i = 0; i < entities.size(); i++) {
			ids[i] = ((ContentEntity) entities.get(i)).id;
		}
		return ids;
	}

	public void mergeEntities(List newEntities) {
		// Keys are ids as strings; when newEntities repeats an id, the later entry wins.
		Map newBag = new HashMap();
		Iterator it = newEntities.iterator();
		while(it.hasNext()) {
			BaseEntity newEntity = (BaseEntity) it.next();
			newBag.put(String.valueOf(newEntity.id), newEntity);
		}
		// find the old entities to be replaced with new ones
		Map positions = new HashMap();
		int index = 0;
		it = this.entities.iterator();
		while(it.hasNext()) {
			ContentEntity oldEntity = (ContentEntity) it.next();
			BaseEntity newEntity = (BaseEntity) newBag.get(String.valueOf(oldEntity.id));
			// New entities whose id is not listed are ignored. For example, existing ids [9, 7, 5]
			// merged with [7, 4] replace only position 1 and drop 4.
			if(newEntity != null) {
				positions.put(String.valueOf(index), newEntity);
			}
			index++;
		}
		// Positions are written only after the scan. Each index is set once, so HashMap iteration
		// order does not matter. The replacements must be ContentEntity, or the cast throws.
		it = positions.keySet().iterator();
		while(it.hasNext()) {
			String position = (String) it.next();
			ContentEntity newEntity = (ContentEntity) positions.get(position);
			this.entities.set(Integer.parseInt(position), newEntity);
		}
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return position == entities.size() ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Both a position equal to the size and a negative position give id 0.
		return position == entities.size() || position < 0 ? 0 : 
			((ContentEntity)entities.get(position)).id;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
        ContentEntity entity = (ContentEntity) entities.get(position);
        itemView = inflater.inflate(R.layout.entity_item, parent, false);
        ImageView thumb = (ImageView) itemView.findViewById(R.id.entity_thumb);
        ImageLoader.load(entity, thumb, (Activity)parent.getContext(), null);
        TextView titleView = (TextView) itemView.findViewById(R.id.entity_title);
        titleView.setText(entity.title);
        TextView descView = (TextView) itemView.findViewById(R.id.entity_description);
        descView.setText(entity.description);
		return itemView;
	}
}
