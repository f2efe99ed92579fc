/*
 * Removes the clicked row's path from the adapter's shared list, reports its index to any remove
 * listener, then redraws.
 */
package com.brarivia.owner.imageselect;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final AttachImageAdapter adapter;
  private final int position;
  DeleteClickListener(AttachImageAdapter adapter,int postion){
	  this.adapter = adapter;
	  this.position = postion;
  }
	@Override
	public void onClick(View v) {
		// With 9 or more entries and no marker last, "baoshi_image" is appended before the
		// removal: 9 paths become 10, and removing one leaves 9 with the marker last.
		if(adapter.paths.size() >= 9){
			if(!"baoshi_image".equals(adapter.paths.get(adapter.paths.size()-1)))
			   adapter.paths.add("baoshi_image");
		}
		adapter.paths.remove(position);
		if(adapter.removeListener != null){
	    	adapter.removeListener.onRemove(position);
	    }
		adapter.notifyDataSetChanged();
	}
}
