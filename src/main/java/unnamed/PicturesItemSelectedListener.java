/*
 * Gallery selection handler that shows the selected picture's title in the status text and its
 * description in the count text. When the selection is cleared, both texts stay as they were.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.ui.activity.PicturesActivity;

public class PicturesItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PicturesActivity activity;
	
	private PicturesItemSelectedListener(PicturesActivity activity) {
		this.activity = activity;
	}
	
	public PicturesItemSelectedListener(PicturesActivity activity, PicturesHandler handler) {
		this(activity);
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The picture is looked up in the gallery's own adapter at this position; the parent
		// argument is not used.
		Picture picture = (Picture) PicturesActivity.getGallery(activity).getAdapter().getItem(position);
		PicturesActivity.getStatusText(activity).setText(picture.title);
		PicturesActivity.getCountText(activity).setText(picture.description);
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) { }
}
