/*
 * Handles touches on a selected custom view: a single finger drags it, and a multi-touch detector
 * drives pinch scaling, rotation and focus-point translation. Every transform applied to the
 * touched view is copied onto the activity's static img2, so the two stay aligned. The touched
 * view becomes the shared static selection and gets its border drawn, while the previous
 * selection's border is cleared. Each event goes to the multi-touch detector first, and to the
 * platform gesture detector only when no multi-touch gesture is running.
 */
package com.bramerel.editorstudio.photoprojector;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class Photo_editor_studio_secondTouch implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Static, so every instance of this listener shares one current selection, and onTouch can
     * clear the border of a view handled by another instance.
     */
    static Photo_editor_studio_CustomView1 selectedView;
    /**
     * Touch position from the last down or pointer-up handoff, in the touched view's own
     * coordinates; drag deltas on MOVE are measured from it.
     */
    private float prevX;
    private float prevY;
    public boolean isTranslateEnabled;
    public boolean isScaleEnabled;
    public boolean isRotateEnabled;
    public float minimumScale;
    public float maximumScale;
    /**
     * Id of the pointer that drives single-finger drags; -1 means no pointer is tracked.
     */
    private int activePointerId;
    private Photo_editor_studio_MyimgView multiTouchDetector;
    private GestureDetector gestureDetector;

    /**
     * Only logs double-tap MOVE and UP events and single-tap confirmations; none of its callbacks
     * changes a view.
     */
    class DoubleTapLogger implements GestureDetector.OnDoubleTapListener {
        final Photo_editor_studio_secondTouch owner;

        DoubleTapLogger(Photo_editor_studio_secondTouch owner) {
            this.owner = owner;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                Log.d("CLICK", "double tap event ACTION_MOVE");
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                Log.d("CLICK", "double tap event ACTION_UP");
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("CLICK", "single taped");
            return true;
        }

    }

    /**
     * Computes each frame's deltas against the focus point and span vector captured when the
     * gesture began, not against the previous frame.
     */
    private class GestureTransformer extends Photo_editor_studio_MyimgView.TransformListener {
        private float startX;
        private float startY;
        private Photo_editor_studio_PointerFile startSpanVector;
        final Photo_editor_studio_secondTouch owner;

        private GestureTransformer(Photo_editor_studio_secondTouch owner) {
            this.owner = owner;
            this.startSpanVector = new Photo_editor_studio_PointerFile();
        }

        @Override
        public boolean onTransformBegin(View view, Photo_editor_studio_MyimgView transformGestureDetector) {
            Photo_editor_studio_secondTouch.selectedView = (Photo_editor_studio_CustomView1) view;
            this.startX = transformGestureDetector.getFocusX();
            this.startY = transformGestureDetector.getFocusY();
            // Copies the span vector so the start angle stays fixed while the detector's current
            // vector changes.
            this.startSpanVector.set(transformGestureDetector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onTransform(View view, Photo_editor_studio_MyimgView transformGestureDetector) {
            Photo_editor_studio_secondTouch.selectedView = (Photo_editor_studio_CustomView1) view;
            Photo_editor_studio_secondTouch.TransformInfo info = new Photo_editor_studio_secondTouch.TransformInfo(this.owner);
            // Disabled features get identity values (scale 1, angle 0, shift 0), so applyTransform
            // leaves that part of the view unchanged.
            info.deltaScale = this.owner.isScaleEnabled ? transformGestureDetector.getScaleFactor() : 1.0f;
            info.deltaAngle = this.owner.isRotateEnabled ? Photo_editor_studio_PointerFile.getAngle(this.startSpanVector, transformGestureDetector.getCurrentSpanVector()) : 0.0f;
            info.deltaX = this.owner.isTranslateEnabled ? transformGestureDetector.getFocusX() - this.startX : 0.0f;
            info.deltaY = this.owner.isTranslateEnabled ? transformGestureDetector.getFocusY() - this.startY : 0.0f;
            // The gesture's starting focus point is the pivot for this frame's scale and rotation.
            info.pivotX = this.startX;
            info.pivotY = this.startY;
            info.minimumScale = this.owner.minimumScale;
            info.maximumScale = this.owner.maximumScale;
            Photo_editor_studio_secondTouch.applyTransform(view, info);
            return false;
        }
    }

    /**
     * Holds one frame's transform deltas plus the allowed scale range.
     */
    private class TransformInfo {
        public float deltaY;
        public float pivotX;
        public float pivotY;
        public float deltaAngle;
        public float deltaX;
        public float deltaScale;
        public float minimumScale;
        public float maximumScale;
        final Photo_editor_studio_secondTouch owner;

        private TransformInfo(Photo_editor_studio_secondTouch owner) {
            this.owner = owner;
        }
    }

    /**
     * Vectors ignore translation, so the delta is only rotated and scaled by the view's matrix.
     * img2 takes the view's new translation.
     */
    private static void adjustTranslation(View view, float dx, float dy) {
        float[] vector = {dx, dy};
        // With the view rotated 90 degrees and scaled 2, a drag of (10, 0) becomes about (0, 20)
        // before it is added to the translation.
        view.getMatrix().mapVectors(vector);
        view.setTranslationX(view.getTranslationX() + vector[0]);
        view.setTranslationY(view.getTranslationY() + vector[1]);
        Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setTranslationX(view.getTranslationX());
        Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setTranslationY(view.getTranslationY());
    }

    /**
     * The pivot moves first so that its compensating shift is in place before the drag delta,
     * scale and rotation are applied.
     */
    private static void applyTransform(View view, TransformInfo transformInfo) {
        selectedView = (Photo_editor_studio_CustomView1) view;
        adjustPivot(view, transformInfo.pivotX, transformInfo.pivotY);
        adjustTranslation(view, transformInfo.deltaX, transformInfo.deltaY);
        // Only scaleX is read, and both axes get the same value, so scaling stays uniform.
        // Example: scale 8 with delta 1.5 gives 12, which is clamped to the maximum of 10.
        float scale = Math.max(transformInfo.minimumScale, Math.min(transformInfo.maximumScale, view.getScaleX() * transformInfo.deltaScale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setScaleX(scale);
        Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setScaleY(scale);
        float angle = adjustAngle(view.getRotation() + transformInfo.deltaAngle);
        view.setRotation(angle);
        Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setRotation(angle);
    }

    // Moves the pivot and compensates the translation so the views stay in place.
    private static void adjustPivot(View view, float pivotX, float pivotY) {
        // Skips the work when the pivot is unchanged, as in every frame after the first of a
        // gesture that keeps the same start point.
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] previousPivot = new float[]{0.0f, 0.0f};
            // Maps the view's local origin through its full matrix before and after the pivot
            // change. The difference is how far the content would jump on screen.
            view.getMatrix().mapPoints(previousPivot);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setPivotX(pivotX);
            Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setPivotY(pivotY);
            float[] currentPivot = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(currentPivot);
            float shiftX = currentPivot[0] - previousPivot[0];
            float shiftY = currentPivot[1] - previousPivot[1];
            // Example: at scale 2 with no rotation, the origin maps to pivotX * (1 - 2) +
            // translationX. Moving the pivot from 0 to 50 shifts it by -50, so the translation
            // grows by 50 and the content stays where it was.
            view.setTranslationX(view.getTranslationX() - shiftX);
            view.setTranslationY(view.getTranslationY() - shiftY);
            Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setTranslationX(view.getTranslationX());
            Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2.setTranslationY(view.getTranslationY());
        }
    }

    // Keeps the angle within [-180, 180].
    private static float adjustAngle(float angle) {
        // Applies a single 360-degree correction: 190 becomes -170 and -200 becomes 160.
        if (angle > 180.0f) {
            return angle - 360.0f;
        }
        return angle < -180.0f ? angle + 360.0f : angle;
    }

    public Photo_editor_studio_secondTouch() {
        // Defaults are: no pointer tracked, all three transforms on, and scale limited to 0.1
        // through 10.
        this.activePointerId = -1;
        this.isTranslateEnabled = true;
        this.isScaleEnabled = true;
        this.isRotateEnabled = true;
        this.minimumScale = 0.1f;
        this.maximumScale = 10.0f;
        this.multiTouchDetector = new Photo_editor_studio_MyimgView(new GestureTransformer(this));
        this.gestureDetector = new GestureDetector(this);
        this.gestureDetector.setOnDoubleTapListener(new DoubleTapLogger(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // If view is null, the earlier selection is kept and gets the border again.
        if (selectedView != null) {
            selectedView.setborder(false);
        }
        if(view != null) {
            selectedView = (Photo_editor_studio_CustomView1) view;
        }
        selectedView.setborder(true);
        // The multi-touch detector sees every event first. While its gesture is in progress, the
        // platform gesture detector is skipped.
        this.multiTouchDetector.handleTouchEvent(view, motionEvent);
        boolean consumed = this.multiTouchDetector.isInProgress();
        if (!consumed) {
            consumed = this.gestureDetector.onTouchEvent(motionEvent);
        }
        // With dragging off, the event is reported as consumed at once and the pointer tracking
        // below is skipped.
        if (!this.isTranslateEnabled) {
            return true;
        }
        int action = motionEvent.getAction();
        // Masking with the full action keeps only the action code, so pointer-index bits never
        // keep a case from matching.
        switch (motionEvent.getActionMasked() & action) {
            case MotionEvent.ACTION_DOWN:
                // A fresh touch sets drawval on cm1 and cm2 and asks both to redraw.
                Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2.setdrawval(true);
                Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1.setdrawval(true);
                Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2.invalidate();
                Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1.invalidate();
                this.prevX = motionEvent.getX();
                this.prevY = motionEvent.getY();
                // A down at x ≥ 250 and y ≤ 40, in the view's own pixels, clears the border that
                // was just set.
                if (prevX >= 250 && prevY <= 40 && selectedView != null){
                    selectedView.setborder(false);
                }
                this.activePointerId = motionEvent.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pointer id not present in this event gives -1, for example after UP or CANCEL,
                // and then no drag happens.
                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (pointerIndex != -1) {
                    float x = motionEvent.getX(pointerIndex);
                    float y = motionEvent.getY(pointerIndex);
                    // Single-finger drag happens only while no multi-touch gesture runs, so pinch
                    // and drag do not both move the view. prevX is not updated here because getX
                    // is measured in the moved view's own coordinates.
                    if (!this.multiTouchDetector.isInProgress()) {
                        Photo_editor_studio_secondTouch.adjustTranslation(view, x - this.prevX, y - this.prevY);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The active pointer went up: continue with the other one.
                int upPointerIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & action) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (motionEvent.getPointerId(upPointerIndex) == this.activePointerId) {
                    // The other finger takes over: index 1 if index 0 lifted, otherwise index 0.
                    // This works only when there are two pointers.
                    int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
                    this.prevX = motionEvent.getX(newPointerIndex);
                    this.prevY = motionEvent.getY(newPointerIndex);
                    this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                    break;
                }
                break;
        }
        // If neither detector reported the event as consumed, the multi-touch detector gets it
        // again, and its return value becomes the result.
        if (!consumed) {
            consumed = this.multiTouchDetector.handleTouchEvent(view, motionEvent);
        }
        return consumed;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
