package com.quavizo.mable.parsers;

/**
 * A value found in a string together with the position where the search stopped.
 */
public class FRectangleParser {
    public String sValue;
    public int pos;

    public FRectangleParser() {
    }

    public FRectangleParser(String sValue, int pos) {
        this.sValue = sValue;
        this.pos = pos;
    }
}
