/*
 * Two-dimensional point and vector arithmetic on float coordinates for the page curl: distance,
 * sum, difference, unit direction and scaling. Each operation builds a fresh point that carries
 * the same view.
 */
package unnamed;

import com.fenrenix.deeper.ui.widget.PageFlipView;

/**
 * A point or vector of the page curl in view pixels. The arithmetic returns new points and leaves
 * this one unchanged.
 */
public class CurlPoint {

	public float x;
	public float y;

	private final PageFlipView view;

	public CurlPoint(PageFlipView view, float x, float y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}

	public float distanceTo(CurlPoint p) {
		return (float) Math.hypot(p.x - x, p.y - y);
	}

	public CurlPoint add(CurlPoint p) {
		return new CurlPoint(view, x + p.x, y + p.y);
	}

	public CurlPoint subtract(CurlPoint p) {
		return new CurlPoint(view, x - p.x, y - p.y);
	}

	/**
	 * The unit vector in this direction; a zero vector stays zero.
	 */
	public CurlPoint normalize() {
		// Example: (3,4) has length 5 and normalizes to (0.6,0.8).
		float length = (float) Math.hypot(x, y);
		// Dividing by a zero length would give NaN coordinates, so the zero vector is returned
		// instead.
		if (length == 0)
			return new CurlPoint(view, 0, 0);
		return new CurlPoint(view, x / length, y / length);
	}

	public CurlPoint scale(float factor) {
		return new CurlPoint(view, x * factor, y * factor);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
