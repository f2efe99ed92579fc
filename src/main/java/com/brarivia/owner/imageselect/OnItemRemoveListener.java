/*
 * Callback that receives the index DeleteClickListener just removed, before the grid is redrawn.
 */
package com.brarivia.owner.imageselect;

public  interface OnItemRemoveListener {
   public void onRemove(int position);
}
