/*
 * Hosts a WebView that loads the URL extra and exposes JsBridge to the page. Page requests set the
 * toolbar: setButtonIcon shows the icon for a type, and leftAction and rightAction decide what
 * runAction does on a tap (back, search, scan or personal center). Search text goes back to the
 * page through a javascript: URL. Payment needs prepayParams filled before submitPayOrder sends a
 * PayReq, and the success broadcast reaches WxPayReceiver, which is registered in onCreate.
 */
package com.brarivia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.owner.R;
import com.brarivia.owner.base.BaseActivity;
import com.brarivia.util.PageUtils;
import com.brarivia.util.StringUtil;
import com.brarivia.util.ToastUtils;
import com.brarivia.view.center.PersonalCenterActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页: opens the URL extra with the TITLE extra; the page may set the title and the toolbar
 * icons through csqUI (JsBridge) and pay through WeChat.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

    /** Toolbar icon types the page may set with setNativeTitleIcon(position, type). */
    static final int ICON_NONE = 0;
    /**
     * setButtonIcon and runAction match these values; any other value hides the icon and does
     * nothing on tap.
     */
    static final int ICON_BACK = 1;
    static final int ICON_SEARCH = 2;
    static final int ICON_SCAN = 3;
    static final int ICON_PERSONAL = 4;

    WebView webView;
    String title;
    TextView titleView;
    TextView centerTitle;
    ImageView leftIcon;
    ImageView rightIcon;
    /**
     * Both default to ICON_NONE, so until the page sets them, the left tap acts as the base back
     * button and the right tap does nothing.
     */
    int leftAction = ICON_NONE;
    int rightAction = ICON_NONE;
    AutoCompleteTextView searchInput;

    String prepayUrl = "http://wx.shop.example/yiishop/pay/prepay.html";
    /**
     * Stays null until a prepay result fills it; submitPayOrder reads prepay_id, nonceStr,
     * timeStamp and paySign from it.
     */
    Map<String, String> prepayParams;
    Map<String, String> resultCache = new HashMap<String, String>();

    private View toolbar;
    private ArrayAdapter<String> suggestAdapter;
    private WxPayReceiver payReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TITLE extra goes to both the toolbar's center title and the base class title view.
        title = getIntent().getStringExtra("TITLE");
        setContentView(R.layout.activity_webview);

        toolbar = findViewById(R.id.toolbar);
        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        rightIcon = (ImageView) findViewById(R.id.rightIcon);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(title);
        leftIcon.setOnClickListener(new MenuClickListener(this));
        rightIcon.setOnClickListener(new ToolbarClickListener(this));

        searchInput = (AutoCompleteTextView) findViewById(R.id.searchInput);
        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        searchInput.setAdapter(suggestAdapter);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.setOnItemClickListener(new SuggestItemClickListener(this));
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        webView = (WebView) findViewById(R.id.webView);
        // Copies the HttpClient cookies into the WebView before any page loads, so the page shares
        // the app's session.
        PageUtils.init();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches JsBridge under the name csqUI.
        webView.addJavascriptInterface(new JsBridge(this), "csqUI");

        payReceiver = new WxPayReceiver(this);
        // Paired with the unregister call in onDestroy.
        registerLocalReceiver(payReceiver, new IntentFilter("com.brarivia.action.wxpay.ACTION_WXPAY_SUCCESS"));

        String url = getIntent().getStringExtra("URL");
        if (!StringUtil.isEmpty(url)) {
            // With no URL extra, the WebView stays blank.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onTitleViewsReady(TextView left, TextView titleText, TextView right) {
        titleView = titleText;
        titleView.setText(title);
        left.setOnClickListener(new BackClickListener(this));
        right.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(payReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * 返回: back inside the page, else close.
     */
    void goBackOrFinish() {
        // Steps back through the page's own history first and finishes only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 搜索: hands the text in the search box to the page.
     */
    void submitSearch() {
        String keyword = searchInput.getText().toString().trim();
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        // A keyword is added to the suggestions only if it is not already there, so the list holds
        // no duplicates.
        if (suggestAdapter.getPosition(keyword) < 0) {
            suggestAdapter.add(keyword);
        }
        searchInput.dismissDropDown();
        // Single quotes are escaped so the keyword stays inside the JavaScript string: it's
        // becomes 'it\'s'.
        webView.loadUrl("javascript:nativeSearch('" + keyword.replace("'", "\\'") + "');");
    }

    /**
     * Shows the icon of a toolbar type on v (left or right), or hides v for ICON_NONE.
     */
    void setButtonIcon(ImageView v, int type) {
        if (v == null) {
            return;
        }
        int icon = -1;
        if (type == ICON_BACK) {
            icon = R.drawable.goback;
        } else if (type == ICON_SEARCH) {
            icon = R.drawable.web_icon_search;
        } else if (type == ICON_SCAN) {
            icon = R.drawable.web_icon_scan;
        } else if (type == ICON_PERSONAL) {
            icon = R.drawable.web_icon_personal;
        }
        // Only the visible branch touches the toolbar, so hiding an icon never hides the toolbar.
        if (icon == -1) {
            v.setVisibility(View.GONE);
        } else {
            v.setImageResource(icon);
            v.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick(View view) {
        // With no page-set action, the left tap falls back to the base class behaviour.
        if (leftAction == ICON_NONE) {
            super.onBackClick(view);
        } else {
            runAction(leftAction);
        }
    }

    void onRightClick(View view) {
        runAction(rightAction);
    }

    private void runAction(int action) {
        if (action == ICON_BACK) {
            goBackOrFinish();
        } else if (action == ICON_SEARCH) {
            // Search takes two taps: the first swaps the title for the input and focuses it, and
            // the second submits.
            if (searchInput.getVisibility() == View.VISIBLE) {
                submitSearch();
            } else {
                centerTitle.setVisibility(View.GONE);
                searchInput.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
            }
        } else if (action == ICON_SCAN) {
            startScan();
        } else if (action == ICON_PERSONAL) {
            startActivity(new Intent(this, PersonalCenterActivity.class));
        }
    }

    /**
     * 微信支付: sends the prepaid order to WeChat, whose answer comes to WXPayEntryActivity.
     */
    void submitPayOrder() {
        if (prepayParams == null) {
            ToastUtils.showToastResId(R.string.prepay_failed, this);
            return;
        }
        // Each field comes straight from prepayParams, and a missing key leaves that field null.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.prepayId = prepayParams.get("prepay_id");
        req.nonceStr = prepayParams.get("nonceStr");
        req.timeStamp = prepayParams.get("timeStamp");
        // Derived from the prepay id: prepay_id wx1 gives prepay_id=wx1.
        req.packageValue = "prepay_id=" + req.prepayId;
        req.sign = prepayParams.get("paySign");
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The app is registered under the same id before the request is sent.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
