package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

/**
 * Response whose value is the user's points, one balance per currency.
 */
public class GetPMPointsData extends BaseJsonResponse {
    public ArrayList<PMPointsData> value;
}
