/*
 * Shows the shop page in a ProgressWebView under a white title bar with black text. onCreate
 * fetches the UserBiz component, and setupWebView reads its current community id into the page
 * URL, so onCreate must run before the view is built. handleBackPressed steps back through web
 * history before leaving Back to the host.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.brarivia.biz.UserBiz;
import com.brarivia.manger.CsqManger;
import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseFragment;
import com.brarivia.util.PageUtils;
import com.brarivia.util.ResourceUtil;
import com.brarivia.widget.ProgressWebView;

public class ShopFragment extends BaseFragment {

	private ProgressWebView webView;

	private UserBiz userBiz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userBiz = (UserBiz) CsqManger.getInstance().getComponent(CsqManger.Type.USERBIZ);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopfragment_main_new, container, false);
		setTitleText(ResourceUtil.getString(R.string.business));
		setTitleBackgroundColor(ResourceUtil.getColor(R.color.white));
		setTitleTextColor(ResourceUtil.getColor(R.color.black));

		webView = (ProgressWebView) view.findViewById(R.id.webView);
		hideRightView();
		setupWebView();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		PageUtils.init();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport with overview mode fits the page to the screen width, and DOM storage
		// lets page scripts use localStorage.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The community id is appended as a query parameter. String.concat throws
		// NullPointerException if the id is null.
		String url = "http://wx.shop.example/yiishop/index/cgindex.html".concat("?community_id=").concat(userBiz.getCurrentCommunityId());
		webView.loadUrl(url);
	}

	@Override
	public boolean handleBackPressed() {
		boolean handled = false;
		// Returns false when there is no history left, so the caller applies its default Back
		// behaviour.
		if ((webView != null) && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		return handled;
	}

}
