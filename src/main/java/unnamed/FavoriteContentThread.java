/*
 * Background worker that fetches a favorite's content, stores it on the entity and persists it by
 * entity type, then hides the progress and opens the entity.
 */
package unnamed;

import com.fenrenix.deeper.entity.Article;
import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.FavoritesActivity;

public class FavoriteContentThread extends Thread {

	final FavoritesActivity activity;
	private BaseEntity entity;

	public FavoriteContentThread(FavoritesActivity activity, BaseEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void run() {
		boolean changed = false;

		try {
			ResourceDownloader downloader = new ResourceDownloader();
			// Any returned value counts as success, even empty or null; only an exception leaves
			// changed false.
			String content = downloader.getCachedPath(entity, true);

			if (entity instanceof Headline) {
				Headline headline = ((Headline) entity);
				headline.content = content;
				ArticleRepository.update(headline);
			} else if (entity instanceof Article) {
				Article article = (Article) entity;
				article.content = content;
				ArticleDao.updateArticle(article);
			}
			// Reached for any entity type, so an entity that is neither Headline nor Article is
			// still opened, without being saved.
			changed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after both success and failure.
		activity.dismissProgress();

		if (changed)
			FavoritesActivity.openEntity(activity, entity, entity.id);
	}
}
