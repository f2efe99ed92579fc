/*
 * Scrolls the selected strip fully right when its content is wider than the scroll view: a
 * 600-wide layout in a 400-wide view scrolls to x 200, and nothing happens when the content fits.
 */
package com.brarivia.owner.imageselect;

class ScrollToEndRunnable implements Runnable {
	final PickToggleListener pickListener;
	ScrollToEndRunnable(PickToggleListener pickListener){
		this.pickListener = pickListener;
	}
     @Override
     public void run() {
         if (pickListener.activity.selectedLayout.getMeasuredWidth() - pickListener.activity.scrollView.getWidth() > 0) {
        		 pickListener.activity.scrollView.smoothScrollTo(pickListener.activity.selectedLayout.getMeasuredWidth()-pickListener.activity.scrollView.getWidth(), 0);
         }
     }
}
