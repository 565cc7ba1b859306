/*
 * Marks the grid child at the activity's selected index as selected, and skips this when the grid
 * has that many children or fewer.
 */
package com.gartetor.ui;

class SelectTabRunnable implements Runnable
{
    final OpenCourseActivity activity;
    
    SelectTabRunnable(OpenCourseActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        if(activity.classGrid.getChildCount() > activity.selectedIndex)
            activity.classGrid.getChildAt(activity.selectedIndex).setSelected(true);
    }
}
