/*
 * Clears the current headline's starred flag, saves it through ArticleRepository, shows a short
 * toast and refreshes the star buttons.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.fenrenix.deeper.entity.BaseEntity;
import com.fenrenix.deeper.ui.activity.HeadlineActivity;

public class UnstarClickListener2 implements View.OnClickListener {

	final HeadlineActivity activity;

	public UnstarClickListener2(HeadlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HeadlineActivity.getHeadline(activity).starred = false;
		ArticleRepository.update((BaseEntity) HeadlineActivity.getHeadline(activity));
		HeadlineActivity.getToastHelper(activity).show("收藏已取消！", Toast.LENGTH_SHORT);
		// The buttons are refreshed only after the flag is cleared and saved.
		activity.updateStarButtons();
	}
}
