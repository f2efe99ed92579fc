/*
 * Runnable that closes the given RepairAndReportActivity by calling finish when run.
 */
package com.brarivia.view.service;

class FinishActivityRunnable implements Runnable {
	
	final RepairAndReportActivity activity;
	
	FinishActivityRunnable(RepairAndReportActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
