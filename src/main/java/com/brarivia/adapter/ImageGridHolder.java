/*
 * Holds the image and progress bar of one grid cell, so a recycled cell avoids repeated lookups.
 */
package com.brarivia.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageGridHolder {

	ImageView imageView;

	ProgressBar progressBar;

	final ImageGridAdapter adapter;

	ImageGridHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

}
