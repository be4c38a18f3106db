/*
 * Tracks the first two pointers of a touch stream and turns them into a midpoint, a span vector
 * and a scale measured against the span at the start. It calls the listener once at the start and
 * again on each later move.
 */
package com.bramerel.editorstudio.photoprojector;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects a two-finger transform: it begins when a second pointer goes down, reports each move
 * while two pointers are down, and ends when fewer than two remain. Coordinates are the view's own.
 */
public class Photo_editor_studio_MyimgView {

	public static abstract class TransformListener {
		public abstract boolean onTransformBegin(View view, Photo_editor_studio_MyimgView detector);

		public abstract boolean onTransform(View view, Photo_editor_studio_MyimgView detector);
	}

	private TransformListener listener;
	private boolean inProgress;
	private float focusX;
	private float focusY;
	private Photo_editor_studio_PointerFile spanVector = new Photo_editor_studio_PointerFile();
	private float startSpan;

	public Photo_editor_studio_MyimgView(TransformListener listener) {
		this.listener = listener;
	}

	public boolean handleTouchEvent(View view, MotionEvent event) {
		int action = event.getActionMasked();
		int count = event.getPointerCount();
		if (action == MotionEvent.ACTION_POINTER_UP) {
			// The lifting pointer is still counted in its own POINTER_UP event, so it is
			// subtracted here.
			count--;
		}
		if (count < 2 || action == MotionEvent.ACTION_CANCEL) {
			inProgress = false;
			return true;
		}
		// Only pointers 0 and 1 are used; a third finger is ignored.
		focusX = (event.getX(0) + event.getX(1)) / 2;
		focusY = (event.getY(0) + event.getY(1)) / 2;
		spanVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		if (!inProgress && action == MotionEvent.ACTION_POINTER_DOWN) {
			// Fixed for the whole gesture: a start span of 100 and a current span of 300 give a
			// scale of 3. A zero start span gives Infinity or NaN.
			startSpan = spanVector.length();
			// If the listener returns false, moves are not reported until another pointer goes
			// down.
			inProgress = listener.onTransformBegin(view, this);
		} else if (inProgress && action == MotionEvent.ACTION_MOVE) {
			// The return value is ignored, so false does not end the gesture.
			listener.onTransform(view, this);
		}
		return true;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}

	/**
	 * Returns the live vector, which is overwritten on every event.
	 */
	public Photo_editor_studio_PointerFile getCurrentSpanVector() {
		return spanVector;
	}

	public float getScaleFactor() {
		return spanVector.length() / startSpan;
	}

}
