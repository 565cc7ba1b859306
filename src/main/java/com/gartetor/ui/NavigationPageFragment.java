/*
 * One page of the navigation pager, with its layout chosen through getLayoutId and its image
 * handled by ImageFragment. The page named after the last drawable index gets an extra button
 * added in code.
 */
package com.gartetor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.gartetor.c.image.ImageFragment;
import com.gartetor.helper.DisplayUtil;
import com.res.Drawables;
import com.res.Ids;
import com.res.Layouts;

public class NavigationPageFragment extends ImageFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // the last page gets a button that opens the main screen
        if (imageName.equals("" + (NavigationFragment.navigationDrawables.length - 1)))
        {
            RelativeLayout container = (RelativeLayout) view.findViewById(Ids.container);
            Button saveBackup = new Button(getActivity());
            saveBackup.setBackgroundResource(Drawables.selector_blue_4opencourse);
            saveBackup.setText("马上启航!");
            saveBackup.setTextColor(Color.WHITE);
            saveBackup.setTextSize(16);
            saveBackup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            saveBackup.setOnClickListener(new StartMainClickListener(this));
            // These padding values are raw pixels.
            saveBackup.setPadding(40, 10, 40, 10);

            LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The bottom margin is a quarter of the screen height; on a screen 1920 pixels tall,
            // the button sits 480 pixels above the bottom.
            btnParams.bottomMargin = DisplayUtil.getScreenHeight(getActivity()) / 4;
            btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(saveBackup, btnParams);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return Layouts.newhand_navigation_fragment_image;
    }

    /**
     * Taps on the page itself are ignored.
     */
    @Override
    public void onClick(View v)
    {

    }

}
