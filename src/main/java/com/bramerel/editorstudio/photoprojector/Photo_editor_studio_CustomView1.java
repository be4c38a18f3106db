/*
 * Draws and sizes exactly like Photo_editor_studio_CustomView and adds nothing of its own; only
 * its type differs.
 */
package com.bramerel.editorstudio.photoprojector;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second photo's handle, moved by Photo_editor_studio_secondTouch.
 */
public class Photo_editor_studio_CustomView1 extends Photo_editor_studio_CustomView {

	public Photo_editor_studio_CustomView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
