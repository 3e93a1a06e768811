package com.dorvavo.magclonerreader.reader.interfaces;

/**
 * A view laid over a page or gallery image that plays or animates: it pauses when its page goes
 * out of sight and resumes when it comes back.
 */
public interface OverlayChild {
    void pause();

    void resume();

    void onAddedToPage();
}
