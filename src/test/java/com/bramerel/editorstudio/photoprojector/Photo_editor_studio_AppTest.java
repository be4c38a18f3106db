/*
 * Drives the whole app under Robolectric with native graphics: the launcher, the frame screen, a
 * simulated gallery answer, the apply-effect screen, and then synthetic touches on the handles.
 * Helpers chain the screens by taking each activity's next started intent and building the
 * following activity from it. The screens share static fields, and every test begins with start(),
 * whose click also resets isChangingFrame.
 */
package com.bramerel.editorstudio.photoprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.editorstudio.photoprojector.dimen.Photo_editor_studio_Model;
import com.bramerel.editorstudio.photoprojector.dimen.Photo_editor_studio_PhotoDimension;
import com.bramerel.editorstudio.photoprojector.fancycoverflow.Photo_editor_studio_FancyCoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Photo_editor_studio_AppTest {

	// The launcher's button opens the frame screen with isChangingFrame false.
	private Photo_editor_studio_SelectPhotoFrame start() {
		// Set true first, so the later check proves that the click itself cleared it.
		Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame = true;
		Activity main = Robolectric.buildActivity(Photo_editor_studio_MainActivity.class).setup().get();
		Button button = main.findViewById(R.id.btnstart);
		assertFalse(button.getText().toString().isEmpty());
		button.performClick();
		assertFalse(Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame);
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		// Built from the launcher's own intent, so the frame screen gets exactly what the launcher
		// sent.
		return Robolectric.buildActivity(Photo_editor_studio_SelectPhotoFrame.class, next).setup().get();
	}

	private static void tapFrame(Photo_editor_studio_SelectPhotoFrame select, int position) {
		Photo_editor_studio_FancyCoverFlow cover = select.findViewById(R.id.cover);
		// A null view is passed, and the position doubles as the row id.
		cover.performItemClick(null, position, position);
	}

	// A frame is tapped, the gallery answers with a photo, the apply-effect screen opens.
	private Photo_editor_studio_CRU_InfotechApplyEffectActivity importPhoto(int position) throws Exception {
		Photo_editor_studio_SelectPhotoFrame select = start();
		tapFrame(select, position);
		Intent pick = shadowOf(select).getNextStartedActivity();
		// A blank 90 by 60 PNG is written under target/ and returned as the gallery's answer, so
		// the frame screen decodes a real file.
		File png = new File("target/photo.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// After a successful pick, the frame screen finishes and starts the apply-effect screen.
		assertTrue(select.isFinishing());
		Intent next = shadowOf(select).getNextStartedActivity();
		return Robolectric.buildActivity(Photo_editor_studio_CRU_InfotechApplyEffectActivity.class, next).setup().get();
	}

	/**
	 * Builds an event with one pointer per x, y pair and ids counting up from 0:
	 * event(ACTION_MOVE, 0, 0, 50, 0) has pointer 0 at the origin and pointer 1 at (50, 0).
	 */
	static MotionEvent event(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all zero, and
		// both precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	// Two fingers go down at (0, 0) and start, then the second moves to end.
	static void twoFingers(View view, float startX, float startY, float endX, float endY) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
		// Shifting 1 into the pointer-index bits marks pointer 1 as the one going down.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, startX, startY));
		// Pointer 0 stays at the origin, so the span runs from (startX, startY) to (endX, endY):
		// going from (50, 0) to (0, 100) doubles its length and turns it 90 degrees.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, endX, endY));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, endX, endY));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 0));
	}

	static void drag(View view, float dx, float dy) {
		// A single pointer moves by dx, dy from (10, 10).
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10 + dx, 10 + dy));
	}

	private static int corner(View view) {
		// Needs a laid-out view, since a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The border stroke is 4 dp wide and centred on the edge, so 2 dp of it lies inside and
		// covers pixel (1, 1) whenever it is drawn.
		return bitmap.getPixel(1, 1);
	}

	private static Bitmap shown(ImageView view) {
		// Throws unless the view holds a BitmapDrawable, which setImageBitmap provides.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void assertAt(View view, int left, int top) {
		float density = view.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// Uses the same dp to px conversion and truncation as place in the apply-effect screen.
		assertEquals((int) (left * density), params.leftMargin);
		assertEquals((int) (top * density), params.topMargin);
	}

	private static void assertFrame(Photo_editor_studio_CRU_InfotechApplyEffectActivity apply, int position) {
		Photo_editor_studio_Model model = Photo_editor_studio_PhotoDimension.photo_editor_studio_Models.get(position);
		assertAt(Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1, model.left1, model.top1);
		assertAt(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1, model.left1, model.top1);
		assertAt(Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2, model.left2, model.top2);
		assertAt(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2, model.left2, model.top2);
		// Expects the 15 frame images to differ in hue at pixel (0, 0), within 2 degrees: frame 2
		// near 48 degrees, frame 11 near 264.
		float hue = position / 15f * 360;
		float[] hsv = new float[3];
		Color.colorToHSV(shown((ImageView) apply.findViewById(R.id.frame)).getPixel(0, 0), hsv);
		assertEquals(hue, hsv[0], 2);
	}

	@Test
	public void startOpensFrameScreen() {
		start();
	}

	@Test
	public void choosingFrameAsksGalleryForImage() {
		Photo_editor_studio_SelectPhotoFrame select = start();
		// The frame screen records the screen width that place later divides by 3.
		assertTrue(Photo_editor_studio_CRU_InfotechUtilsHelper.screen_width > 0);
		Photo_editor_studio_FancyCoverFlow cover = select.findViewById(R.id.cover);
		assertEquals(15, cover.getAdapter().getCount());
		// Names are one-based: position 3 holds frame04.png.
		assertEquals("frame04.png", cover.getAdapter().getItem(3));
		tapFrame(select, 3);
		assertEquals(3, Photo_editor_studio_CRU_InfotechUtilsHelper.id);
		ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// Request code 10 is distinct from the apply-effect screen's 11.
		assertEquals(10, pick.requestCode);
	}

	@Test
	public void importingPhotoOpensApplyEffectAndCancelStays() throws Exception {
		importPhoto(2);
		Bitmap photo = Photo_editor_studio_CRU_InfotechUtilsHelper.photo1;
		// Narrower than the 90 px file, so the photo was scaled down on import.
		assertTrue(photo.getWidth() < 90);
		// Both photo slots hold one Bitmap object.
		assertSame(photo, Photo_editor_studio_CRU_InfotechUtilsHelper.photo2);

		Photo_editor_studio_SelectPhotoFrame select = start();
		tapFrame(select, 1);
		// A cancelled pick leaves the frame screen open and starts nothing.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(select.isFinishing());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void backFromFrameScreen() {
		Photo_editor_studio_SelectPhotoFrame select = start();
		// The on-screen back button goes to the launcher rather than returning a result.
		select.findViewById(R.id.btnback).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Photo_editor_studio_MainActivity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());

		// With isChangingFrame true, system Back returns RESULT_OK with id -1, which the
		// apply-effect screen reads as keeping the current frame.
		Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame = true;
		select = Robolectric.buildActivity(Photo_editor_studio_SelectPhotoFrame.class).setup().get();
		select.onBackPressed();
		assertEquals(-1, Photo_editor_studio_CRU_InfotechUtilsHelper.id);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());
	}

	@Test
	public void applyEffectShowsFrameAndPhotoTwice() throws Exception {
		Photo_editor_studio_CRU_InfotechApplyEffectActivity apply = importPhoto(2);
		assertFrame(apply, 2);
		assertSame(Photo_editor_studio_CRU_InfotechUtilsHelper.photo1, shown(Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1));
		assertSame(Photo_editor_studio_CRU_InfotechUtilsHelper.photo2, shown(Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2));
	}

	@Test
	public void changingFrameMovesPhotosAndBackingOutKeepsIt() throws Exception {
		Photo_editor_studio_CRU_InfotechApplyEffectActivity apply = importPhoto(2);
		apply.findViewById(R.id.btnframe).performClick();
		assertTrue(Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame);
		ShadowActivity.IntentForResult request = shadowOf(apply).getNextStartedActivityForResult();
		Photo_editor_studio_SelectPhotoFrame select = Robolectric.buildActivity(Photo_editor_studio_SelectPhotoFrame.class, request.intent).setup().get();
		// While frames are being changed, a tap finishes the frame screen at once instead of
		// opening the gallery.
		tapFrame(select, 11);
		assertTrue(select.isFinishing());
		// The frame screen's result code is handed to the apply-effect screen here, as the system
		// would do.
		shadowOf(apply).receiveResult(request.intent, shadowOf(select).getResultCode(), null);
		assertFrame(apply, 11);

		select = Robolectric.buildActivity(Photo_editor_studio_SelectPhotoFrame.class, request.intent).setup().get();
		select.onBackPressed();
		// Backing out yields RESULT_OK with id -1, so frame 11 must stay.
		shadowOf(apply).receiveResult(request.intent, shadowOf(select).getResultCode(), null);
		assertFrame(apply, 11);
	}

	// A drag, then a pinch that doubles the span and turns it a quarter, through the handle.
	private static void assertHandleMovesPhoto(View handle, ImageView photo, View other) {
		// No border is drawn before the handle is touched.
		assertEquals(Color.TRANSPARENT, corner(handle));
		drag(handle, 20, 15);
		assertEquals(20, handle.getTranslationX(), 0.01);
		assertEquals(15, handle.getTranslationY(), 0.01);
		// The photo's matrix must equal the handle's after every gesture.
		assertEquals(handle.getMatrix(), photo.getMatrix());
		// Touching one handle draws its border but not the other's.
		assertNotEquals(Color.TRANSPARENT, corner(handle));
		assertEquals(Color.TRANSPARENT, corner(other));
		twoFingers(handle, 50, 0, 0, 100);
		// A span of 50 grows to 100 while turning from (50, 0) to (0, 100), which gives scale 2
		// and rotation +90.
		assertEquals(2, handle.getScaleX(), 0.01);
		assertEquals(90, handle.getRotation(), 0.01);
		assertEquals(handle.getMatrix(), photo.getMatrix());
	}

	@Test
	public void firstHandleMovesScalesRotatesFirstPhoto() throws Exception {
		importPhoto(0);
		assertHandleMovesPhoto(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1,
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.img1, Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2);
	}

	@Test
	public void secondHandleMovesScalesRotatesSecondPhoto() throws Exception {
		importPhoto(0);
		assertHandleMovesPhoto(Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm2,
				Photo_editor_studio_CRU_InfotechApplyEffectActivity.img2, Photo_editor_studio_CRU_InfotechApplyEffectActivity.cm1);
	}
}
