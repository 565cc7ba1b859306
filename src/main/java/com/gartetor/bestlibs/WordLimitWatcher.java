/*
 * Text watcher on the post input that keeps the counter below it in step with a 300-character
 * limit. It also sets the fragment's overWordLimit flag, which submit checks before uploading.
 */
package com.gartetor.bestlibs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.app.R;

class WordLimitWatcher implements TextWatcher {
    final PublishFragment outer;

    WordLimitWatcher(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int lenght = outer.talkLibsInput.getText().toString().length();
        // Counts the whole text in UTF-16 chars, not only the changed part. For example, 280 chars
        // shows 20 remaining in the divider colour, while 305 shows 5 over in red and blocks
        // submit.
        if (lenght <= 300) {
            outer.wordLimitText.setTextColor(outer.getResources().getColor(R.color.list_item_divider));
            outer.wordLimitText.setText(outer.getString(R.string.weibo_word_limit,
                    300 - lenght));
            outer.overWordLimit = false;
        } else {
            int over = lenght - 300;
            outer.wordLimitText.setTextColor(Color.RED);
            outer.wordLimitText.setText(outer.getString(
                    R.string.weibo_word_overflow, over));
            outer.overWordLimit = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  
  
}
