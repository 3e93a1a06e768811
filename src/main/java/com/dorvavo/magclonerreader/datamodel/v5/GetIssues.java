/*
 * JSON response for a title's issues; getIssuesArray stamps each returned issue with the title
 * name and, when a Magazine is given, with its synopsis and GUID.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import android.net.Uri;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;

public class GetIssues extends BaseJsonResponse {
    public GetIssuesValue value;

    public static class GetIssuesValue {
        public String TitleName;
        public boolean TitleAllowSearch;
        private String TitleSlugURL;
        public boolean IsAppleAppPaid;
        private String FullSlugURL;
        private ArrayList<Issue> ListIssueAppData;

        /**
         * Falls back to a fixed storefront address when the response has no full slug URL.
         */
        public Uri getFullSlugURL() {
            if (FullSlugURL != null) {
                return Uri.parse(FullSlugURL);
            } else {
                return Uri.parse("https://www.storefront.example");
            }
        }
    }

    /**
     * Returns null, not an empty list, when the value or its issue list is missing or the list is
     * empty; otherwise it returns the same list after changing its issues in place.
     */
    public ArrayList<Issue> getIssuesArray(Magazine magazine) {
        ArrayList<Issue> issues = null;

        if (value != null
                && value.ListIssueAppData != null
                && value.ListIssueAppData.size() > 0) {
            for (Issue issue : value.ListIssueAppData) {
                issue.setTitleName(value.TitleName);
                if (magazine != null) {
                    issue.setTitleSynopsis(magazine.getTitleSynopsis());
                    issue.setTitleGuid(magazine.getTitleGuid());
                }
            }
            issues = value.ListIssueAppData;
        }
        return issues;
    }
}
