/*
 * Clickable text span that opens the user service agreement in the web view activity, passing the
 * page address and its title as the URL and TITLE extras.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brarivia.view.WebViewActivity;

class EulaSpan extends ClickableSpan {
    final LoginActivity loginActivity;

    EulaSpan(LoginActivity loginactivity) {
        this.loginActivity = loginactivity;
    }

    public void onClick(View widget) {
        Intent intent = new Intent(loginActivity, WebViewActivity.class);
        intent.putExtra("URL", "http://wx.owner-service.example/eula.html");
        intent.putExtra("TITLE", "用户服务协议");
        loginActivity.startActivity(intent);
    }

    /**
     * Left empty, so the text keeps its paint as given instead of the default link colour and
     * underline.
     */
    public void updateDrawState(TextPaint ds) {
    }
}
