/*
 * Turns a checked style ball into a style number by finding its id's index in styleButtonIds. It
 * then sets ThemeStyles.currentStyle, logs the change and saves it through AppSettings. An id not
 * in the array changes nothing.
 */
package com.gartetor.ui.settings;

import android.widget.RadioGroup;

import com.gartetor.database.AppSettings;
import com.gartetor.document.ThemeStyles;
import com.gartetor.helper.ActionLogger;

class StyleCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsActivity activity;

    StyleCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < activity.styleButtonIds.length; i++) {
            if (checkedId == activity.styleButtonIds[i]) {
                ThemeStyles.currentStyle = i;
                ActionLogger.changeThemeStyle(activity);
                AppSettings.saveThemeStyle(activity.context, ThemeStyles.currentStyle);
            }
        }

    }
}
