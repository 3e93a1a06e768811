/*
 * Screen-name string constants. When one is passed as screenName to AnalyticsTracker's screen view
 * methods, the value is sent exactly as written, spaces and capitals included. Changing a value
 * changes the name recorded only for hits sent after the change, so older and newer data for that
 * screen appear under different names.
 */
package com.dorvavo.magclonerbase.analytics;

public class ScreenNames {

  public static final String POCKETMAGS_HOME = "Pocketmags Home";
  public static final String MY_POCKETMAGS = "My Pocketmags";
  public static final String MY_MAGAZINES = "My Magazines";
  public static final String LIBRARY_TITLES = "Library Titles";
  public static final String MY_LATEST_ISSUES = "My Latest Issues";
  public static final String RECOMMENDED_FOR_YOU = "Recommended For You";
  public static final String DOWNLOADED_ISSUES = "Downloaded Issues";
  public static final String MY_SUBSCRIPTIONS = "My Subscriptions";
  public static final String LIBRARY_ISSUES = "Library Issues";
  public static final String MY_POCKETMAGS_POINTS = "My Pocketmags Points";
  public static final String STORE_TITLE = "Store Title";
  public static final String STORE_CATEGORY = "Store Category";
  public static final String MAGAZINE_INFO = "Magazine Info";
  public static final String STORE_TITLES_LIST = "Store Titles List";
  public static final String MAGAZINE = "Magazine";
  public static final String BRANDED_HOME = "Branded Home";
  public static final String MORE_FROM_THIS_PUBLISHER = "More From This Publisher";
  public static final String BOOKMARKS = "Bookmarks";

}
