package unnamed;

import android.view.View;
import android.widget.Toast;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class StarClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public StarClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The flag is set on the shared article object before the DAO call and before updateStarButtons
		// reads it.
		ArticleActivity.getArticle(activity).starred = true;
		ArticleDao.updateArticle(ArticleActivity.getArticle(activity));
		ArticleActivity.getToastHelper(activity).show("收藏成功！", Toast.LENGTH_SHORT);
		activity.updateStarButtons();
	}
}
