/*
 * Does the background work for an entity whose content is empty. It stores the path from
 * ResourceDownloader.getCachedPath as the content, saves it through EntityDao and closes the
 * progress dialog the click listener opened. If nothing threw, it opens the entity's activity with
 * the same extras as the direct path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.MagicEntity;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;

public class MagicEntityOpenThread extends Thread
{
  public MagicEntityOpenThread(MagicEntitysActivity activity, MagicEntity magicEntity, int position)
  {
    this.activity = activity;
    this.magicEntity = magicEntity;
    this.position = position;
  }

  final MagicEntitysActivity activity;
  private int position;
  private MagicEntity magicEntity;

  public void run()
  {
    boolean success = true;
    ContentEntity contentEntity = ContentEntityFactory.findContent(magicEntity);
    
    try
    {
      ResourceDownloader downloader = new ResourceDownloader();
      contentEntity.content = downloader.getCachedPath(contentEntity, true);
      EntityDao.update(contentEntity);
    }
    catch (Exception e)
    {
      // The decision to open rests on this flag, not on the content length, so any exception in
      // the fetch or the update stops the open.
      success = false;
      e.printStackTrace();
    }
    activity.dismissProgress();

    if (!success) return;

    {
      Class activityClass = activity.getActivityClass(magicEntity.entityType);
      Intent intent = new Intent(activity, activityClass);

      Bundle bundle = new Bundle();
      // The position arrives as a list position; subtracting one gives the adapter index, as in
      // the click listener.
      bundle.putInt("_index", position - 1);
      bundle.putLongArray("array", MagicEntitysActivity.getPartAdapter(activity).getEntityIds());
      
      if (activityClass == PictureActivity.class)
      {
        bundle.putLong("identity", MagicEntitysActivity.getPartAdapter(activity).getItemId(
          position - 1));
      }
      
      intent.putExtras(bundle);
      activity.startActivity(intent);
    }
  }
}
