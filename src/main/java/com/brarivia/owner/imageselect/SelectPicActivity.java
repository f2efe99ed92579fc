/*
 * Runs an image picker with a grid of device images, a camera entry first, a horizontal strip of
 * chosen thumbnails and an OK button showing the count over the capacity. Selection state lives in
 * selectedViews, which maps each path to its strip view, and in selectedPaths, which keeps the
 * order of choice. PickToggleListener, the click listeners and removeSelected keep the two in
 * step. OK or a finished camera capture returns the path list under "dataList" with RESULT_OK.
 */
package com.brarivia.owner.imageselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPicActivity extends BaseActivity {
	/**
	 * Set from each launch's SEL_CAPACITY extra, 9 without it.
	 */
	static int selectCapacity = 9;
	/**
	 * Static, so it outlives this instance; it is also saved in instance state because the
	 * activity can be recreated while the camera app runs.
	 */
	public static String capturePath = null;
	private GridView gridView;
	private Button okButton;
	private Context context = this;
	/**
	 * Grid data shared with ImageSelectAdapter and filled in place by LoadImagesTask.
	 */
	ArrayList<String> allImages = new ArrayList<String>();
	LinearLayout selectedLayout;
	HorizontalScrollView scrollView;
	ImageSelectAdapter adapter;
	/**
	 * Maps each path to its strip thumbnail; a key here means the path is selected.
	 */
	HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ImageLoader imageLoader;
	@Override
	protected void initActionBar(){
		 initTitleLayout(); 
	}
	/**
	 * Rebuilds the strip from the selection passed in at launch, one addSelectedView per path.
	 */
	private void showSelectedViews(){
		if(selectedPaths != null){
			selectedLayout.removeAllViews();
			for(String path : selectedPaths){
				addSelectedView(path);
			}
			updateOkButtonText();
		}
	}
	@Override
	public void onTitleViewsReady(TextView left, TextView title, TextView right){

	}
	private void initListeners() {
		adapter.setToggleListener(new PickToggleListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
		findViewById(R.id.leftView).setOnClickListener(new BackClickListener(this));
	}
	private void loadImages(){
		new LoadImagesTask(this).execute(new Void[0]);
	}
	void updateOkButtonText(){
		// With 3 selected and a capacity of 9, the label gets "(3/9)" appended.
		okButton.setText("完成"+"("+  selectedPaths.size()+"/"  +selectCapacity+  ")");
	}
	/**
	 * Removes only the first matching entry, then returns.
	 */
	private void removeFromList(ArrayList<String> list,String delPath){
		for(int i = 0; i< list.size(); i++){
			if(list.get(i).equals(delPath))
			{
				list.remove(i);
				list.trimToSize();
				return ;
			}
		}
	}
	private void addSelectedView(final String selPath){
        LayoutInflater mInflater = LayoutInflater.from(SelectPicActivity.this);
        ImageView view = (ImageView) mInflater.inflate(R.layout.choose_imageview, selectedLayout, false);
        selectedLayout.addView(view);
        selectedViews.put(selPath, view);
       ImageDisplayHelper.displayImage(imageLoader,selPath,view,51);
       view.setOnClickListener(new RemoveClickListener(this,selPath));
	}
	/**
	 * Returns true only when the path had a strip thumbnail; PickToggleListener uses false to
	 * detect that a path was not selected.
	 */
	boolean removeSelected(String selPath){
		boolean result = false;
		     if(selectedViews.containsKey(selPath))
		        {
		    	 result = true;
		        	selectedLayout.removeView(selectedViews.get(selPath));
		        	selectedViews.remove(selPath);
		        	removeFromList(selectedPaths,selPath);
		        	updateOkButtonText();
		        }
		return result;
	}
	private void initViews(){
		gridView =  (GridView)findViewById(R.id.myGrid);
		adapter = new ImageSelectAdapter(this,allImages,selectedPaths);
	    gridView.setAdapter(adapter);
	    // Results arrive through onPostExecute on the main thread after onCreate returns, so the
	    // views looked up below already exist by then.
	    loadImages();
	    selectedLayout = (LinearLayout)findViewById(R.id.selected_image_layout);
	    okButton = (Button)findViewById(R.id.ok_button);
	    scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
	    // Needs okButton, which is found above, because it ends in updateOkButtonText.
	    showSelectedViews();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		final int DATA = 101;
		if(requestCode == 102 && resultCode == RESULT_OK){
			if(selectedPaths == null){
				selectedPaths = new ArrayList<String>();
			}
			// When the list is full, the capture replaces the last choice: with capacity 9 and 9
			// paths, index 8 becomes capturePath.
			if(selectedPaths.size() ==  selectCapacity)
				selectedPaths.set(selectCapacity -1, capturePath);
			else
			    selectedPaths.add(capturePath);
			Intent intent = new Intent();
			intent.putExtra("type",DATA);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", selectedPaths);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_activity);
	    Bundle extras = getIntent().getExtras();
        if(extras != null){
        	// This replaces the empty default list. It becomes null if the extra is absent, which
        	// showSelectedViews and the null check in onActivityResult allow for.
        	selectedPaths  = (ArrayList<String>) extras.getSerializable("dataList");
        	// This is written to the static field, so it also applies to any later reader until
        	// the next launch sets it.
        	selectCapacity = extras.getInt("SEL_CAPACITY",9);
        }
        if(savedInstanceState != null){
        	capturePath = savedInstanceState.getString("path");
        }
        imageLoader = ImageLoader.getInstance();
		// Views and the adapter must exist before initListeners attaches listeners to them.
		initViews();
		initListeners();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate restores this value from the same "path" key.
		outState.putString("path", capturePath);
		super.onSaveInstanceState(outState);
	}
}
