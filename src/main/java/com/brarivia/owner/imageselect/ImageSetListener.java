/*
 * When a load completes, sets the decoded bitmap on the view captured at construction and paints
 * its background white.
 */
package com.brarivia.owner.imageselect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageSetListener extends SimpleImageLoadingListener{
	private final ImageView imageView;
	ImageSetListener(ImageView view){
		super();
		imageView = view;
	}
 @Override
 public void onLoadingComplete(String imageUri, View view,
 Bitmap loadedImage) {
 	 imageView.setImageBitmap(loadedImage);
 	 imageView.setBackgroundColor(Color.WHITE);
 }
}
