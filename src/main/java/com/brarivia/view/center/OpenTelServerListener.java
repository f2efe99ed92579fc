package com.brarivia.view.center;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brarivia.util.StringUtil;

/**
 * Calls the service number shown in the tel view.
 */
class OpenTelServerListener implements View.OnClickListener {

    final AdviceAndComplainActivity host;

    OpenTelServerListener(AdviceAndComplainActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String phone = host.telView.getText().toString();
        if (!StringUtil.isEmpty(phone)) {
            host.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }
}
