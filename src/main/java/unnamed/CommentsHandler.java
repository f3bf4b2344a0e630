/*
 * UI-thread handler for CommentsActivity. Message 4 shows the string resource in arg1 as a toast.
 * Message 3 delivers comments in obj: arg1 of 0 means a refresh that replaces the list, any other
 * value appends a page, and arg2 is the count reported in the toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.CommentsActivity;

import java.util.List;

public class CommentsHandler extends Handler {

    final CommentsActivity activity;

    public CommentsHandler(CommentsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                CommentsActivity.getToastHelper(activity).show(message.arg1, Toast.LENGTH_SHORT);
                break;

            case 3:
                CommentsActivity.getLoadingView(activity).setVisibility(View.GONE);
                // A null obj leaves the list unchanged, but the loading view is still hidden and
                // the toast is still shown.
                if (message.obj != null) {
                    List comments = (List) message.obj;
                    if (message.arg1 == 0) CommentsActivity.getAdapter(activity).replaceComments(comments);
                    else CommentsActivity.getAdapter(activity).appendComments(comments);
                }
                // The footer is built again for the comments now in the list.
                CommentsActivity.getAdapter(activity).endView = null;
                CommentsActivity.getAdapter(activity).notifyDataSetChanged();
                ToastHelper toastHelper = CommentsActivity.getToastHelper(activity);
                String tip;
                // For example, an arg2 of 3 fills 3 into the update-count text; 0 or less shows
                // the no-update text.
                if (message.arg2 > 0) tip = String.format(activity.getString(R.string.update_article_count), message.arg2);
                else tip = activity.getString(R.string.news_no_update);
                toastHelper.show(tip, Toast.LENGTH_SHORT);
                // Only a refresh ends the pull-to-refresh state and returns to the top; an append
                // keeps the scroll position.
                if (message.arg1 == 0) {
                    CommentsActivity.getListView(activity).onRefreshComplete();
                    // Posted to the list view, so the selection runs on a later pass of the UI
                    // thread after this update.
                    CommentsActivity.getListView(activity).post(new CommentsScrollRunnable(this));
                }
                break;

            default:
                break;
        }
    }

}
