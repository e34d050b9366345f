package com.jalnovia.business.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen picture that one finger drags and two fingers zoom (from its fitted size up to
 * three times that), kept within the screen.
 */
public class DragImageView extends ImageView {

	private static final float MAX_ZOOM = 3f;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;

	private final Matrix mMatrix = new Matrix();
	private float mFitScale;
	private int mMode = NONE;
	private float mLastX;
	private float mLastY;
	private float mLastDist;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	/** A new picture starts fitted to the view again. */
	@Override
	public void setImageBitmap(Bitmap bm) {
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageBitmap(bm);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getScaleType() != ScaleType.MATRIX) {
				mMatrix.set(getImageMatrix());
				mFitScale = currentScale();
				setScaleType(ScaleType.MATRIX);
			}
			mLastX = event.getX();
			mLastY = event.getY();
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastDist = spacing(event);
			mMode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
			} else if (mMode == ZOOM && event.getPointerCount() > 1) {
				float dist = spacing(event);
				float scale = dist / mLastDist;
				float target = Math.max(mFitScale, Math.min(currentScale() * scale, mFitScale * MAX_ZOOM));
				scale = target / currentScale();
				mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mLastDist = dist;
			}
			keepOnScreen();
			setImageMatrix(mMatrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = NONE;
			break;
		default:
			break;
		}
		return true;
	}

	private float currentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** A picture smaller than the screen stays centred; a larger one cannot leave an edge bare. */
	private void keepOnScreen() {
		int width = screen_W;
		int height = screen_H;
		if ((width == 0 || height == 0) && mActivity != null) {
			width = mActivity.getResources().getDisplayMetrics().widthPixels;
			height = mActivity.getResources().getDisplayMetrics().heightPixels;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}
}
