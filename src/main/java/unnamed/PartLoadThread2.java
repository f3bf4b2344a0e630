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
   * Syncs the selected part in the background, applies the results to the adapter, then passes the
   * sync to the handler as message 3.
   */
  public void run()
  {
    MagicEntitySync magicEntitySync = new MagicEntitySync(((Part) MagicEntitysActivity.getSelectedTab(activity).getTag()).id);
    magicEntitySync.execute();

    {
      // The adapter is changed here. The list only redraws when the handler calls
      // notifyDataSetChanged. New entities are saved before they are appended.
      if (magicEntitySync.updatedEntities.size() > 0)
        MagicEntitysActivity.getPartAdapter(activity).mergeEntities(magicEntitySync.updatedEntities);
      PartStore.save(magicEntitySync.addedEntities, false);
      MagicEntitysActivity.getPartAdapter(activity).prependEntities(magicEntitySync.addedEntities);
    }

    Message message = MagicEntitysActivity.getHandler(activity).obtainMessage();
    message.what = 3;
    message.obj = magicEntitySync;
   
    MagicEntitysActivity.getHandler(activity).sendMessage(message);
  }
}
