package com.dorvavo.magclonerreader.reader.picker.listeners;

/**
 * A picker view that follows its screen's resume and pause.
 */
public interface LifecycleListener {
    void onResume();

    void onPause();
}
