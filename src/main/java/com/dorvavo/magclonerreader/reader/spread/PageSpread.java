package com.dorvavo.magclonerreader.reader.spread;

/**
 * Which side of a spread a bitmap is for, and at which resolution.
 */
public enum PageSpread {
    LEFT_LOW(false),
    LEFT_HIGH(true),
    RIGHT_LOW(false),
    RIGHT_HIGH(true);

    public final boolean high;

    PageSpread(boolean high) {
        this.high = high;
    }
}
