package com.brarivia.adapter;

import android.support.v4.view.ViewPager;

/**
 * The service pages have no page dots, so page changes need no handling.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
