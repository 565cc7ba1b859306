/*
 * Supplies a wheel widget with labels taken from the caller's integer list, which is read live
 * rather than copied.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.widget.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter showing the given values in reverse order, each shifted by an offset.
 */
public class IntegerWheelAdapter implements WheelAdapter {
    
    private ArrayList<Integer> values;
    private int maxValue;
    private int offset = 0;

    public IntegerWheelAdapter(ArrayList<Integer> values, int maxValue) {
        this.values = values;
        this.maxValue = maxValue;
        this.offset = 0;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < values.size()) {
            // Example: with values [2010, 2011, 2012] and offset 0, index 0 reads position 2 and
            // shows "2012", and index 2 shows "2010"; with offset 1, index 0 shows "2013".
            // Out-of-range indexes return null.
            int val = values.get(values.size() - index - 1);
            return Integer.valueOf(val + offset).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return  values.size();
    }
    
    @Override
    public int getMaximumLength() {
        // Returns the maxValue passed to the constructor unchanged as the maximum label length.
        return maxValue;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
