/*
 * Keeps the headline screen's caption and indicator in step with the gallery. Each selected item
 * shows its title in the status text and sets the level drawable to the item's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.fenrenix.deeper.entity.Headline;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;

public class HeadlineSelectionListener implements OnItemSelectedListener {
	private HeadlineSelectionListener(HeadlinesActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	public HeadlineSelectionListener(HeadlinesActivity activity, HeadlinesHandler handler) {
		this(activity);
	}
	
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		Headline headline = (Headline) HeadlinesActivity.getGallery(activity).getAdapter().getItem(position);
		HeadlinesActivity.getStatusText(activity).setText(headline.title);
		// The level is the raw gallery position, so the third item gives level 2. invalidateSelf
		// then asks the drawable to redraw at the new level.
		HeadlinesActivity.getLevelDrawable(activity).setLevel(position);
		HeadlinesActivity.getLevelDrawable(activity).invalidateSelf();
	}

	/**
	 * Leaves the last title and level showing.
	 */
	public void onNothingSelected(AdapterView parent)
	{
	}

	final HeadlinesActivity activity;

}
