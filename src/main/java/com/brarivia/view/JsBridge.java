/*
 * Exposes native actions to page JavaScript through @JavascriptInterface methods. WebView calls
 * these off the main thread, so calls that touch views are posted to the activity's UI thread as
 * JsUiTask objects. The package-private show methods then update WebViewActivity's title and
 * button fields. Every call other than isApp, phone and personalIndex dereferences activity and so
 * needs the first constructor.
 */
package com.brarivia.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.view.center.PersonalCenterActivity;

public class JsBridge {

    final WebViewActivity activity;
    final Context context;

    /**
     * Used inside WebViewActivity, where the activity also serves as the Context for starting
     * intents.
     */
    public JsBridge(WebViewActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 首页内嵌网页用: only the calls that need no WebViewActivity (isApp, phone, personalIndex)
     */
    public JsBridge(WebView webView) {
        this.activity = null;
        this.context = webView.getContext();
    }

    /**
     * 启动原生扫描
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void startNativeScan() {
        activity.startScan();
    }

    /**
     * 设置左右按钮图标
     */
    @JavascriptInterface
    public void setNativeTitleIcon(int position, int type) {
        activity.runOnUiThread(new JsUiTask(this, 1, position, type));
    }

    /**
     * Position 1 selects the left icon and 2 the right, and type is recorded as that side's
     * action. Any other position passes a null view to setButtonIcon and records no action.
     */
    void showNativeTitleIcon(int position, int type) {
        ImageView buttonView = null;
        if (position == 1) {
            buttonView = activity.leftIcon;
            activity.leftAction = type;
        } else if (position == 2) {
            buttonView = activity.rightIcon;
            activity.rightAction = type;
        }
        activity.setButtonIcon(buttonView, type);
    }

    /**
     * 设置native标题
     */
    @JavascriptInterface
    public void setNativeTitle(String title) {
        activity.runOnUiThread(new JsUiTask(this, 2, title));
    }

    void showNativeTitle(String title) {
        // Empty or unchanged titles return early, so repeated calls from the page leave the views
        // untouched.
        if (StringUtil.isEmpty(title) || title.equals(activity.title)) {
            return;
        }

        activity.title = title;
        // Either title view may be absent, so each is null-checked, and any that exist get the
        // same text.
        if (activity.titleView != null) {
            activity.titleView.setText(title);
        }
        if (activity.centerTitle != null) {
            activity.centerTitle.setText(title);
        }
    }

    /**
     * Always answers true, which lets page scripts detect that they run inside the app.
     */
    @JavascriptInterface
    public boolean isApp() {
        return true;
    }

    /**
     * 拨打电话跳转
     */
    @JavascriptInterface
    public void phone(String phoneString) {
        if (!StringUtil.isEmpty(phoneString)) {

            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                    phoneString, null));
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("无效的电话号码", context);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void csqPay(String orderId, int checkType) {
        // Only checkType 1 posts the payment task; any other value does nothing.
        if (checkType == 1) {
            activity.runOnUiThread(new JsUiTask(this, 3, orderId));
        }
    }

    @JavascriptInterface
    public void personalIndex() {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(intent);
    }
}
