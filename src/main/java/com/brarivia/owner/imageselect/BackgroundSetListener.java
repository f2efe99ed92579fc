/*
 * Paints the image view's background white once the loader finishes a load. The loader places the
 * bitmap itself, so only the background is touched here. Used by the adapter variant of
 * ImageDisplayHelper.displayImage.
 */
package com.brarivia.owner.imageselect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BackgroundSetListener extends SimpleImageLoadingListener {
	private final ImageView imageView;
    BackgroundSetListener(ImageView view){
	super();
	imageView = view;
   	}
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	 imageView.setBackgroundColor(Color.WHITE);
    }
   }
