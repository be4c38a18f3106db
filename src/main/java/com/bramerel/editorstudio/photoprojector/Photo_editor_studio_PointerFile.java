package com.bramerel.editorstudio.photoprojector;

import android.graphics.PointF;

/**
 * A 2-D vector.
 */
public class Photo_editor_studio_PointerFile extends PointF {

	/**
	 * The signed angle in degrees, within [-180, 180], that turns the first vector onto the
	 * second; with y pointing down, a positive angle turns clockwise, as View.setRotation does.
	 */
	public static float getAngle(Photo_editor_studio_PointerFile from, Photo_editor_studio_PointerFile to) {
		double cross = from.x * to.y - from.y * to.x;
		double dot = from.x * to.x + from.y * to.y;
		return (float) Math.toDegrees(Math.atan2(cross, dot));
	}

}
