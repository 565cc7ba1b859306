/*
 * Keeps the feedback counter and submit button in step with a 200 character limit on each change.
 * Up to 200 characters, it shows the number left in black and enables submit; above 200, it shows
 * the excess in red and disables submit.
 */
package com.gartetor.ui.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.app.R;

class SuggestionTextWatcher implements TextWatcher {
    final SuggestionActivity activity;

    SuggestionTextWatcher(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //不处理
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the EditText, not from s; 180 characters give 20 left, and 215
        // give 15 over.
        int textLen = activity.contentEdit.getText().toString().length();
        if (textLen <= 200) {
            int left = 200 - textLen;
            activity.limitText.setTextColor(activity.getResources().getColor(R.color.black));
            // The enabled state is changed only when it differs.
            if (!activity.submitButton.isEnabled()) {
                activity.submitButton.setEnabled(true);
            }
            activity.limitText.setText(activity.getString(R.string.weibo_word_limit, left));
        } else {
            int over = textLen - 200;
            activity.limitText.setTextColor(Color.RED);
            if (activity.submitButton.isEnabled()) {
                activity.submitButton.setEnabled(false);
            }
            activity.limitText.setText(activity.getString(R.string.weibo_word_overflow, over));
        }
    }
}
