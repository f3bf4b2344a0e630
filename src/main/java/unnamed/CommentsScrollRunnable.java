/*
 * Runnable posted by CommentsHandler after a refresh; it selects position 1 of the comments list.
 */
package unnamed;

import com.fenrenix.deeper.ui.activity.CommentsActivity;

class CommentsScrollRunnable implements Runnable {

    final CommentsHandler owner;

    CommentsScrollRunnable(CommentsHandler handler) {
        owner = handler;
    }

    public void run() {
        CommentsActivity.getListView(owner.activity).setSelection(1);
    }
}
