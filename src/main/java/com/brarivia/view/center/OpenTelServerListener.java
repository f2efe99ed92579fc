/*
 * When clicked, calls whatever text telView currently shows by starting a tel: URI through the
 * host activity.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
        // ACTION_CALL places the call at once, without the dialer step that ACTION_DIAL gives, and
        // needs the CALL_PHONE permission.
        host.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
