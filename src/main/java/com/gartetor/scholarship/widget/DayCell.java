/*
 * Draws one calendar day number centered in a rectangle and remembers its grid column and row.
 * Text offsets are measured once in the constructor from the paint's size, so draw only subtracts
 * and adds them to the rectangle's center.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DayCell {
    
    /**
     * Constructor for a date cell
     * @param number The day number
     */
    public DayCell(int x, int y, int number, Rect rect, float textSize, boolean bold) {
        mNumber = number;
        cellX = x;
        cellY = y;
        mBounds = rect;
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.rgb(102, 102, 102));
        setBold(bold);
        // The int cast binds before the division, so a 21.6 px wide label gives 21 / 2 = 10; with
        // ascent -15 and descent 5 the vertical offset is (15 + 5) / 2 = 10.
        textOffsetX = (int) mPaint.measureText(String.valueOf(mNumber)) / 2;
        textOffsetY = (int) ((-mPaint.ascent()) + mPaint.descent()) / 2;
    }

    public DayCell(int x, int y, int number, Rect rect, float textSize) {
        this(x, y, number, rect, textSize, false);
    }

    protected void draw(Canvas canvas) {
        canvas.drawText(String.valueOf(mNumber), mBounds.centerX() - textOffsetX, mBounds.centerY() + textOffsetY, mPaint);
    }

    public int getNumber() {
        return mNumber;
    }

    public boolean contains(int px, int px1) {
        return mBounds.contains(px, px1);
    }

    public Rect getBounds() {
        return mBounds;
    }

    public void setBold(boolean flag) {
        if(flag)
            mPaint.setFakeBoldText(true);
        else
            mPaint.setFakeBoldText(false);
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append(String.valueOf(mNumber)).append("(").append(mBounds.toString()).append(")").toString();
    }
    
    public int getCellX() {
        return cellX;
    }
    
    public int getCellY() {
        return cellY;
    }
    
    public int getColor() {
        return color;
    }
    
    /**
     * setColor records the value that getColor returns, while setPaintColor changes only the drawn
     * color; the field starts at 0 even though the constructor paints grey.
     */
    public void setColor(int color) {
        this.color = color;
        mPaint.setColor(color);
    }
    
    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }
    
    protected int cellX;
    protected int cellY;
    protected int color;    
    /**
     * Holds the caller's Rect itself, so later changes to that Rect move the cell and its hit
     * area.
     */
    protected Rect mBounds = null;
    protected int mNumber = 1;
    protected Paint mPaint = new Paint(129);
    protected boolean highlighted = false;
    int textOffsetX;
    int textOffsetY;
}
