package unnamed;

import android.view.View;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class UnstarClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public UnstarClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The flag is cleared on the shared article object before the DAO call and before
		// updateStarButtons reads it.
		ArticleActivity.getArticle(activity).starred = false;
		ArticleDao.updateArticle(ArticleActivity.getArticle(activity));
		ArticleActivity.getToastHelper(activity).show("收藏已取消！", Toast.LENGTH_SHORT);
		activity.updateStarButtons();
	}
}
