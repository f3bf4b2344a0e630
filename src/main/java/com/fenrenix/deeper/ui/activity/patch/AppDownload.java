/*
 * Puts an install button on the parent screen when one of six content activities (headlines,
 * articles, votes, pictures, products, videos) is created; any other activity returns at once. The
 * drawable "title_install" is looked up by name at run time. The button is shown only when that
 * drawable exists and the activity has a parent.
 */
package com.fenrenix.deeper.ui.activity.patch;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenrenix.deeper.Deeper;
import com.fenrenix.deeper.R;
import com.fenrenix.deeper.ui.activity.ArticlesActivity;
import com.fenrenix.deeper.ui.activity.HeadlinesActivity;
import com.fenrenix.deeper.ui.activity.PicturesActivity;
import com.fenrenix.deeper.ui.activity.ProductsActivity;
import com.fenrenix.deeper.ui.activity.VideosActivity;
import com.fenrenix.deeper.ui.activity.VotesActivity;

import unnamed.AppDownloadClickListener;

/**
 * 下载
 */
public class AppDownload extends EmptyActivityPatch {

	@Override
	public void onCreate(Bundle state, Activity activity) {
		if (!(activity instanceof HeadlinesActivity
				|| activity instanceof ArticlesActivity 
				|| activity instanceof VotesActivity 
				|| activity instanceof PicturesActivity 
				|| activity instanceof ProductsActivity 
				|| activity instanceof VideosActivity))
			return;
		
		Log.d("PATCH", activity.getClass().getSimpleName());
		
		// getIdentifier returns 0 when no drawable has that name, so the check below skips the
		// button rather than setting a missing resource.
		int resId = Deeper.appContext.getResources().getIdentifier("title_install", "drawable", Deeper.appContext.getPackageName());
		if (resId > 0 && activity.getParent() != null) {
			// The view is looked up in the parent activity's layout, not this activity's; the
			// click listener gets both this patch and the child activity.
			ImageView installImage = (ImageView) activity.getParent().findViewById(R.id.new_message);
			installImage.setImageResource(resId);
			installImage.setVisibility(View.VISIBLE);
			installImage.setOnClickListener(new AppDownloadClickListener(this, activity));
		}
		
	}

}
