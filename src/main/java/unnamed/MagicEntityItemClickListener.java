/*
 * Opens a tapped entity from the part list. If its content entity has no content yet,
 * MagicEntityOpenThread fetches it behind a progress dialog. Otherwise the activity chosen for the
 * entity type opens at once, with the entity id list and the index, plus the id for pictures. Any
 * exception is logged with the index and the adapter count instead of reaching the caller.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.ContentEntity;
import com.fenrenix.deeper.entity.MagicEntity;
import com.fenrenix.deeper.ui.activity.MagicEntitysActivity;
import com.fenrenix.deeper.ui.activity.PictureActivity;

public class MagicEntityItemClickListener implements OnItemClickListener
{
  private MagicEntityItemClickListener(MagicEntitysActivity activity)
  {
    this.activity = activity;
  }

  // the second argument is not used
  public MagicEntityItemClickListener(MagicEntitysActivity activity, MagicEntitysHandler ignored)
  {
    this(activity);
  }

  final MagicEntitysActivity activity;

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
	try
	{
	  // List positions run one ahead of adapter indexes, so position 1 reads item 0. The same
	  // shift is used for _index and for the picture id.
	  MagicEntity magicEntity = (MagicEntity) MagicEntitysActivity.getPartAdapter(activity).getItem(
	    position - 1);

	  ContentEntity contentEntity = ContentEntityFactory.findContent(magicEntity);
	  
	  if (contentEntity.content.length() == 0)
	  {
	    // The thread gets the unshifted position and subtracts one itself.
	    Thread openThread = new MagicEntityOpenThread(activity, magicEntity, position);
	    activity.showProgress(R.string.headline_loading_text, openThread);
	    openThread.start();
	    return;
	  }

	  if (contentEntity.content.length() > 0)
	  {
	    Class activityClass = activity.getActivityClass(magicEntity.entityType);
	    Intent intent = new Intent(activity, activityClass);

	    Bundle bundle = new Bundle();
	    bundle.putInt("_index", position - 1);
	    bundle.putLongArray("array", MagicEntitysActivity.getPartAdapter(activity).getEntityIds());
	    
	    if (activityClass == PictureActivity.class)
	    {
	      bundle.putLong("identity", MagicEntitysActivity.getPartAdapter(activity).getItemId(position - 1));
	    }
	    
	    intent.putExtras(bundle);
	    activity.startActivity(intent);
	  }
	 }
	 catch (Exception e)
	 {
		  // Logs the shifted index next to the adapter size; for example, 10 and 10 shows an index
		  // one past the last item.
		  Log.e("------------------MagicEntity onItemClick position:",(position-1)+"\t"+MagicEntitysActivity.getPartAdapter(activity).getCount());
		  e.printStackTrace();
	 }
	
  }
}
