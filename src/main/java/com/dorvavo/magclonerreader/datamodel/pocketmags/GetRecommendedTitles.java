/*
 * JSON response whose value holds the list of recommended titles.
 */
package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

public class GetRecommendedTitles extends BaseJsonResponse {
    public ArrayList<RecommendedTitle> value;
}
