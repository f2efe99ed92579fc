package com.brarivia.view;

class PageAdvanceTask implements Runnable {

	final AutoScrollTask scrollTask;

	PageAdvanceTask(AutoScrollTask scrollTask) {
		this.scrollTask = scrollTask;
	}

	@Override
	public void run() {
		final int currentItem = HomeFragment.headPager.getCurrentItem();
		if (currentItem + 1 >= HomeFragment.headPager.getAdapter().getCount()) {
			HomeFragment.headPager.setCurrentItem(0);
		} else {
			HomeFragment.headPager.setCurrentItem(currentItem + 1);
		}
	}
}
