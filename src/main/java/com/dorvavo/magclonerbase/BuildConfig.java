package com.dorvavo.magclonerbase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvavo.vanadvisor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleVanadvisor";
  public static final int VERSION_CODE = 9010;
  public static final String VERSION_NAME = "4.18.0";
  // Fields from product flavor: google
  public static final String FLAVOR_STORE = "google";
  // Fields from product flavor: vanadvisor
  public static final String FLAVOR_APP = "vanadvisor";
}
