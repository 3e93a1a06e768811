/*
 * Listener interface with one no-argument callback, onActionSelected.
 */
package com.dorvavo.magclonerbase.pm.views;

public interface PmViewCallback {
	void onActionSelected();
}
