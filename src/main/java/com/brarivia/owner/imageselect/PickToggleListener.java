/*
 * Applies grid toggle clicks to the activity's selection. Row 0 launches the camera with a new
 * file as its output and records that file's path in SelectPicActivity.capturePath for
 * onActivityResult. Other rows either add a strip thumbnail and append the path, or remove both,
 * keeping selectedViews, selectedPaths and the OK button count in step.
 */
package com.brarivia.owner.imageselect;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brarivia.owner.R;
import com.brarivia.util.StorageUtils;

import java.io.File;

class PickToggleListener implements OnToggleListener {
	final SelectPicActivity activity;
    PickToggleListener(SelectPicActivity activity){
    	this.activity = activity;
    }
	@Override
	public void onToggle(ToggleButton toggleButton, int position,String selPath,boolean isChecked) {
			if(position==0){
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The current time in milliseconds names the file, so each capture gets its
					// own file.
					SelectPicActivity.capturePath = StorageUtils.getCacheDir()+System.currentTimeMillis()+".jpg";
					File file = new File(SelectPicActivity.capturePath);
					if(!file.exists()){
						file.createNewFile();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
					// onActivityResult checks for this same request code 102.
					activity.startActivityForResult(intent, 102);
				}catch(Exception e){
	
				}
			}
				else
				{
					// At capacity every click leaves the toggle unchecked. With capacity 9 and 9
					// chosen, tapping a chosen image removes it and leaves 8, while tapping an
					// unchosen one removes nothing and shows the capacity toast.
					if(activity.selectedPaths.size() >= SelectPicActivity.selectCapacity){
						toggleButton.setChecked(false);
						boolean result = activity.removeSelected(selPath);
						if(!result){
							Toast.makeText(activity, "只能选择"+SelectPicActivity.selectCapacity+"张图片", 200).show();
						}
					}
					else{	
							if(isChecked){
								// A path that already has a strip thumbnail is not added a second
								// time.
								if(!activity.selectedViews.containsKey(selPath))
							   { 
             LayoutInflater mInflater = LayoutInflater.from(activity);
             ImageView view = (ImageView) mInflater.inflate(R.layout.choose_imageview, activity.selectedLayout, false);
             activity.selectedLayout.addView(view);
             // Posted 100 ms later, so ScrollToEndRunnable reads the widths after the new view was
             // added.
             view.postDelayed(new ScrollToEndRunnable(this), 100);
							   		activity.selectedViews.put(selPath, view);
							   		activity.selectedPaths.add(selPath);
							    ImageDisplayHelper.displayImage(activity.imageLoader,selPath,view,51);
							       // Tapping the strip thumbnail unchecks this toggle and removes
							       // the selection.
							       view.setOnClickListener(new ToggleClickListener(this,toggleButton,selPath));
							       activity.updateOkButtonText();
							   }
							} 
							else{
								activity.removeSelected(selPath);
							}
					}
				}
		}
}
