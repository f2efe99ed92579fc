/*
 * Collects every image file path from the media store off the main thread, then installs the paths
 * in the activity's grid list. queryImagePaths reads external-storage images first and internal
 * ones after, each newest first by date taken. showImages rebuilds allImages with "camera_default"
 * at index 0, adds the results after it and refreshes the adapter.
 */
package com.brarivia.owner.imageselect;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;

class LoadImagesTask extends AsyncTask{
    
  final SelectPicActivity activity; 
  LoadImagesTask(SelectPicActivity activity){
    	 this.activity = activity;

  }
	/**
	 * Returns an empty list when the external query yields no cursor, because the internal query
	 * runs only inside that branch.
	 */
	protected ArrayList<String> queryImagePaths(Void... params) { 
		    ArrayList<String> items = new  ArrayList<String>();
		   Cursor cursor =activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,   
	                new String[] { MediaStore.Images.Media.DATA }, null,null, MediaStore.Images.Media.DATE_TAKEN +" desc");     
	        if(cursor!=null)
	        {
	        	// On an empty cursor, moveToFirst leaves it after the last row, so the loop body
	        	// never runs.
	        	cursor.moveToFirst();   
	        
             while (!cursor.isAfterLast()){ 
		               String path = cursor.getString(cursor  
		                       .getColumnIndex(MediaStore.Images.Media.DATA));
		       	        items.add(path);
		                cursor.moveToNext();   
	               }  
             if (cursor != null)  
                 cursor.close();

	        Cursor internalCursor = activity.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,   
	                new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_TAKEN+" desc");       
	                if (internalCursor == null)
	                	return items;
	                internalCursor.moveToFirst();     
	        while (!internalCursor.isAfterLast())  
	        	 {    String path = internalCursor.getString(internalCursor  
		                       .getColumnIndex(MediaStore.Images.Media.DATA));
	        	        items.add(path);
		                internalCursor.moveToNext();   
	        	 } 
	            if (internalCursor != null)  
                internalCursor.close();  
	    }
	        
	  return items;
}
    
	   /**
	    * Runs on the main thread from onPostExecute and does nothing once the activity is
	    * finishing.
	    */
	   protected void showImages(ArrayList<String>  result){
		   if(activity != null)
		     if(!activity.isFinishing()){
				   // allImages is the list the adapter holds, so it is edited in place rather than
				   // replaced.
				   activity.allImages.clear();
				   activity.allImages.add(0, "camera_default");
				   activity.allImages.addAll(result);
				   activity.allImages.trimToSize();
				   activity.adapter.notifyDataSetChanged();
		   }
	   }
	@Override
	protected Object doInBackground(Object... params) {
		 // loadImages passes a Void[], which is handed through as the varargs array itself, so the
		 // cast holds.
		 return queryImagePaths((Void[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showImages((ArrayList<String>) result);
	}
	@Override
	protected void onPreExecute() {
		 super.onPreExecute();
	}
}
