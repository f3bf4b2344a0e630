/*
 * Shows one picture entry as a sequence of image pages, with a title, a description and an overlay
 * that touches can hide. onCreate loads the entry from the article store or the picture store and
 * parses optional per-page titles and descriptions. It then splits the content into image files
 * and registers them in PictureIndexHolder, whose current index later selects the page text.
 * PageFlipView calls back through PictureTouchCallback, and on each page change updateDetailText
 * shows that page's text. The static accessors let the touch and click listeners reach the flip
 * view, the picture and the text updates.
 */
package com.fenrenix.deeper.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.deeper.R;
import com.fenrenix.deeper.entity.Picture;
import com.fenrenix.deeper.entity.bean.PictureDetail;
import com.fenrenix.deeper.ui.widget.PageFlipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatisticLogger;
import unnamed.PictureCloseClickListener;
import unnamed.PictureTitleTouchListener;
import unnamed.PictureDescriptionTouchListener;
import unnamed.PictureTouchListener;
import unnamed.PicturePrevClickListener;
import unnamed.PictureNextClickListener;
import unnamed.PictureShareClickListener;
import unnamed.ArticleRepository;
import unnamed.MenuItem;
import unnamed.PictureTouchCallback;
import unnamed.PictureIndexHolder;
import unnamed.ContentSplitter;
import unnamed.PictureDao;

public class PictureActivity extends BaseActivity implements PictureTouchCallback {

	private static final String TAG = PictureActivity.class.getSimpleName();

	private Picture picture;

	/**
	 * Per-page texts parsed from the picture's details; null when the details string is null or
	 * empty.
	 */
	private PictureDetail detail;

	private View overlay;

	private View bottomBar;

	/**
	 * Tracks whether the title, description and bottom bar are visible, and toggleOverlay flips
	 * it. showOverlay and hideOverlay act on a different view and leave this flag unchanged.
	 */
	private boolean overlayVisible = true;

	private TextView titleView;

	private TextView descView;

	/**
	 * False means the collapsed three-line description; toggleDescription flips it on each touch
	 * release.
	 */
	private boolean descExpanded = false;

	private PageFlipView pageFlipView;

	// Accessors used by the listeners of this screen
	public static PageFlipView getPageFlipView(PictureActivity activity) {
		return activity.pageFlipView;
	}

	public static void onDescriptionTouch(PictureActivity activity, MotionEvent event) {
		activity.toggleDescription(event);
	}

	public static void refreshDetailText(PictureActivity activity) {
		activity.updateDetailText();
	}

	public static Picture getPicture(PictureActivity activity) {
		return activity.picture;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);

		((TextView) findViewById(R.id.header_title)).setText(getScreenTitle());
		ImageView closeBtn = (ImageView) findViewById(R.id.header_close);
		closeBtn.setVisibility(View.VISIBLE);
		closeBtn.setOnClickListener(new PictureCloseClickListener(this));

		Bundle extras = getIntent().getExtras();
		int identity = -1;
		if (extras != null) {
			// The identity arrives as a long and is narrowed to int for the lookups; with no
			// extras it stays -1.
			identity = (int) extras.getLong("identity", -1);
		}

		// The "headline" flag picks the source: true converts an article record with this id,
		// false reads the picture store.
		boolean headline = extras != null && extras.getBoolean("headline", false);

		if (headline) {
			picture = ArticleRepository.toPicture(identity);
		} else {
			picture = PictureDao.findPicture(identity);
		}
		// no such picture (no extras give the identity -1): there is nothing to show
		if (picture == null) {
			finish();
			return;
		}

		String json = picture.details;
		// Optional JSON of the form {"images":[{"title":..,"desc":..},...]}, with one entry per
		// page index. optString turns missing keys into "". Without this JSON, detail stays null
		// and the picture's own title and description are shown, as they are without entries.
		if ((null != json) && (json.length() > 0)) {
			try {
				JSONObject object = new JSONObject(json);

				// detail is created before "images" is read. A JSON object without that array
				// therefore logs the exception and leaves an empty detail, which the size checks
				// treat like no detail.
				detail = new PictureDetail();

				JSONArray images = object.getJSONArray("images");
				for (int i = 0; i < images.length(); i++) {
					JSONObject image = images.getJSONObject(i);

					Map data = new HashMap();

					data.put(Picture.DETAIL_TITLE, image.optString(Picture.DETAIL_TITLE));
					data.put(Picture.DETAIL_DESC, image.optString(Picture.DETAIL_DESC));

					detail.images.add(data);
				}
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}

		// Starts empty, so a failed split leaves the index holder with no pages.
		String[] pages = new String[0];

		try {
			pages = ContentSplitter.split(picture.content, "jpg");
		} catch (Exception e) {
			Log.w(TAG, "Load picture content failed!");
		}

		// The holder is static and shared, so it is cleared first; otherwise pages of a previously
		// viewed picture would remain.
		PictureIndexHolder.clear();
		for (String file : pages) {
			PictureIndexHolder.add(file);
		}

		overlay = findViewById(R.id.image_overlay);

		this.pageFlipView = (PageFlipView) findViewById(R.id.image_holder);
		this.pageFlipView.setFlipListener(this);

		bottomBar = findViewById(R.id.bottom_bar);
		bottomBar.setOnTouchListener(new PictureTitleTouchListener(this));

		titleView = (TextView) findViewById(R.id.header_subtitle);
		titleView.setText(picture.title);
		// Drawable alpha runs from 0 to 255, so 90 leaves the title background about 35% opaque.
		titleView.getBackground().setAlpha(90);

		titleView.setOnTouchListener(new PictureDescriptionTouchListener(this));

		descView = (TextView) findViewById(R.id.desc_view);
		descView.setText(picture.description);
		descView.getBackground().setAlpha(90);

		// When a first entry exists, it replaces the picture's own title and description for the
		// opening page.
		if (detail != null && detail.images.size() > 0) {
			Map data = (Map) detail.images.get(0);

			titleView.setText((String) data.get(Picture.DETAIL_TITLE));
			descView.setText((String) data.get(Picture.DETAIL_DESC));
		}

		descView.setOnTouchListener(new PictureTouchListener(this));
	}

	@Override
	protected ArrayList createMenuItems() {
		ArrayList items = new ArrayList();
		items.add(new MenuItem(R.drawable.article_previous, R.string.menu_previous,
				new PicturePrevClickListener(PictureActivity.this)));
		items.add(new MenuItem(R.drawable.article_next, R.string.menu_next,
				new PictureNextClickListener(PictureActivity.this)));
		items.add(new MenuItem(R.drawable.option_share, R.string.menu_share,
				new PictureShareClickListener(PictureActivity.this)));

		return items;
	}

	private void toggleDescription(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!descExpanded) {
				// Each release switches between 20 and 3 lines and resets the text to the
				// picture's description. If detail has an entry for the current page, that page's
				// description replaces it below.
				descView.setMaxLines(20);
				descView.setText(picture.description);

				descExpanded = true;
			} else {
				descView.setMaxLines(3);
				descView.setText(picture.description);

				descExpanded = false;
			}
			
			int index = PictureIndexHolder.getCurrentIndex();
			
			// Also covers an index past the parsed entries, such as a fourth page with three
			// entries, which keeps the picture's own description.
			if ((null == detail) || (detail.images.size() <= index)) {
				return;
			}
			
			Map data = (Map) detail.images.get(index);
			descView.setText((String) data.get(Picture.DETAIL_DESC));
		}
	}

	@Override
	public void showOverlay() {
		overlay.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideOverlay() {
		overlay.setVisibility(View.GONE);
	}

	private void updateDetailText() {
		int index = PictureIndexHolder.getCurrentIndex();
		// With no detail, or no entry for the current index, the previous title and description
		// stay in place.
		if ((null == detail) || (detail.images.size() <= index)) {
			return;
		}

		Map data = (Map) detail.images.get(index);

		titleView.setText((String) data.get(Picture.DETAIL_TITLE));
		descView.setText((String) data.get(Picture.DETAIL_DESC));
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatisticLogger.logEvent("Article_In", picture.id);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatisticLogger.logEvent("Article_Out", picture.id);
	}

	@Override
	public boolean toggleOverlay() {
		if (overlayVisible) {
			titleView.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);

			overlayVisible = false;
		} else {
			titleView.setVisibility(View.VISIBLE);
			descView.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);

			overlayVisible = true;
		}

		// Returns true in both branches.
		return true;
	}

	@Override
	public void onPageChanged() {
		updateDetailText();
	}

}
