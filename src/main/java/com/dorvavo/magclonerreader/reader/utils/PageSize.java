package com.dorvavo.magclonerreader.reader.utils;

/**
 * The size of the area pages are shown in, in pixels.
 */
public class PageSize {

    private final int width;
    private final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
