/*
 * Switches the selected part tab. The previous tab is re-enabled and the clicked one disabled as
 * the current selection, and the indicator slides toward it. The adapter then reloads that part's
 * contacts and the list scrolls to the top. The clicked view's tag must hold its Part.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.fenrenix.deeper.entity.Part;
import com.fenrenix.deeper.ui.activity.ContactsActivity;

public class PartTabClickListener implements OnClickListener {

	final ContactsActivity activity;
	
	private PartTabClickListener(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	public PartTabClickListener(ContactsActivity contactsActivity,
			PartsHandler partsHandler) {
		this(contactsActivity);
	}

	@Override
	public void onClick(View v) {
		int selectedId = 0;
		int left = 0;
		int width = 0;
		if (activity.getSelectedTab(this.activity) != null) {
			activity.getSelectedTab(this.activity).setEnabled(true);
			selectedId = activity.getSelectedTab(this.activity).getId();
			left = activity.getSelectedTab(this.activity).getLeft();
			width = activity.getSelectedTab(this.activity).getWidth();
		}
		activity.setSelectedTab(this.activity, (TextView) v);
		activity.getSelectedTab(this.activity).setEnabled(false);
		int targetId = activity.getSelectedTab(this.activity).getId();
		// The indicator moves one tab width per step of id difference, so tab ids must run
		// consecutively in display order with equal widths. From left 240 and width 120, going
		// from id 2 to id 4 ends at 480. With no previous tab, left and width are 0 and it stays
		// put.
		TranslateAnimation animation = new TranslateAnimation(left, width*(targetId - selectedId)+left, 0f, 0f);
		animation.setDuration(200);
		animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.linear_interpolator));
		// fillAfter keeps the indicator where the animation ends.
		animation.setFillAfter(true);
		activity.getTabIndicator(this.activity).startAnimation(animation);
		
		Part part = (Part)activity.getSelectedTab(this.activity).getTag();
		StatisticLogger.logEvent("Part", part.id);		
		activity.getAdapter(this.activity).loadContacts(part, null);
		activity.getAdapter(this.activity).notifyDataSetChanged();
		activity.getContactList(this.activity).setSelection(0);
	}

}
