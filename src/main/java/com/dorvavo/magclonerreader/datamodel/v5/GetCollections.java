package com.dorvavo.magclonerreader.datamodel.v5;

import java.util.ArrayList;

/**
 * Response whose value is the store's collections of titles.
 */
public class GetCollections extends BaseJsonResponse {
    public ArrayList<MultiTitleMagazine> value;
}
