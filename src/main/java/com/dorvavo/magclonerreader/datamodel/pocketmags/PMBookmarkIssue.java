package com.dorvavo.magclonerreader.datamodel.pocketmags;

/**
 * A bookmarked issue as the server lists it; keys are the field names.
 */
public class PMBookmarkIssue {
    public String titleGuid;
    public String titleName;
    public String issueGuid;
    public String issueName;
    public String issueUrl;
    /** 0 for the first issue of its title's section, 1 for the others. */
    public int viewType;

    public int getViewType() {
        return viewType;
    }
}
