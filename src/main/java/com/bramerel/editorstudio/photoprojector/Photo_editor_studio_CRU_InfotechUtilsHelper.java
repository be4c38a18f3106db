package com.bramerel.editorstudio.photoprojector;

import android.graphics.Bitmap;

/**
 * State shared by the screens: the screen size, the chosen frame position, whether the frame
 * screen was opened to change the frame, and the imported photo.
 */
public class Photo_editor_studio_CRU_InfotechUtilsHelper {
	public static int screen_height;
	public static int screen_width;
	public static int id;
	public static boolean isChangingFrame;
	public static Bitmap photo1;
	public static Bitmap photo2;
}
