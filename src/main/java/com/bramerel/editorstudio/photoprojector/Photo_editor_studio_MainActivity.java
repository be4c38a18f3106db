/*
 * Entry screen whose button starts a fresh frame selection and then closes itself.
 */
package com.bramerel.editorstudio.photoprojector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: its button opens the frame screen for a new photo.
 */
public class Photo_editor_studio_MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_editor_studio_activity_main);

		findViewById(R.id.btnstart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// False tells the frame screen that a tap should go on to pick a photo rather than
				// return a result.
				Photo_editor_studio_CRU_InfotechUtilsHelper.isChangingFrame = false;
				startActivity(new Intent(Photo_editor_studio_MainActivity.this,
						Photo_editor_studio_SelectPhotoFrame.class));
				// Because this screen finishes, the frame screen's back button starts it anew.
				finish();
			}
		});
	}

}
