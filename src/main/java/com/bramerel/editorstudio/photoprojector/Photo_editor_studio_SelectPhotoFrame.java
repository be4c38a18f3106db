/*
 * Shows the frame images listed under the "demo" asset folder in a cover flow and records the
 * tapped position in the shared helper's id field. If the helper's isChangingFrame flag is false,
 * that tap opens the system image picker. The picked image is then decoded at reduced size, stored
 * in the helper as both photo1 and photo2, and the apply-effect screen is started in place of this
 * one. If the flag is true, a tap or a back press only returns RESULT_OK to the caller. In that
 * case id holds the tapped position, or -1 after a back press.
 */
package com.bramerel.editorstudio.photoprojector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bramerel.editorstudio.photoprojector.fancycoverflow.Photo_editor_studio_FancyCoverFlow;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a frame from the "demo" assets in a cover flow. When isChangingFrame is false
 * it then asks for a gallery photo; when true it hands the chosen position back to the caller.
 */
public class Photo_editor_studio_SelectPhotoFrame extends Activity {
	
	Photo_editor_studio_FancyCoverFlow coverFlow;
	Photo_editor_studio_FancyCoverFlowSampleAdapter adapter;
	int screenHeight;
	int screenWidth;
	DisplayMetrics Dm;
	ImageView btnback;
	String[] frame = null;
	/**
	 * File names under "demo", without the folder prefix. The list is a fixed-size view over the
	 * frame array and is shared statically so other screens can read it.
	 */
	public static List<String> framelist;
	/**
	 * Tags the picker request so onActivityResult can tell its result apart.
	 */
	public static final int PICKFILE_REQUEST_CODE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_editor_studio_activity_photo_frame);

		Dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(Dm);

		screenHeight = Dm.heightPixels;
		screenWidth = Dm.widthPixels;
		// Publishes the display size in pixels through static helper fields for use by other
		// screens.
		Photo_editor_studio_CRU_InfotechUtilsHelper.screen_height = screenHeight;
		Photo_editor_studio_CRU_InfotechUtilsHelper.screen_width = screenWidth;

		coverFlow = (Photo_editor_studio_FancyCoverFlow) findViewById(R.id.cover);

		btnback = (ImageView) findViewById(R.id.btnback);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// If listing the assets fails, no adapter is set and the cover flow stays empty, but the
		// click listener below is still attached.
		try {
			frame = getAssets().list("demo");
			framelist = Arrays.asList(frame);
			adapter = new Photo_editor_studio_FancyCoverFlowSampleAdapter(getApplicationContext(),
					framelist);
			coverFlow.setAdapter(adapter);

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				if (!Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame) {
					// The position is saved before the picker opens because the result comes back
					// in a separate callback that has no access to it.
					Photo_editor_studio_CRU_InfotechUtilsHelper.id = i;
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					startActivityForResult(photoPickerIntent,
							PICKFILE_REQUEST_CODE);

				} else {
					Photo_editor_studio_CRU_InfotechUtilsHelper.id = i;
					setResult(RESULT_OK);
					finish();

				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// A cancelled pick leaves this screen showing, with id already set to the tapped frame.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case PICKFILE_REQUEST_CODE:
				try {
					Uri selectedUri = imageReturnedIntent.getData();
					Bitmap selectedImage = getBitmap(selectedUri);
					// photo1 and photo2 receive the same Bitmap reference; no second copy is made.
					Photo_editor_studio_CRU_InfotechUtilsHelper.photo1 = selectedImage;
					Photo_editor_studio_CRU_InfotechUtilsHelper.photo2 = Photo_editor_studio_CRU_InfotechUtilsHelper.photo1;
				} catch (IOException e) {
					e.printStackTrace();
					// On a read failure, returning here skips starting the apply-effect screen.
					return;
				}

				Intent intent2 = new Intent(
						Photo_editor_studio_SelectPhotoFrame.this,
						Photo_editor_studio_CRU_InfotechApplyEffectActivity.class);

				startActivity(intent2);
				// Finishing removes this picker screen from the back stack once the apply-effect
				// screen is up.
				finish();

			default:
				break;
			}
		}

	}

	private Bitmap getBitmap(Uri selectedUri) throws IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Asks the decoder to subsample the image, cutting the pixel count to about a ninth of
		// full size so large gallery photos fit in memory.
		options.inSampleSize = 3;
		AssetFileDescriptor fileDescriptor = this.getContentResolver().openAssetFileDescriptor(
				selectedUri, "r");

		Bitmap actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
				fileDescriptor.getFileDescriptor(), null, options);
		// The descriptor is closed only after decoding, because the decoder reads from it
		// directly.
		fileDescriptor.close();

		return actuallyUsableBitmap;
	}

	@Override
	public void onBackPressed() {
		// With isChangingFrame false, back returns to the main screen; with it true, id is reset to
		// -1 and RESULT_OK still goes back to the caller.
		if (!Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame) {
			Intent i = new Intent(Photo_editor_studio_SelectPhotoFrame.this,
					Photo_editor_studio_MainActivity.class);

			startActivity(i);
			finish();
		} else {

			Photo_editor_studio_CRU_InfotechUtilsHelper.id = -1;
			setResult(RESULT_OK);
			finish();
		}

	}

}
