/*
 * Runnable that, when run, calls notifyDataSetChanged on the picAdapter of the RepairActivity it
 * holds.
 */
package com.brarivia.view.service;

class NotifyAdapterRunnableB implements Runnable {
	
	final RepairActivity activity;
	
	NotifyAdapterRunnableB(RepairActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		activity.picAdapter.notifyDataSetChanged();
	}
}
