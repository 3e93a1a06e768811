package com.dorvavo.magclonerreader.datamodel;

/**
 * One app promotion in the home layout response; the app reads none of its fields yet.
 */
public class AppPromotion {
}
