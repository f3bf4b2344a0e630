/*
 * Applies a finished part sync on the UI thread. Message 3 carries the MagicEntitySync from
 * PartLoadThread2: its updated entities are merged and its added ones are prepended before the
 * list redraws. A toast then reports the count, and the refresh is marked complete.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;

public class MagicEntitysHandler extends Handler
{
  public MagicEntitysHandler(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  final MagicEntitysActivity activity;

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 3:
    {
      MagicEntitySync sync = (MagicEntitySync) message.obj;
      // The adapter is changed here, on the UI thread, together with the redraw.
      if (sync.updatedEntities.size() > 0)
        MagicEntitysActivity.getPartAdapter(activity).mergeEntities(sync.updatedEntities);
      MagicEntitysActivity.getPartAdapter(activity).prependEntities(sync.addedEntities);
      MagicEntitysActivity.getPartAdapter(activity).notifyDataSetChanged();
      
      String notice = "";
      // With no added entities the no-updates text is shown. Otherwise the count fills the
      // entity_update format; for example, 4 new entities put 4 into that text.
      if (sync.addedEntities.size() == 0)
      {
    	notice = activity.getString(R.string.no_more_updates);
      }
      else
      {
    	notice = activity.getString(R.string.entity_update);
        notice = String.format(notice, sync.addedEntities.size());
      }
      MagicEntitysActivity.getToastHelper(activity).show(notice, Toast.LENGTH_SHORT);
      MagicEntitysActivity.getListView(activity).onRefreshComplete();
      // Selection 1 is the first entity, matching the one-row shift the click listener uses.
      MagicEntitysActivity.getListView(activity).setSelection(1);
      MagicEntitysActivity.showLoading(activity, false);
      break;
    }
    }
  }
}
