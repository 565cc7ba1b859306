/*
 * Pairs a label string with an integer index, which stays -1 until setIndex is called.
 */
package com.gartetor.document;

public class IndexedLabel {
    private int index = -1;
    private String label;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
