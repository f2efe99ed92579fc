/*
 * Runnable that tells RepairActivity's picture adapter its data changed, so the list view redraws.
 */
package com.brarivia.view.service;

class NotifyAdapterRunnable implements Runnable {
	
	final RepairActivity activity;
	
	NotifyAdapterRunnable(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		activity.picAdapter.notifyDataSetChanged();
	}
}
