package com.dorvavo.magclonerreader.datamodel.v5;

import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;

/**
 * Response whose value is the titles the user owns issues or subscriptions of.
 */
public class GetMagazines extends BaseJsonResponse {
    public ArrayList<Magazine> value;
}
