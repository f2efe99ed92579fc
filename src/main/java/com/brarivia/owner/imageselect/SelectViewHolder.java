/*
 * Holds one grid row's image and toggle views, kept in the row's tag so recycled rows skip the
 * lookups.
 */
package com.brarivia.owner.imageselect;

import android.widget.ImageView;
import android.widget.ToggleButton;

class SelectViewHolder {
  final ImageSelectAdapter adapter;
  ImageView imageView;
  ToggleButton toggleButton;
  SelectViewHolder(ImageSelectAdapter adapter) {
	this.adapter = adapter;
}
}
