/*
 * Orders subscription offers: two auto-renewing offers by month count ascending, two fixed offers
 * by issue count ascending, and a mixed pair as equal.
 */
package com.dorvavo.magclonerreader.datamodel.comparators;

import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;

import java.util.Comparator;

public class SubscriptionSorter implements Comparator<SubsInfoAppData> {
    @Override
    public int compare(SubsInfoAppData subs1, SubsInfoAppData subs2) {
        int order = -1;

        // Example: a 3-month against a 12-month auto-renewing offer gives -1, so the shorter term
        // sorts first.
        if (subs1.isAutorenewable() && subs2.isAutorenewable()) {
            order = subs1.getNumberOfMonths() < subs2.getNumberOfMonths() ? -1 : subs1.getNumberOfMonths() ==
                    subs2.getNumberOfMonths() ? 0 : 1;
        } else {
            if (!subs1.isAutorenewable() && !subs2.isAutorenewable()) {
                order = subs1.getNumberOfIssues() < subs2.getNumberOfIssues() ? -1 : subs1.getNumberOfIssues() ==
                        subs2.getNumberOfIssues() ? 0 : 1;
            } else {
                order = 0;
            }
        }

        return order;
    }
}
