/*
 * JSON response whose value wraps a Categories list of store categories in an inner object.
 */
package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

public class GetStoreCategories extends BaseJsonResponse {
    public CategoriesList value;

    public class CategoriesList {
        public ArrayList<StoreCategory> Categories;
    }
}
