package com.dorvavo.magclonerreader.datamodel.v5;

/**
 * The app's parameters in the home layout response; the app reads none of them yet.
 */
public class AppParams {
}
