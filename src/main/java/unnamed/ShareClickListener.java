/*
 * Opens the share dialog for the article currently shown, using the app's share text string
 * resource.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class ShareClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	public ShareClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String text = Deeper.appContext.getResources().getString(
				R.string.share_text);

		// The title, description and thumbnail are read from the activity's article at tap time.
		DialogHelper.showShareDialog(activity,
									text,
									ArticleActivity.getArticle(activity).title,
									ArticleActivity.getArticle(activity).description,
									null,
									ArticleActivity.getArticle(activity).thumb);
	}
}
