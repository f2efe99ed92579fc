package com.brarivia.owner;

import android.content.Intent;
import android.view.View;

import com.brarivia.util.StringUtil;

import java.io.Serializable;

class ResultActionListener implements View.OnClickListener {
    final ResultActivity resultActivity;
    private boolean primary;

    public ResultActionListener(ResultActivity resultactivity, boolean primary) {
        this.resultActivity = resultactivity;
        this.primary = primary;
    }

    public void onClick(View v) {
        String action = null;
        Object data = null;
        if (primary) {
            action = resultActivity.leftAction;
            data = resultActivity.leftData;
        } else {
            action = resultActivity.rightAction;
            data = resultActivity.rightData;
        }
        if (StringUtil.isEmpty((CharSequence) action)) {
            resultActivity.finish();
        } else {
            Intent intent = new Intent(action);
            intent.putExtra("data", (Serializable) data);
            resultActivity.sendLocalBroadcast(intent);
        }
    }
}
