/*
 * Gallery that turns each child about the Y axis and moves it in depth according to how far it
 * sits from the centre, in a cover-flow style. Every constructor enables static transformations,
 * so Gallery asks getChildStaticTransformation for each child on each layout. That method turns
 * the child's offset from mCoverflowCenter into an angle, which onSizeChanged keeps current.
 * transformImageBitmap then builds the Camera matrix from that angle. Children are cast to
 * ImageView, and their layout-param width and height are used as pixel sizes.
 */
package com.fenrenix.deeper.ui.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 仿Coverflow效果的图片浏览控件
 * 
 */
public class FlowGallery extends Gallery {

	/**
	 * One Camera is shared by all children; save and restore in transformImageBitmap keep one
	 * child's moves from reaching the next.
	 */
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;
	/**
	 * Negative depth added for children at small angles, so the centred child sits nearest to the
	 * viewer.
	 */
	private int mMaxZoom = -120;
	private int mCoverflowCenter;

	public FlowGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public FlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public FlowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {

		mCamera.save();

		final Matrix imageMatrix = t.getMatrix();

		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// Depth by rotation: 0° gives 100 - 120 = -20, 40° gives 100 - 60 = +40, and 60° or more
		// keeps only the base +100.
		mCamera.translate(0.0f, 0.0f, 100.0f);

		// As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Pre- and post-translating by half the size makes the rotation turn about the image
		// centre instead of its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoverflowCenter) {
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// Example: centre 240, child centre 340, width 200 gives (-100 / 200) * 60 = -30°. A
			// child more than one width away is clamped to ±60°.
			rotationAngle = (int) (((float) (mCoverflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Recomputed here because the centre depends on width and padding, which are only known
		// once the size is set.
		mCoverflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
