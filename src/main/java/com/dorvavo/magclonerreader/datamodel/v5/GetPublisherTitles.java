/*
 * JSON response listing a publisher's client id, client name and its titles as Magazine objects.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;

public class GetPublisherTitles extends BaseJsonResponse {
    public GetPublisherTitlesData value;

    public class GetPublisherTitlesData {
        public int ClientId;
        public String ClientName;
        public ArrayList<Magazine> PublisherTitlesInfo;
    }
}
