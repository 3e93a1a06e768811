/*
 * Purchase JSON response carrying the bought issue and its product id.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

import com.dorvavo.magclonerreader.datamodel.Issue;

public class PurchaseIssueResponse extends BaseJsonResponse {
    public IssueResponse value;

    public class IssueResponse {
        public Issue Issue;
        public int ProductId;
    }

    /**
     * Throws NullPointerException when value is absent.
     */
    public Issue getIssue() {
        return value.Issue;
    }
}
