/*
 * Starts asynchronous loads of local image files through the shared ImageLoader, all with one
 * options object. The two displayImage overloads differ only in the completion listener: the
 * adapter variant uses BackgroundSetListener, the other uses ImageSetListener, which also sets the
 * bitmap itself.
 */
package com.brarivia.owner.imageselect;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageDisplayHelper {
	/**
	 * RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving bitmap memory.
	 */
	static DisplayImageOptions  displayOptions = new DisplayImageOptions.Builder()  
    .imageScaleType(ImageScaleType.EXACTLY)  
    .bitmapConfig(Bitmap.Config.RGB_565)           
    .build();  
    public static void displayImage(BaseAdapter adapter,ImageLoader loader,String path,ImageView view,float dpSize){
    	    loader.displayImage("file://"+path, view, displayOptions, new BackgroundSetListener(view));
    }
    public static void displayImage(ImageLoader loader,String path,ImageView view,float dpSize){
    	loader.displayImage("file://"+path, view, displayOptions, new ImageSetListener(view));
    }
}
