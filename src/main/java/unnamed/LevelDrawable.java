/*
 * Draws count filled circles, 3 dip in radius and 12 dip apart, centred in the bounds. The circle
 * whose index equals getLevel() is white and the rest are grey.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Page indicator: one dot per item in a centred row, the dot at the drawable's level highlighted.
 */
public class LevelDrawable extends Drawable {

	private final int count;
	private final float radius;
	private final float spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LevelDrawable(Context context, int count) {
		this.count = count;
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 12 * density;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Centres the row. For example, 3 dots at density 1 with a bounds centre of 50 start at 50
		// - 12*2/2 = 38, so they sit at 38, 50 and 62.
		float left = bounds.exactCenterX() - spacing * (count - 1) / 2;
		float y = bounds.exactCenterY();
		for (int i = 0; i < count; i++) {
			paint.setColor(i == getLevel() ? Color.WHITE : 0xFF808080);
			canvas.drawCircle(left + i * spacing, y, radius, paint);
		}
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true makes setLevel invalidate the drawable, so the highlighted dot is redrawn
		// in its new place.
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		// The width allows one spacing per dot, and at least one spacing even when count is 0.
		return (int) (spacing * Math.max(count, 1));
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) spacing;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
