/*
 * Callback that activities hosting the article reader implement to receive setting choices by id.
 */
package com.dorvavo.magclonerreader.textReaderUi;

public interface ReaderSettingsListener {
	public void onSettingSelected(int index);
	public void onStyleChanged(int theme, String fontSize);
}
