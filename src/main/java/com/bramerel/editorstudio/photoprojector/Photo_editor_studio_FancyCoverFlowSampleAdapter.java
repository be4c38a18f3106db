/*
 * Feeds the frame names to a Gallery: each item is an ImageView stretched to 180 by 240 dp, with
 * its picture decoded from the demo assets on every getView call.
 */
package com.bramerel.editorstudio.photoprojector;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One item per frame name, showing that image from the "demo" assets.
 */
public class Photo_editor_studio_FancyCoverFlowSampleAdapter extends BaseAdapter {

	private Context context;
	private List<String> frames;

	public Photo_editor_studio_FancyCoverFlowSampleAdapter(Context context, List<String> frames) {
		this.context = context;
		this.frames = frames;
	}

	@Override
	public int getCount() {
		return frames.size();
	}

	@Override
	public Object getItem(int i) {
		return frames.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(int i, View reuse, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView; otherwise a new one is made.
		ImageView imageView = reuse instanceof ImageView ? (ImageView) reuse : new ImageView(context);
		float density = context.getResources().getDisplayMetrics().density;
		imageView.setLayoutParams(new Gallery.LayoutParams((int) (180 * density), (int) (240 * density)));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			InputStream in = context.getAssets().open("demo/" + frames.get(i));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}

}
