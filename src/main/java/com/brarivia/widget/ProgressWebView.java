/*
 * A WebView that draws its own horizontal progress bar, 6 px high, across its top and drives it
 * from the chrome client's progress callbacks. A plain WebViewClient is set so that followed links
 * load inside this view.
 */
package com.brarivia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 功能描述：顶部带加载进度条的 WebView，页面在本控件内打开
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays its children out with AbsoluteLayout params, so the bar sits at x 0, y 0
		// and fills the width.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressBar);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new ProgressChromeClient());
	}

	/** Shows the bar while a page loads and hides it at 100%. */
	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden at 100, and any progress below 100 shows it again, so each new
			// page load brings it back.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
