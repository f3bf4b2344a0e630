/*
 * Closes the article screen by finishing its activity when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.fenrenix.deeper.ui.activity.ArticleActivity;

public class CloseClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    public CloseClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
