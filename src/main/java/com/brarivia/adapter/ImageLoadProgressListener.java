/*
 * Receives image-loading callbacks for one grid cell and hides that cell's progress bar once
 * loading completes or fails. Start and cancel events leave the bar as it is.
 */
package com.brarivia.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadProgressListener implements ImageLoadingListener {

	private View progressBar;

	final ImageGridAdapter adapter;

	public ImageLoadProgressListener(ImageGridAdapter adapter, View progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bar, as findViewById returns when the layout lacks the view, is skipped rather
		// than dereferenced.
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
