/*
 * Keeps the chosen theme colour as an index into six colour resources and resolves it, falling
 * back to the default index when the current one is out of range.
 */
package com.gartetor.document;

import com.gartetor.R;
import com.gartetor.helper.Logger;

public class ThemeStyles {
    public static int defaultStyle = 0;
    public static int currentStyle = 0;

    private static final int[] levels = new int[] { 0, 1, 2, 3, 4, 5 };
    private static final int[] styleResources = new int[] { R.color.blue_style, R.color.purple_style,
            R.color.red_style, R.color.pink_style, R.color.green_style, R.color.yellow_style };

    private static final String tag = ThemeStyles.class.getSimpleName();

    public static int currentStyleResource() {
        if (currentStyle < styleResources.length && currentStyle >= 0)
            return styleResources[currentStyle];
        else {
            Logger.error(tag, "MY_STYLE out of index! current style is:" + currentStyle);
            // Example: currentStyle 6 or -1 logs and returns the entry at defaultStyle, so
            // defaultStyle must stay within 0 to 5.
            return styleResources[defaultStyle];
        }
    }

    public static int levelCount() {
        return levels.length;
    }
}
