/*
 * Handles touches on custom views so they can be dragged, scaled and rotated. Each touch clears
 * the border on the previously current view, makes the touched view current and shows its border.
 * The event then goes to a multi-touch transform helper and, if no transform is running, to a
 * gesture detector whose callbacks only log or return false. A single-finger move drags the view
 * directly. A running transform calls the listener, which builds TransformParams from the focus
 * and span changes and passes them to applyTransform. customView is static, so the current
 * selection is shared by every instance of this listener.
 */
package com.bramerel.editorstudio.photoprojector;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags, scales and rotates the touched custom view and mirrors each change onto the apply-effect
 * screen's img1 so both stay aligned; the scale stays between minimumScale and maximumScale.
 */
public class Photo_editor_studio_firstTouch implements GestureDetector.OnGestureListener, View.OnTouchListener {
	public boolean isRotateEnabled = true;
	public boolean isTranslateEnabled = true;
	public boolean isScaleEnabled = true;
	public float minimumScale = 0.1f;
	public float maximumScale = 10.0f;
	/**
	 * The most recently touched view; only this view keeps its selection border on.
	 */
	static Photo_editor_studio_CustomView customView;
	private float lastX, lastY;
	/**
	 * Id of the pointer that drives single-finger dragging; -1 means none is active.
	 */
	private int point_id = -1;
	/**
	 * The transform helper reports each multi-touch step to the TouchTransformListener below.
	 */
	private Photo_editor_studio_MyimgView myImgView = new Photo_editor_studio_MyimgView(
			new TouchTransformListener());
	private GestureDetector gestureDetector = new GestureDetector(this);

	public Photo_editor_studio_firstTouch() {

		gestureDetector.setOnDoubleTapListener(new GestureDoubleTapListener());

	}

	 class GestureDoubleTapListener implements
			GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			Log.d("CLICK", "single taped");
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Log.d("CLICK", "double tap event ACTION_MOVE");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.d("CLICK", "double tap event ACTION_UP");
			}
			return false;
		}

	};

	/**
	 * Wraps the angle by one turn. For example, 170 + 20 = 190 becomes -170, and -190 becomes 170.
	 * Sums already within [-180, 180] come back unchanged.
	 */
	private static float normalizeAngle(float angle) {
		if (angle > 180) {
			angle -= 360;
		} else if (angle < -180) {
			angle += 360;
		}
		return angle;
	}

	/**
	 * Touch deltas are measured in the view's own rotated and scaled frame. mapVectors turns them
	 * into parent-space offsets, ignoring translation. So a 10 px rightward drag on a view rotated
	 * 90 degrees moves it 10 px down.
	 */
	private static void translateView(View view, float dx, float dy) {
		float[] vector = { dx, dy };
		view.getMatrix().mapVectors(vector);
		view.setTranslationX(view.getTranslationX() + vector[0]);
		view.setTranslationY(view.getTranslationY() + vector[1]);
		// it Allow Transaltion...
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setTranslationX(view.getTranslationX());
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setTranslationY(view.getTranslationY());
	}

	/**
	 * Changing the pivot of a rotated or scaled view would make it jump. The view origin is mapped
	 * before and after the change, and translation is reduced by the difference, so the view stays
	 * visually in place.
	 */
	private static void setPivot(View view, float pivotX, float pivotY) {
		if (view.getPivotX() == pivotX && view.getPivotY() == pivotY)
			return;

		float[] previousPivot = new float[] { 0, 0 };
		view.getMatrix().mapPoints(previousPivot);
		view.setPivotX(pivotX);
		view.setPivotY(pivotY);
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setPivotX(pivotX);
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setPivotY(pivotY);
		float[] currentPivot = new float[] { 0, 0 };
		view.getMatrix().mapPoints(currentPivot);
		final float shiftX = currentPivot[0] - previousPivot[0];
		final float shiftY = currentPivot[1] - previousPivot[1];

		view.setTranslationX(view.getTranslationX() - shiftX);
		view.setTranslationY(view.getTranslationY() - shiftY);
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setTranslationX(view.getTranslationX());
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setTranslationY(view.getTranslationY());
	}

	/**
	 * The order matters. The pivot is set first so the scale and rotation turn around the
	 * gesture's start focus, and translation is applied before them.
	 */
	private static void applyTransform(View view, TransformParams p) {

		customView = (Photo_editor_studio_CustomView) view;

		setPivot(view, p.pivotX, p.pivotY);

		translateView(view, p.deltaX, p.deltaY);

		// Clamps the cumulative scale. For example, a current scale of 9 times a step of 1.5 gives
		// 13.5, which is capped at 10; 0.12 times 0.5 gives 0.06, which is raised to 0.1.
		float sf = Math.max(p.minScale,
				Math.min(p.maxScale, view.getScaleX() * p.deltaScale));
		view.setScaleX(sf);
		view.setScaleY(sf);
		// Allow to scale...
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setScaleX(sf);
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setScaleY(sf);
		float angle = normalizeAngle(view.getRotation() + p.rotation);
		view.setRotation(angle);
		// allow to view rotate...
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1.setRotation(angle);

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// The selection border moves from the previously current view to the newly touched one.
		if (customView != null) {
			customView.setborder(false);
		}

		if (view != null) {
			customView = (Photo_editor_studio_CustomView) view;
		}
		customView.setborder(true);

		// The transform helper sees every event first. While it reports a transform in progress,
		// the gesture detector is not fed.
		myImgView.handleTouchEvent(view, event);
		boolean consumed = myImgView.isInProgress();
		if (!consumed) {
			consumed = gestureDetector.onTouchEvent(event);
		}

		// With translation disabled, every event is reported as consumed and no dragging happens.
		if (!isTranslateEnabled) {
			consumed = true;
		} else {
			int pointerIndex;

			int rawAction = event.getAction();
			// Masking keeps only the action code. For example, a second finger lifting gives raw
			// 0x0106, and 6 & 0x0106 = 6, which is ACTION_POINTER_UP.
			int action = event.getActionMasked() & rawAction;

			switch (action) {

			// when 1st finger touches the scrreen
			case MotionEvent.ACTION_DOWN:
				// A first finger down sets the draw flag on cm1 and cm2 and forces them to redraw.
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1.setdrawval(true);
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2.setdrawval(true);
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1.invalidate();
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2.invalidate();
				lastX = event.getX();
				lastY = event.getY();
				// A first touch with x at least 250 and y at most 40, in view coordinates, clears
				// the selection border.
				if (lastX >= 250 && lastY <= 40) {

					if (customView != null)
						customView.setborder(false);

				}

				point_id = event.getPointerId(0);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;

			case MotionEvent.ACTION_POINTER_UP:

				// Takes the index of the lifting pointer from the high bits of the action; raw
				// 0x0106 gives index 1.
				int upPointerIndex = (rawAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (event.getPointerId(upPointerIndex) == point_id) {
					// This was our active pointer going up. Choose a new active pointer.
					int newPointerIndex = (upPointerIndex == 0) ? 1 : 0;
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
					point_id = event.getPointerId(newPointerIndex);
				}

				break;

			case MotionEvent.ACTION_MOVE:

				// After an up or cancel, point_id is -1, the lookup returns -1, and the move is
				// ignored.
				pointerIndex = event.findPointerIndex(point_id);
				if (pointerIndex != -1) {
					float currentX = event.getX(pointerIndex);
					float currentY = event.getY(pointerIndex);
					// Single-finger dragging pauses during a multi-touch transform, because the
					// transform already applies translation from the focus point.
					if (!myImgView.isInProgress()) {

						translateView(view, currentX - lastX, currentY - lastY);

					}
				}
				break;

			case MotionEvent.ACTION_UP:
				point_id = -1;
				break;

			case MotionEvent.ACTION_CANCEL:
				point_id = -1;
				break;
			}

			// If nothing has consumed the event, the result of a second call to the transform
			// helper becomes the return value.
			if (!consumed) {
				consumed = myImgView.handleTouchEvent(view, event);
			}
		}
		return consumed;
	}

	/**
	 * Values for one transform step: the scale multiplier, translation, added rotation in degrees,
	 * pivot, and the scale bounds.
	 */
	private class TransformParams {
		public float deltaScale;
		public float deltaX;
		public float deltaY;
		public float rotation;
		public float pivotX;
		public float pivotY;
		public float minScale;
		public float maxScale;
	}

	private class TouchTransformListener extends
			Photo_editor_studio_MyimgView.TransformListener {

		private float startX;
		private float startY;
		/**
		 * Span vector at the start of the gesture; rotation is measured against it.
		 */
		private Photo_editor_studio_PointerFile startPointer = new Photo_editor_studio_PointerFile();

		/**
		 * Records the focus point and span vector once, when the transform begins, as the
		 * reference for later steps.
		 */
		@Override
		public boolean onTransformBegin(final View view,
				Photo_editor_studio_MyimgView touchView) {

			customView = (Photo_editor_studio_CustomView) view;
			startX = touchView.getFocusX();
			startY = touchView.getFocusY();

			startPointer.set(touchView.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onTransform(View view, Photo_editor_studio_MyimgView touchView) {

			customView = (Photo_editor_studio_CustomView) view;
			TransformParams p = new TransformParams();

			// Each disabled channel gets a neutral value (scale 1, rotation 0, translation 0), so
			// applyTransform leaves that property unchanged.
			p.deltaScale = isScaleEnabled ? touchView.getScaleFactor() : 1F;
			p.rotation = isRotateEnabled ? Photo_editor_studio_PointerFile.getAngle(
					startPointer, touchView.getCurrentSpanVector()) : 0F;
			// Translation is the focus offset from the start point recorded in onTransformBegin,
			// not from the previous step.
			p.deltaX = isTranslateEnabled ? touchView.getFocusX() - startX : 0F;
			p.deltaY = isTranslateEnabled ? touchView.getFocusY() - startY : 0F;

			p.pivotX = startX;
			p.pivotY = startY;

			p.minScale = minimumScale;
			p.maxScale = maximumScale;

			applyTransform(view, p);

			return false;

		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

}
