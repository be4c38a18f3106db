/*
 * Lays out the chosen frame with two copies of the imported photo, each covered by a touch handle
 * of the same size and position, so gestures on a handle reach the listener attached to it.
 * onCreate reads the photos and the frame index from Photo_editor_studio_CRU_InfotechUtilsHelper.
 * showFrame then loads that frame's image and places each photo and handle pair from the frame's
 * Photo_editor_studio_Model. The frame button sets isChangingFrame and opens the frame screen for
 * a result, and onActivityResult reruns showFrame with the new index.
 */
package com.bramerel.editorstudio.photoprojector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.editorstudio.photoprojector.dimen.Photo_editor_studio_Model;
import com.bramerel.editorstudio.photoprojector.dimen.Photo_editor_studio_PhotoDimension;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the chosen frame with the photo twice, each under a handle that moves, scales and rotates
 * it; the frame can be changed on the frame screen.
 */
public class Photo_editor_studio_CRU_InfotechApplyEffectActivity extends Activity {

	/**
	 * Static so other classes can reach the photos and handles; each onCreate overwrites them with
	 * the newest screen's views.
	 */
	public static ImageView img1;
	public static ImageView img2;
	public static Photo_editor_studio_CustomView cm1;
	public static Photo_editor_studio_CustomView1 cm2;
	ImageView frame;
	/**
	 * Differs from the 10 that the frame screen uses for its own gallery request.
	 */
	public static final int CHANGE_FRAME_REQUEST_CODE = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_editor_studio_activity_apply_effect);

		frame = (ImageView) findViewById(R.id.frame);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		cm1 = (Photo_editor_studio_CustomView) findViewById(R.id.cm1);
		cm2 = (Photo_editor_studio_CustomView1) findViewById(R.id.cm2);

		img1.setImageBitmap(Photo_editor_studio_CRU_InfotechUtilsHelper.photo1);
		img2.setImageBitmap(Photo_editor_studio_CRU_InfotechUtilsHelper.photo2);
		cm1.setOnTouchListener(new Photo_editor_studio_firstTouch());
		cm2.setOnTouchListener(new Photo_editor_studio_secondTouch());
		showFrame(Photo_editor_studio_CRU_InfotechUtilsHelper.id);

		findViewById(R.id.btnframe).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Set before the frame screen starts, so a tap there ends it with a result instead
				// of asking for a new photo.
				Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame = true;
				startActivityForResult(new Intent(Photo_editor_studio_CRU_InfotechApplyEffectActivity.this,
						Photo_editor_studio_SelectPhotoFrame.class), CHANGE_FRAME_REQUEST_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// id is -1 when the user backed out of the frame screen: the current frame stays.
		if (requestCode == CHANGE_FRAME_REQUEST_CODE && resultCode == RESULT_OK
				&& Photo_editor_studio_CRU_InfotechUtilsHelper.id != -1) {
			showFrame(Photo_editor_studio_CRU_InfotechUtilsHelper.id);
		}
	}

	private void showFrame(int id) {
		try {
			InputStream in = getAssets().open("demo/" + Photo_editor_studio_SelectPhotoFrame.framelist.get(id));
			frame.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			// If the asset cannot be opened, the old frame image stays, but the photos are still
			// moved below.
			e.printStackTrace();
		}
		// The new instance is discarded; only the static list is read below, indexed by the same
		// position as framelist.
		new Photo_editor_studio_PhotoDimension();
		Photo_editor_studio_Model model = Photo_editor_studio_PhotoDimension.photo_editor_studio_Models.get(id);
		// Each photo and its handle get identical margins and size, so the handle lies exactly
		// over the photo.
		place(img1, model.left1, model.top1);
		place(cm1, model.left1, model.top1);
		place(img2, model.left2, model.top2);
		place(cm2, model.left2, model.top2);
	}

	private void place(View view, int left, int top) {
		float density = getResources().getDisplayMetrics().density;
		// A square a third of the screen width, by integer division: 1080 gives 360.
		int size = Photo_editor_studio_CRU_InfotechUtilsHelper.screen_width / 3;
		// The new params replace any size and margins set in the layout file.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		// Model values are in dp; with density 2, a left of 30 becomes 60 px, truncated toward
		// zero.
		params.leftMargin = (int) (left * density);
		params.topMargin = (int) (top * density);
		view.setLayoutParams(params);
	}

}
