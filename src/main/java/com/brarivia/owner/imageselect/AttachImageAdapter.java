/*
 * Backs a grid of attached image paths, binding each row to a thumbnail and a delete icon. getView
 * reuses rows through an AttachViewHolder kept in the view's tag and cancels any pending load on
 * the reused image view. It then either shows a fixed drawable for an entry containing
 * "baoshi_image" or loads the file and wires a DeleteClickListener for that position. The paths
 * list is shared by reference, so DeleteClickListener edits it directly and then refreshes the
 * adapter.
 */
package com.brarivia.owner.imageselect;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarivia.owner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AttachImageAdapter extends BaseAdapter {
  private Context context;
  /**
   * Changed in place by DeleteClickListener; getCount and getView read it afresh on every call.
   */
  ArrayList<String> paths;
  private DisplayMetrics metrics;
  private ImageLoader imageLoader;
  OnItemRemoveListener removeListener;
  public AttachImageAdapter(Context context, ArrayList<String> paths, OnItemRemoveListener listener) {
    this.context = context;
    this.paths = paths;
    
    metrics = new DisplayMetrics();    
    ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);  
    imageLoader = ImageLoader.getInstance();
  }
  public String getPath(int position) {
	    return paths.get(position);
	  }
  @Override
  public int getCount() {
    return paths.size();
  }
  @Override
  public Object getItem(int position) {
    return getPath(position);
  }
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	 AttachViewHolder holder; 
    if (convertView == null) { 
      holder = new AttachViewHolder(this);
      convertView = LayoutInflater.from(context).inflate(R.layout.image_attach_grid_item, null);     
      holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
      holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
      convertView.setTag(holder);
    } else {
      holder = (AttachViewHolder) convertView.getTag();
    }           
    
    String path = paths.get(position);
    // Cancelling first stops a load started for this view's earlier row from landing on the new
    // one.
    imageLoader.cancelDisplayTask(holder.imageView);
    // Entries containing "baoshi_image" show a fixed drawable with the delete icon hidden, so they
    // offer no delete click.
    if(path.contains("baoshi_image")){
    		holder.deleteView.setVisibility(View.GONE);
    		holder.imageView.setImageResource(R.drawable.baoshi_pic);
    }else{ 
    	holder.deleteView.setVisibility(View.VISIBLE);
    	holder.deleteView.setOnClickListener(new DeleteClickListener(this,position));
    	ImageDisplayHelper.displayImage(this,imageLoader,path,holder.imageView,88);
    }
    return convertView;
  }
}
