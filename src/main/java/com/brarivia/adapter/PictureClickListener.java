/*
 * Opens the full-screen image viewer when a picture in a row's grid is tapped, passing the grid's
 * tagged URL array and the tapped position as the index to show.
 */
package com.brarivia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brarivia.widget.viewimage.ViewImagesActivity;

class PictureClickListener implements android.widget.AdapterView.OnItemClickListener {
	final EventListAdapter adapter;
	PictureClickListener(EventListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
		Intent intent = new Intent(adapter.context, ViewImagesActivity.class);
		String imageUrls[] = (String[])adapterView.getTag();
		intent.putExtra("images", imageUrls);
		intent.putExtra("showIndex", position);
		adapter.context.startActivity(intent);
	}
}
