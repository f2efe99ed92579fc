/*
 * Sets the host's submitButton enabled or disabled after every edit of the advice field, and keeps
 * no state of its own.
 */
package com.brarivia.view.center;

import android.text.Editable;
import android.text.TextWatcher;

import com.brarivia.util.StringUtil;

/**
 * Enables the submit button only while the advice text is not empty.
 */
class AdviceTextWatcher implements TextWatcher {

    final AdviceSubmitActivity host;

    AdviceTextWatcher(AdviceSubmitActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike a trimmed check, the raw text is tested here, so whitespace is passed to
        // StringUtil.isEmpty as typed.
        host.submitButton.setEnabled(!StringUtil.isEmpty(s.toString()));
    }
}
