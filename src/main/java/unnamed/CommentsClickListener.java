/*
 * Opens the comments screen for the article currently shown, passing the article's id as a long
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrenix.deeper.ui.activity.ArticleActivity;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

public class CommentsClickListener implements View.OnClickListener {
     final ArticleActivity activity;

    public CommentsClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CommentsActivity.class);
        Bundle bundle = new Bundle();
        // The comments screen gets the article id only under the key "identity", so both sides
        // must use that name.
        bundle.putLong("identity", ArticleActivity.getArticle(activity).id);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
