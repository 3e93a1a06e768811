/*
 * String constants used by AnalyticsTracker.sendEvent as event categories and actions. Categories
 * group related events, and actions name what happened inside them.
 */
package com.dorvavo.magclonerbase.analytics;

public class EventNames {

  // CATEGORIES
  public static final String CATEGORY_UI_NAVIGATION = "ui_navigation";
  public static final String CATEGORY_UI_SEARCH = "ui_search";
  public static final String CATEGORY_ACCOUNTS = "accounts";
  /**
   * Push notification events take their action from the caller's payload instead of from an action
   * constant.
   */
  public static final String CATEGORY_PUSH_NOTIFICATION = "push_notification";
  public static final String CATEGORY_MISC = "misc";

  // ACTIONS
  public static final String ACTION_VIEW_TITLE_PREFIX = "view_title_";
  public static final String ACTION_VIEW_TITLE = "view_title";
  public static final String ACTION_READ_ISSUE = "read_issue";
  public static final String ACTION_VIEW_MY_MAGAZINES = "view_my_magazines";
  public static final String ACTION_SEARCH_QUERY = "search_query";
  public static final String ACTION_REGISTER = "register";
  public static final String ACTION_MERGE_ACCOUNTS = "merge_accounts";
  public static final String ACTION_LOGIN = "login";
  public static final String ACTION_RATE_APP = "rate_app";

}
