/*
 * Caches one grid row's image and delete views so getView looks them up only when the row is first
 * inflated.
 */
package com.brarivia.owner.imageselect;

import android.widget.ImageView;

class AttachViewHolder {
	final AttachImageAdapter adapter;
	  ImageView imageView;
	  ImageView deleteView;
	  AttachViewHolder(AttachImageAdapter adapter) {
		this.adapter = adapter;
	}
	}
