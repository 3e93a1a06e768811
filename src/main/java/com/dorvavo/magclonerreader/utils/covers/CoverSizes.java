package com.dorvavo.magclonerreader.utils.covers;

/**
 * The image sizes the server renders covers and pages in.
 */
public final class CoverSizes {

    private CoverSizes() {
    }

    public enum CoverSize {
        EXTRALOW("extralow"),
        LOW("low"),
        MID("mid"),
        CUSTOM("custom");

        /** The size's folder name in image URLs and on disk. */
        public final String folder;

        CoverSize(String folder) {
            this.folder = folder;
        }
    }
}
