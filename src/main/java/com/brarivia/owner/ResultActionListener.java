/*
 * Click handler for either of the result screen's two buttons, with the side chosen at
 * construction by isLeft.
 */
package com.brarivia.owner;

import android.content.Intent;
import android.view.View;

import com.brarivia.util.StringUtil;

import java.io.Serializable;

class ResultActionListener implements View.OnClickListener {
    final ResultActivity resultActivity;
    private boolean isLeft;

    public ResultActionListener(ResultActivity resultactivity, boolean isLeft) {
        this.resultActivity = resultactivity;
        this.isLeft = isLeft;
    }

    public void onClick(View v) {
        String action = null;
        Object data = null;
        if (isLeft) {
            action = resultActivity.leftAction;
            data = resultActivity.leftData;
        } else {
            action = resultActivity.rightAction;
            data = resultActivity.rightData;
        }
        // If this side has no action, the screen simply closes. Otherwise the action becomes a
        // local broadcast that carries this side's data as the data extra. That data must be
        // Serializable or null, or the cast throws.
        if (StringUtil.isEmpty(action)) {
            resultActivity.finish();
        } else {
            Intent intent = new Intent(action);
            intent.putExtra("data", (Serializable) data);
            resultActivity.sendLocalBroadcast(intent);
        }
    }
}
