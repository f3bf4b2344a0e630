package unnamed;

import android.os.Message;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

public class PartLoadThread2 extends Thread
{
  PartLoadThread2(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  final MagicEntitysActivity activity;

  /**
   * Syncs the selected part in the background, stores the new entities, then passes the sync to
   * the handler as message 3, which applies the results to the adapter on the UI thread.
   */
  public void run()
  {
    MagicEntitySync magicEntitySync = new MagicEntitySync(((Part) MagicEntitysActivity.getSelectedTab(activity).getTag()).id);
    magicEntitySync.execute();

    {
      // New entities are saved before the handler appends them.
      PartStore.save(magicEntitySync.addedEntities, false);
    }

    Message message = MagicEntitysActivity.getHandler(activity).obtainMessage();
    message.what = 3;
    message.obj = magicEntitySync;
   
    MagicEntitysActivity.getHandler(activity).sendMessage(message);
  }
}
