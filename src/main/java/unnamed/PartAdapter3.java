/*
 * Specializes PartAdapter for votes: it loads the inherited entities list from VoteDao by part id
 * and exposes the inherited id, merge and prepend operations.
 */
package unnamed;

import java.util.List;

/**
 * The votes of one part, newest id first; rows, ids and merging are PartAdapter's.
 */
public class PartAdapter3 extends PartAdapter {

	/**
	 * Replaces the list with the part's votes, at most 200: the number a channel keeps per part
	 * (VoteSync.cleanVotes).
	 */
	public void setPartId(long partId) {
		entities = VoteDao.listVotesByPart(partId, 200);
	}

	public long[] getIds() {
		return getEntityIds();
	}

	public void mergeItems(List votes) {
		mergeEntities(votes);
	}

	/**
	 * New votes go before the existing ones.
	 */
	public void addItems(List votes) {
		prependEntities(votes);
	}
}
