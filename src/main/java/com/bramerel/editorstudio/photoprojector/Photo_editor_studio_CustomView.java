package com.bramerel.editorstudio.photoprojector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The transparent handle that lies over a photo and takes its touches; it draws a border while
 * it is selected and drawing is on.
 */
public class Photo_editor_studio_CustomView extends View {

	private boolean border;
	private boolean drawval;
	private Paint paint = new Paint();

	public Photo_editor_studio_CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	public void setborder(boolean border) {
		this.border = border;
	}

	public void setdrawval(boolean drawval) {
		this.drawval = drawval;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (border && drawval) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}

}
