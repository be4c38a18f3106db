package com.bramerel.editorstudio.photoprojector.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The cover flow that shows the frames: a horizontal Gallery.
 */
public class Photo_editor_studio_FancyCoverFlow extends Gallery {

	public Photo_editor_studio_FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
