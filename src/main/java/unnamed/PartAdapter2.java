/*
 * Specializes PartAdapter for videos: it fills the inherited entities list from VideoDao and
 * exposes the inherited id, merge and prepend operations under video names.
 */
package unnamed;

import com.fenrenix.deeper.entity.Part;

import java.util.List;

/**
 * The videos of one part, newest id first; rows, ids and merging are PartAdapter's.
 */
public class PartAdapter2 extends PartAdapter {

	/**
	 * Replaces the list with the part's videos.
	 */
	public void setPart(Part part) {
		// The list is replaced, not merged. Later calls to mergeItems and addItems work on this
		// list.
		entities = VideoDao.listVideosByPart(part);
	}

	public long[] getVideoIds() {
		return getEntityIds();
	}

	public void mergeItems(List videos) {
		mergeEntities(videos);
	}

	/**
	 * New videos go before the existing ones.
	 */
	public void addItems(List videos) {
		prependEntities(videos);
	}
}
