/*
 * Timing categories: request is used by trackTiming and trackTimingWithLabel, and issue_download
 * by trackIssueDownloadTiming.
 */
package com.dorvavo.magclonerbase.analytics;

public class TimingNames {
  public static final String CATEGORY_REQUEST = "request";

  public static final String CATEGORY_ISSUE_DOWNLOAD = "issue_download";
}
