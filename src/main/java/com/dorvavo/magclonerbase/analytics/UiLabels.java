/*
 * String constants for UI element labels, their attributes and action attributes, grouped under
 * the comment headings. They are plain values with no behaviour. They use CamelCase without
 * spaces, unlike the lowercase snake_case strings in EventNames.
 */
package com.dorvavo.magclonerbase.analytics;

/**
 * Constants for UI element names and attributes.
 */
public class UiLabels {

  // Element Labels
  public static final String NAVIGATION = "Navigation";
  public static final String HOMEPAGE = "Homepage";
  public static final String IN_APP_PURCHASING = "InAppPurchasing";
  public static final String WELCOME_DIALOG = "WelcomeDialog";
  public static final String NAVIGATION_DRAWER = "NavigationDrawer";
  public static final String SPECIALS_PANE = "SpecialsPane";
  public static final String VIEW_ISSUE_DETAILS = "ViewIssueDetails";
  public static final String SUBSCRIPTIONS = "Subscriptions";

  // Attributes
  public static final String ISSUE = "Issue";
  public static final String SUBSCRIPTION = "Subscription";

  // Action Attributes
  public static final String SHOWN = "Shown";
  public static final String SELECTED_OPTION = "SelectedOption";

}
