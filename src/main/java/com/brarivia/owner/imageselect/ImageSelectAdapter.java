/*
 * Feeds the picker grid, where each row shows a thumbnail and a toggle whose checked state mirrors
 * membership in the selected list. A path containing "camera_default", which LoadImagesTask puts
 * at index 0, shows a fixed camera drawable instead of a loaded file. The toggle's tag holds its
 * row position. onClick reads that position back and forwards it, with the path and the new state,
 * to the OnToggleListener, which owns all selection changes.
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
import android.widget.ToggleButton;

import com.brarivia.owner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseAdapter implements View.OnClickListener {
  private Context context;
  private ArrayList<String> imagePaths;
  /**
   * This is the same list instance the activity edits, so each getView sees the current selection;
   * null counts as nothing selected.
   */
  private ArrayList<String> selectedPaths;
  private DisplayMetrics metrics;
  private ImageLoader imageLoader;
  private OnToggleListener toggleListener;
  private boolean isSelected(String pathString){
	  boolean result = false;
	  if(selectedPaths == null || selectedPaths.isEmpty())
		  return result;
	  else{
		  for(int i=0; i<selectedPaths.size(); i++){
			  if(selectedPaths.get(i).equals(pathString))
				  return true;
		  }
		  return result;
	  }
  }
  public ImageSelectAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> selectedPaths) {
    this.context = context;
    this.imagePaths = imagePaths;
    this.selectedPaths = selectedPaths;
    
    metrics = new DisplayMetrics();    
    ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);  
    imageLoader = ImageLoader.getInstance();
  }
  public void setToggleListener(OnToggleListener listener){
	  toggleListener = listener;
   }
  @Override
  public int getCount() {
    return imagePaths.size();
  }
  @Override
  public Object getItem(int position) {
    return imagePaths.get(position);
  }
  @Override
  public long getItemId(int position) {
    return 0;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
	// This fallback stays when position lies past the end of imagePaths or the list is null.
	String path = "camera_default";
	SelectViewHolder holder;
    if (convertView == null) { 
      holder = new SelectViewHolder(this);
      convertView = LayoutInflater.from(context).inflate(R.layout.select_imageview, parent, false);     
      holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
      holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
      convertView.setTag(holder);
    } else {
      holder = (SelectViewHolder) convertView.getTag();
    }           
    
    if(imagePaths != null && imagePaths.size() > position)
    {
	     path = imagePaths.get(position);
    }
    
    holder.imageView.getTag();
	holder.imageView.setTag(path);
    // Cancels a load still pending from this view's earlier row so it cannot overwrite the new
    // image.
    imageLoader.cancelDisplayTask(holder.imageView);
    if(path.contains("camera_default")){
    		holder.imageView.setImageResource(R.drawable.ablum_camera);
    }else{ 
    	ImageDisplayHelper.displayImage(this,imageLoader,path,holder.imageView,88);
    }
    
    // The position is stored on every bind because recycled toggles move between rows.
    holder.toggleButton.setTag(position);
    holder.toggleButton.setOnClickListener(this);
    
    // Setting the state on every bind keeps a recycled toggle from carrying over its earlier row's
    // state.
    if(isSelected(path))
        holder.toggleButton.setChecked(true);
    else
    	holder.toggleButton.setChecked(false);
    
    return convertView;
  }
  @Override
  public void onClick(View v) {
	  if(v instanceof ToggleButton){
	    ToggleButton toggleButton = (ToggleButton) v;
	    int position = (Integer)v.getTag();
	    String path = null;
      // The click is dropped when no listener is set or the stored position no longer exists in
      // the list.
      if(imagePaths != null && toggleListener!= null){
    	 if(position <  imagePaths.size())  {
    		 path = imagePaths.get(position);
    		 toggleListener.onToggle(toggleButton, position, path, toggleButton.isChecked());
    	 }
      }
	  }
  }
  
}
