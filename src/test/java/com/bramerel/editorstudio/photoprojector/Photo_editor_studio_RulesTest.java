/*
 * Checks the rules beneath the app flow: the two-finger detector's begin, move and end steps, the
 * signed angle between vectors, and the limits on each handle listener, set through its public
 * fields. The listener tests build only the apply-effect screen, with one frame name and a blank
 * photo in the shared statics. They reuse AppTest's event builders.
 */
package com.bramerel.editorstudio.photoprojector;

import static com.bramerel.editorstudio.photoprojector.Photo_editor_studio_AppTest.event;
import static com.bramerel.editorstudio.photoprojector.Photo_editor_studio_AppTest.twoFingers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Photo_editor_studio_RulesTest {

	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void detectorBeginsOnSecondPointerAndScalesFromTheStart() {
		// Counts of onTransformBegin and onTransform calls.
		final int[] calls = new int[2];
		Photo_editor_studio_MyimgView detector = new Photo_editor_studio_MyimgView(
				new Photo_editor_studio_MyimgView.TransformListener() {
					@Override
					public boolean onTransformBegin(View view, Photo_editor_studio_MyimgView d) {
						calls[0]++;
						return true;
					}

					@Override
					public boolean onTransform(View view, Photo_editor_studio_MyimgView d) {
						calls[1]++;
						// Returning false shows that onTransform's answer does not end the
						// gesture, since it still gets two calls.
						return false;
					}
				});
		View view = new View(RuntimeEnvironment.getApplication());
		assertTrue(detector.handleTouchEvent(view, event(MotionEvent.ACTION_DOWN, 0, 0)));
		detector.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 5, 5));
		// One pointer, whether down or moving, never begins a transform.
		assertFalse(detector.isInProgress());
		// Span (100, 0), so the start span is 100 and the focus x is 50.
		detector.handleTouchEvent(view, event(SECOND_DOWN, 0, 0, 100, 0));
		assertTrue(detector.isInProgress());
		assertEquals(50, detector.getFocusX(), 0.01);
		detector.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
		detector.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 300));
		// A span length of 300 over the start span of 100.
		assertEquals(3, detector.getScaleFactor(), 0.01);
		assertEquals(150, detector.getFocusY(), 0.01);
		assertEquals(300, detector.getCurrentSpanVector().y, 0.01);
		// Lifting pointer 1 leaves one pointer, which ends the transform.
		detector.handleTouchEvent(view, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 0, 300));
		assertFalse(detector.isInProgress());
		detector.handleTouchEvent(view, event(MotionEvent.ACTION_MOVE, 0, 0));
		assertEquals(1, calls[0]);
		assertEquals(2, calls[1]);
	}

	private static Photo_editor_studio_PointerFile vector(float x, float y) {
		Photo_editor_studio_PointerFile vector = new Photo_editor_studio_PointerFile();
		vector.set(x, y);
		return vector;
	}

	@Test
	public void angleIsSignedAndWithinHalfTurn() {
		assertEquals(90, Photo_editor_studio_PointerFile.getAngle(vector(1, 0), vector(0, 1)), 0.01);
		assertEquals(-90, Photo_editor_studio_PointerFile.getAngle(vector(0, 1), vector(1, 0)), 0.01);
		// cross = (-1)(-1) - (1)(-1) = 2 and dot = 1 - 1 = 0, so atan2 gives 90.
		assertEquals(90, Photo_editor_studio_PointerFile.getAngle(vector(-1, 1), vector(-1, -1)), 0.01);
	}

	private static void applyEffect() {
		// showFrame(0) then needs only this one asset name.
		Photo_editor_studio_SelectPhotoFrame.framelist = Arrays.asList("frame01.png");
		Photo_editor_studio_CRU_InfotechUtilsHelper.photo1 = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		Photo_editor_studio_CRU_InfotechUtilsHelper.photo2 = Photo_editor_studio_CRU_InfotechUtilsHelper.photo1;
		Photo_editor_studio_CRU_InfotechUtilsHelper.id = 0;
		// No intent is needed; building the screen fills the static cm1 and cm2 used below.
		Robolectric.buildActivity(Photo_editor_studio_CRU_InfotechApplyEffectActivity.class).setup();
	}

	// Each step sets the listener's fields, then a gesture shows what they let through.
	private static void assertFlagsAndBounds(View view, Runnable noRotationMax15, Runnable noScale,
			Runnable scaleMin12, Runnable noTranslation) {
		noRotationMax15.run();
		// A doubling span with a quarter turn: rotation stays 0, and the scale clamps from 2 to
		// 1.5.
		twoFingers(view, 50, 0, 0, 100);
		assertEquals(0, view.getRotation(), 0.01);
		assertEquals(1.5, view.getScaleX(), 0.01);
		noScale.run();
		// Rotation now applies (+90), while the scale stays at 1.5.
		twoFingers(view, 50, 0, 0, 100);
		assertEquals(90, view.getRotation(), 0.01);
		assertEquals(1.5, view.getScaleX(), 0.01);
		scaleMin12.run();
		// The span halves and turns -90: 1.5 x 0.5 = 0.75 is raised to the minimum of 1.2, and 90
		// - 90 leaves 0.
		twoFingers(view, 0, 100, 50, 0);
		assertEquals(0, view.getRotation(), 0.01);
		assertEquals(1.2, view.getScaleX(), 0.01);
		// Two still fingers elsewhere move the pivot, and the view stays where it is.
		float[] before = { 0, 0 };
		view.getMatrix().mapPoints(before);
		// The span is (10, 0) at start and end, so the factor is 1 and the angle 0.
		twoFingers(view, 10, 0, 10, 0);
		float[] after = { 0, 0 };
		view.getMatrix().mapPoints(after);
		assertArrayEquals(before, after, 0.01f);
		noTranslation.run();
		float x = view.getTranslationX();
		// The down is still consumed with translation off.
		assertTrue(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10)));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 40));
		assertEquals(x, view.getTranslationX(), 0.01);
	}

	@Test
	public void firstTouchFlagsAndScaleBounds() {
		applyEffect();
		Photo_editor_studio_firstTouch touch = new Photo_editor_studio_firstTouch();
		// Replaces the listener set in onCreate, so the test holds the instance whose fields it
		// changes.
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1.setOnTouchListener(touch);
		assertFlagsAndBounds(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1,
				() -> { touch.isRotateEnabled = false; touch.maximumScale = 1.5f; },
				() -> { touch.isRotateEnabled = true; touch.isScaleEnabled = false; },
				() -> { touch.isScaleEnabled = true; touch.minimumScale = 1.2f; },
				() -> touch.isTranslateEnabled = false);
	}

	@Test
	public void secondTouchFlagsAndScaleBounds() {
		applyEffect();
		Photo_editor_studio_secondTouch touch = new Photo_editor_studio_secondTouch();
		Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2.setOnTouchListener(touch);
		assertFlagsAndBounds(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2,
				() -> { touch.isRotateEnabled = false; touch.maximumScale = 1.5f; },
				() -> { touch.isRotateEnabled = true; touch.isScaleEnabled = false; },
				() -> { touch.isScaleEnabled = true; touch.minimumScale = 1.2f; },
				() -> touch.isTranslateEnabled = false);
	}
}
