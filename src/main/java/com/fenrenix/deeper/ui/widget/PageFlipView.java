/*
 * Draws the current picture with a page curl over it, driven by touch and then by a frame-by-frame
 * animation. Touch moves cornerOffset, clampPoint limits it, updateCurl turns it into fold points,
 * and onDraw paints the current bitmap. Over it, onDraw paints the back bitmap clipped to the fold
 * polygon and the shadowed flap. A swipe that ends in the flip direction sets released, and
 * startFlipAnimation then steps the corner by flipStep per frame until the fold reaches an edge.
 * At that point it resets the points and calls the listener. PictureIndexHolder's shared static
 * state supplies both bitmaps. It steps back one page when a leftward flip starts and forward one
 * when a rightward flip finishes.
 */
package com.fenrenix.deeper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CurlPoint;
import unnamed.FlipAnimator;
import unnamed.PictureIndexHolder;
import unnamed.PictureTouchCallback;

/**
 * 画面翻页特效
 * 
 */
public class PageFlipView extends View {

    /**
     * At 40 px per frame and a 33 ms delay, travelling 400 px takes about 10 frames.
     */
    private static int flipStep = 40;          // controls the flip speed
    private static long frameDelayMs = 33;     // ~30 FPS
    /**
     * Starting corner offset, restored by resetPoints and by a touch that starts in the right
     * half.
     */
    private static int cornerStartX = 20;       // pixels from edge
    private static int cornerStartY = 10;       // pixels from bottom

    /**
     * Offset of the dragged corner from the bottom-right corner: calcCurlLeft puts curlTip at
     * (width - x, height - y).
     */
    private CurlPoint cornerOffset = new CurlPoint(this, 0, 0);
    /**
     * touchPoint is the current event, downPoint the previous accepted event, and startPoint where
     * the gesture began.
     */
    private CurlPoint touchPoint = new CurlPoint(this, 0, 0);
    private CurlPoint downPoint = new CurlPoint(this, 0, 0);
    private CurlPoint startPoint = new CurlPoint(this, 0, 0);

    private FlipAnimator flipAnimator;
    private boolean flipDone = false;
    private boolean doubleWidth = false;

    /**
     * Fold geometry rebuilt by updateCurl. pageBottom and pageTop are the right-hand page corners
     * and pivot is the top-right corner, all taken from the view size in resetPoints.
     */
    private CurlPoint curlStart;
    private CurlPoint pageBottom;
    private CurlPoint pageTop;
    private CurlPoint curlEnd;
    private CurlPoint curlEndBottom;
    private CurlPoint curlTip;
    private CurlPoint curlTipPrev;
    private CurlPoint pivot;
    /**
     * Becomes "pre" once a leftward flip has already moved PictureIndexHolder back one page in
     * this gesture, so the step happens only once.
     */
    private String pendingFlip = null;

    private Paint shadowPaint;
    private Paint frontPaint;
    private Paint backPaint;
    /**
     * flipping blocks touch input from the first animation step until the frame drawn after the
     * flip ends. released stays true while a swiped page animates.
     */
    private boolean flipping = false;
    private boolean flipRight;
    private boolean released;
    private float viewWidth;
    private boolean initialized;
    private PictureTouchCallback flipListener;
    private String direction = null;

    /**
     * The paints must exist before initView colours them. The size is still zero here, so the real
     * geometry waits for the first onDraw.
     */
    public PageFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontPaint = new Paint();
        backPaint = new Paint();
        initView(context, true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Keeps p within viewWidth of pivot. The circular mode rebuilds p from pivot with CurlPoint's
     * subtract, normalize, scale and add. The other mode changes p in place.
     */
    private CurlPoint clampPoint(CurlPoint p, boolean circular) {
        if (p.distanceTo(pivot) > viewWidth) {
            if (circular) {
                p = pivot.add(p.subtract(pivot).normalize().scale(viewWidth));
            } else {
                if (p.x > pivot.x + viewWidth) {
                    p.x = pivot.x + viewWidth;
                } else if (p.x < pivot.x - viewWidth) {
                    p.x = pivot.x - viewWidth;
                }
                // Places y on the circle of radius viewWidth: with viewWidth 400 and |dx| 240,
                // sin(acos(0.6)) * 400 = 320. Any earlier y is overwritten.
                p.y = (float) (Math.sin(Math.acos(Math.abs(p.x - pivot.x)
                        / viewWidth))
                        * viewWidth);
            }
        }
        return p;
    }

    private void initView(Context context, boolean doublePage) {
        // The constructor passes true, so updateCurl takes the calcCurlLeft branch.
        doubleWidth = doublePage;
        flipAnimator = new FlipAnimator(this);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(5, -5, 5, 0x99000000);
        shadowPaint.setAlpha(150);
        frontPaint.setARGB(255, 0, 0, 0);
        backPaint.setARGB(255, 0, 0, 0);
        resetPoints();
    }

    /**
     * Centres without scaling and returns {source, destination}. A bitmap 300 wide in a 400-wide
     * view gets destination x 50..350; one 500 wide is cropped to source x 50..450. Height is
     * handled the same way.
     */
    private Rect[] computeBitmapRects(Bitmap bmp) {
        Rect viewRect = new Rect(0, 0, getWidth(), getHeight());
        Rect bitmapRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

        if (bmp.getWidth() < getWidth()) {
            viewRect.left = (getWidth() - bmp.getWidth()) / 2;
            viewRect.right = viewRect.left + bmp.getWidth();
        } else if (bmp.getWidth() > getWidth()) {
            bitmapRect.left = (bmp.getWidth() - getWidth()) / 2;
            bitmapRect.right = bitmapRect.left + getWidth();
        }

        if (bmp.getHeight() < getHeight()) {
            viewRect.top = (getHeight() - bmp.getHeight()) / 2;
            viewRect.bottom = viewRect.top + bmp.getHeight();
        } else if (bmp.getHeight() > getHeight()) {
            bitmapRect.top = (bmp.getHeight() - getHeight()) / 2;
            bitmapRect.bottom = bitmapRect.top + getHeight();
        }

        return new Rect[]{bitmapRect, viewRect};
    }

    /**
     * Draws the back bitmap only inside the region from the fold line to the right edge, which is
     * revealed as the page curls.
     */
    private void drawFlippedPage(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildFrontPath());

        Bitmap bmp = PictureIndexHolder.getBackBitmap();
        if (bmp != null) {
            Rect[] rects = computeBitmapRects(bmp);
            canvas.drawBitmap(bmp, rects[0], rects[1], null);
        }

        canvas.restore();
    }

    /**
     * A lifted swipe (released) hides the overlay; the end of the flip animation shows it again.
     */
    private void notifyFlipState() {
        if (flipListener != null) {
            if (released) {
                flipListener.hideOverlay();
            } else {
                flipListener.showOverlay();
            }
        }
    }

    private void drawShadow(Canvas canvas) {
        canvas.drawPath(buildBackPath(), shadowPaint);
    }

    private void updateCurl() {
        if (doubleWidth) {
            calcCurlLeft();
        } else {
            calcCurlRight();
        }
    }

    /**
     * Polygon from the fold's bottom point round the page's right corners to the fold's upper
     * point, used as the clip for the back page.
     */
    private Path buildFrontPath() {
        Path path = new Path();
        path.moveTo(curlStart.x, curlStart.y);
        path.lineTo(pageBottom.x, pageBottom.y);
        path.lineTo(pageTop.x, pageTop.y);
        path.lineTo(curlEnd.x, curlEnd.y);
        path.lineTo(curlStart.x, curlStart.y);
        return path;
    }

    /**
     * The folded-over flap: fold line to the flipped corner, filled with the translucent black
     * shadowPaint.
     */
    private Path buildBackPath() {
        Path path = new Path();
        path.moveTo(curlStart.x, curlStart.y);
        path.lineTo(curlEnd.x, curlEnd.y);
        path.lineTo(curlEndBottom.x, curlEndBottom.y);
        path.lineTo(curlTip.x, curlTip.y);
        path.lineTo(curlStart.x, curlStart.y);
        return path;
    }

    /**
     * Uses only cornerOffset.x. For w 400, h 600 and offset 100, curlStart.x is 300 and curlEnd is
     * (400, 400). Then alpha = atan(200 / 100), cos(2α) = -0.6 and sin(2α) = 0.8, so curlTip =
     * (240, 520).
     */
    private void calcCurlRight() {
        final int w = getWidth();
        final int h = getHeight();

        curlStart.x = w - cornerOffset.x;
        curlStart.y = h;
        curlEnd.x = 0;
        curlEnd.y = 0;
        // When the fold starts past mid-width it meets the right edge; otherwise it meets the top
        // edge at twice curlStart.x.
        if (curlStart.x > w / 2) {
            curlEnd.x = w;
            curlEnd.y = h - (w - curlStart.x) * h / curlStart.x;
        } else {
            curlEnd.x = 2 * curlStart.x;
            curlEnd.y = 0;
        }

        float arm1 = (h - curlEnd.y);
        float arm2 = (curlEnd.x + cornerOffset.x - w);
        double alpha = Math.atan(arm1 / arm2);
        double cos = Math.cos(2 * alpha);
        double sin = Math.sin(2 * alpha);
        double deltaX = cornerOffset.x * cos;
        double deltaY = cornerOffset.x * sin;

        curlTip.x = (float) (w - cornerOffset.x + deltaX);
        curlTip.y = (float) (h - deltaY);

        if (curlStart.x > w / 2) {
            curlEndBottom.x = curlEnd.x;
            curlEndBottom.y = curlEnd.y;
        } else {
            curlEndBottom.x = (float) (curlEnd.x + cos * (w - curlEnd.x));
            curlEndBottom.y = (float) (-(sin * (w - curlEnd.x)));
        }
    }

    /**
     * The fold is the perpendicular bisector of the line from the corner (w, h) to curlTip. For w
     * 400, h 600 and offset (120, 160), d is about 100 and alpha is about atan(4/3). That gives
     * deltaX ≈ 167 and deltaY = 125, so curlStart.x ≈ 233 and curlEnd.y ≈ 475.
     */
    private void calcCurlLeft() {
        final int w = getWidth();
        final int h = getHeight();

        // The 0.1 nudge keeps arm1 and arm2 away from exactly zero when an offset is zero, since
        // both are divided by below.
        curlTip.x = w - cornerOffset.x + 0.1f;
        curlTip.y = h - cornerOffset.y + 0.1f;

        // curlStart.x still holds the last call's value here. Once the fold hit the left edge, the
        // tip cannot move further left or higher than the tip stored then.
        if (curlStart.x == 0) {
            curlTip.x = Math.min(curlTip.x, curlTipPrev.x);
            curlTip.y = Math.max(curlTip.y, curlTipPrev.y);
        }

        float arm1 = w - curlTip.x;
        float arm2 = h - curlTip.y;

        float d = (float) (Math.sqrt(arm1 * arm1 + arm2 * arm2) / 2);
        double slope = arm2 / arm1;
        double alpha = Math.atan(arm2 / arm1);
        double deltaX = d / Math.cos(alpha);
        double deltaY = d / Math.sin(alpha);

        curlStart.x = (float) (w - deltaX);
        curlStart.y = h;
        curlEnd.y = (float) (h - deltaY);
        curlEnd.x = w;
        // The fold's bottom point stops at the left edge; the tip reached at that point is kept
        // for the check above.
        curlStart.x = Math.max(0, curlStart.x);

        if (curlStart.x == 0) {
            curlTipPrev.x = curlTip.x;
            curlTipPrev.y = curlTip.y;
        }

        curlEndBottom.x = curlEnd.x;
        curlEndBottom.y = curlEnd.y;
        // If the fold line passes above the top edge, curlEnd moves back along the slope and the
        // flap's lower corner is set on the top edge.
        if (curlEnd.y < 0) {
            curlEnd.x = (float) w + (float) (slope * curlEnd.y);
            curlEndBottom.y = 0;
            curlEndBottom.x = (float) w + (float) (Math.tan(2 * alpha) * curlEnd.y);
        }
    }

    /**
     * Rebuilds every fold point from the current size. Before layout the size is zero, so
     * initSizes calls this again on the first draw.
     */
    public void resetPoints() {
        cornerOffset.x = cornerStartX;
        cornerOffset.y = cornerStartY;
        downPoint.x = 0;
        downPoint.y = 0;
        curlStart = new CurlPoint(this, cornerStartX, 0);
        pageBottom = new CurlPoint(this, getWidth(), getHeight());
        pageTop = new CurlPoint(this, getWidth(), 0);
        curlEnd = new CurlPoint(this, 0, 0);
        curlEndBottom = new CurlPoint(this, 0, 0);
        curlTip = new CurlPoint(this, 0, 0);
        curlTipPrev = new CurlPoint(this, 0, 0);
        pivot = new CurlPoint(this, getWidth(), 0);
    }

    /**
     * Changes the page in PictureIndexHolder by index, then redraws with the current fold.
     */
    public void flipPage(int index) {
        PictureIndexHolder.movePage(index);
        updateCurl();
        invalidate();
    }

    /**
     * viewWidth, the clamp radius, is first set here from the laid-out width.
     */
    protected void initSizes(Canvas canvas) {
        viewWidth = getWidth();
        resetPoints();
        updateCurl();
    }

    public void setFlipListener(PictureTouchCallback listener) {
        this.flipListener = listener;
    }

    /**
     * One animation step; it does nothing unless a swipe was released. A right flip adds 40 to the
     * offset, curling further; a left flip subtracts 40, unfolding the page.
     */
    public void startFlipAnimation() {
        if (!released) {
            return;
        }

        int width = getWidth();
        flipping = true;

        float step = flipStep;
        if (!flipRight) {
            step = -step;
        }

        cornerOffset.x += step;
        cornerOffset = clampPoint(cornerOffset, false);
        updateCurl();

        // The flip ends when the fold's bottom point is within 1 px of either edge.
        if (curlStart.x < 1 || curlStart.x > width - 1) {
            released = false;
            notifyFlipState();

            // A left flip has already moved back a page during the drag, so only a right flip
            // advances here.
            if (flipRight) {
                PictureIndexHolder.movePage(1);
            }

            resetPoints();
            updateCurl();
            flipDone = true;
            // Called once the flip has ended, and flipListener must be non-null here.
            flipListener.onPageChanged();
        } else {
            // The next step is handed to flipAnimator with the 33 ms frame delay.
            flipAnimator.start(frameDelayMs);
        }

        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        // Sizes are only real once the view is drawn, so the points are set up lazily on the first
        // frame.
        if (!initialized) {
            initialized = true;
            initSizes(canvas);
        }

        canvas.drawColor(Color.BLACK);

        Bitmap current = PictureIndexHolder.getCurrentBitmap();
        if (current != null) {
            Rect[] rects = computeBitmapRects(current);
            canvas.drawBitmap(current, rects[0], rects[1], null);
        }

        drawFlippedPage(canvas);
        drawShadow(canvas);

        // flipping is cleared only after the reset page has been drawn, so touches stay blocked
        // until then.
        if (flipDone) {
            flipping = false;
            flipDone = false;
        }
    }

    /**
     * Always returns true so the view gets the whole gesture; input during a flip is consumed and
     * ignored.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!flipping) {
            touchPoint.x = event.getX();
            touchPoint.y = event.getY();
            int width = getWidth();
            StringBuffer sb = new StringBuffer();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pendingFlip = null;
                    sb.append("Down:" + touchPoint.toString());
                    downPoint.x = touchPoint.x;
                    downPoint.y = touchPoint.y;
                    startPoint.y = touchPoint.y;
                    startPoint.x = touchPoint.x;

                    // A touch in the right half starts a forward curl from the bottom-right
                    // corner. A left-half touch starts from a fully turned page at 2 * width (800
                    // for 400) and drags it back.
                    if (downPoint.x > width >> 1) {
                        cornerOffset.x = cornerStartX;
                        cornerOffset.y = cornerStartY;
                        flipRight = true;
                    } else {
                        flipRight = false;

                        cornerOffset.x = doubleWidth ? width << 1 : width;
                        cornerOffset.y = cornerStartY;
                    }

                    sb.append(" " + (flipRight ? "Right" : " Left"));
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (downPoint != null) {
                        // direction only feeds the log trace.
                        direction = (touchPoint.x - downPoint.x) > 0 ? "R" : "L";
                    } else {
                        direction = (touchPoint.x - startPoint.x) > 0 ? "R" : "L";
                    }

                    sb.append("MOVE:" + touchPoint.toString());
                    sb.append("\t" + (flipRight ? "Right" : " Left") + startPoint.toString());
                    sb.append("\t" + direction);

                    // Dead zone: a right flip needs the finger more than 5 px left of the start,
                    // and a left flip more than 5 px right. Rejected moves leave downPoint
                    // unchanged, so the first accepted move includes the motion made inside the
                    // dead zone.
                    if (flipRight && (touchPoint.x - startPoint.x) >= -5) {
                        sb.append("\t" + " NO");
                        break;
                    }

                    if (!flipRight && (touchPoint.x - startPoint.x) <= 5) {
                        sb.append("\t" + " NO");
                        break;
                    }

                    // The previous page is loaded as soon as a leftward drag begins, so it is
                    // visible while being pulled back.
                    if (!flipRight && pendingFlip == null) {
                        PictureIndexHolder.movePage(-1);
                        pendingFlip = "pre";
                        sb.append("\tFLIP(-1)" + startPoint.toString());
                    }

                    // The offset moves opposite to the finger: moving 10 px left adds 10, curling
                    // the page further.
                    cornerOffset.x -= (touchPoint.x - downPoint.x);
                    cornerOffset.y -= (touchPoint.y - downPoint.y);
                    cornerOffset = clampPoint(cornerOffset, true);

                    // y is floored at 1 so the corner never rises past the bottom edge.
                    if (cornerOffset.y <= 1) {
                        cornerOffset.y = 1;
                    }

                    // downPoint moves on, so the next move applies only the new delta.
                    downPoint.x = touchPoint.x;
                    downPoint.y = touchPoint.y;
                    updateCurl();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    sb.append("  UP:" + touchPoint.toString());

                    // Only a drag of more than 5 px in the flip direction starts the animation; a
                    // wrong-direction drag ends without any change.
                    if (Math.abs(startPoint.x - touchPoint.x) > 5f) {
                        if (flipRight && (startPoint.x - touchPoint.x) <= 0) {
                            sb.append("\t" + " NO");
                            break;
                        }

                        if (!flipRight && (startPoint.x - touchPoint.x) >= 0) {
                            sb.append("\t" + " NO");
                            break;
                        }

                        released = true;
                        notifyFlipState();
                        startFlipAnimation();
                    } else {
                        // A tap after a leftward drag had started returns PictureIndexHolder to
                        // the page it was on.
                        if (pendingFlip != null) {
                            PictureIndexHolder.movePage(1);
                            sb.append("\tFLIP(+1)" + startPoint.toString());
                            pendingFlip = null;
                        }

                        flipListener.toggleOverlay();
                    }

                    break;
            }

            // The whole event trace is logged as one line.
            Log.d("PFV", "---" + sb.toString());
        }

        return true;
    }

}
