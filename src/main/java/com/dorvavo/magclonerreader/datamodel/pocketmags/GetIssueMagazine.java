package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

/**
 * Response whose value is a list of issues across the store's titles.
 */
public class GetIssueMagazine extends BaseJsonResponse {
    public ArrayList<Issue> value;
}
