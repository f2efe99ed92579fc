/*
 * Receives a grid toggle click with its row, its path and the checked state after the click.
 */
package com.brarivia.owner.imageselect;

import android.widget.ToggleButton;

public interface OnToggleListener {
	  void onToggle(ToggleButton toggleButton, int position, String selectedPath,boolean isChecked);
 }
