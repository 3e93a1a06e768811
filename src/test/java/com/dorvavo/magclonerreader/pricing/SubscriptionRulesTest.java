/*
 * Builds subscription options and single issues from JSON with Gson, so each test drives the
 * pricing code through the same field names the server data uses. The tests check three things.
 * The first is how SubscriptionPricing derives a per-issue price and a saving percentage against
 * the single-issue price. The second is how PriceParser reads prices written with either decimal
 * mark. The third is how a GetSubscriptionsValue filters, orders and ranks its options, and what
 * it reports about free trials.
 */
package com.dorvavo.magclonerreader.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Per-issue price and saving of a subscription option, and which options the lists offer. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

    /**
     * One parser serves every helper; the helpers only read from it.
     */
    private static final Gson GSON = new Gson();

    private static SubsInfoAppData sub(int id, boolean autoRenew, int months, int issues, String price, int trialDays) {
        // The keys must match the model's serialised names exactly, because Gson leaves a field at
        // its default when no key matches. HasFreeTrial is derived from trialDays, so a positive
        // trial length always comes with the flag set.
        return GSON.fromJson("{\"SubscriptionId\":" + id + ",\"IsAutorenewable\":" + autoRenew + ",\"NumberOfMonths\":" + months
                + ",\"NumberOfIssues\":" + issues + ",\"HasFreeTrial\":" + (trialDays > 0) + ",\"TrialLenghtDays\":" + trialDays
                + ",\"humanPrice\":\"" + price + "\"}", SubsInfoAppData.class);
    }

    private static Issue issueAt(String price) {
        // Only the price varies between calls; the id and tier stay at 1.
        return GSON.fromJson("{\"Id\":1,\"PricingTier\":1,\"humanPrice\":\"" + price + "\"}", Issue.class);
    }

    private static GetSubscriptions.GetSubscriptionsValue list(int frequency, SubsInfoAppData... subs) {
        // The options are copied into a mutable ArrayList. The issues-per-year frequency goes in
        // as the fifth argument, and the other arguments stay zero, null or false.
        GetSubscriptions.GetSubscriptionsValue value = new GetSubscriptions.GetSubscriptionsValue(0, null, false, null, frequency, null,
                new ArrayList<>(java.util.Arrays.asList(subs)));
        return value;
    }

    @Test
    public void perIssuePriceComesFromIssueCountOrMonthsTimesFrequency() {
        // Fixes the default locale so the outcome does not depend on the machine running the test;
        // the expected strings are in UK form.
        Locale.setDefault(Locale.UK);
        Issue single = issueAt("£3.00");
        // fixed term: 6 issues for £12 is £2 an issue
        SubscriptionPricing credit = new SubscriptionPricing(sub(1, false, 0, 6, "£12.00", 0), single, 12);
        assertEquals("£2.00", credit.getPricePerIssue());
        // (3.00 − 2.00) / 3.00 is 33.3%, reported as 33.
        assertEquals(33, credit.getSavingPercentage());
        // auto-renewing: 12 months of a 6-a-year title is 6 issues
        SubscriptionPricing yearly = new SubscriptionPricing(sub(2, true, 12, 0, "£15.00", 0), single, 6);
        assertEquals("£2.50", yearly.getPricePerIssue());
        // 12 months × 6 issues a year gives 6 issues, and £15 / 6 is £2.50. (3.00 − 2.50) / 3.00
        // is 16.7%, reported as 16, so the percentage is cut rather than rounded.
        assertEquals(16, yearly.getSavingPercentage());
        // dearer than single issues, or no single price: no saving
        assertEquals(0, new SubscriptionPricing(sub(3, false, 0, 2, "£8.00", 0), single, 12).getSavingPercentage());
        assertEquals(0, new SubscriptionPricing(sub(4, false, 0, 2, "£4.00", 0), issueAt(""), 12).getSavingPercentage());
    }

    @Test
    public void priceParserReadsBothDecimalMarks() {
        assertEquals("2.99", PriceParser.parse("£2.99", Locale.UK).toPlainString());
        assertEquals("2.99", PriceParser.parse("2,99 €", Locale.GERMANY).toPlainString());
        // The US comma is a thousands separator; the two decimals are kept, so the scale shows in
        // the plain string.
        assertEquals("1299.00", PriceParser.parse("$1,299.00", Locale.US).toPlainString());
        // Under the German locale the dot is a thousands separator, so the result has no
        // fractional digits.
        assertEquals("1299", PriceParser.parse("1.299 kr", Locale.GERMANY).toPlainString());
    }

    @Test
    public void listsOfferAutoRenewingFirstSortedShortestAndTheBestSaving() {
        Issue single = issueAt("£3.00");
        GetSubscriptions.GetSubscriptionsValue mixed = list(12,
                sub(1, false, 0, 12, "£24.00", 0), sub(2, true, 12, 0, "£30.00", 0), sub(3, true, 1, 0, "£2.50", 14));
        ArrayList<SubsInfoAppData> offered = mixed.getListSubsInfoAppData();
        // The fixed-term option (id 1) is left out when auto-renewing options exist.
        assertEquals(2, offered.size());
        // The order is shortest term first: 1 month (id 3) comes before 12 months (id 2).
        assertEquals(3, offered.get(0).getSubscriptionId());
        assertEquals(2, offered.get(1).getSubscriptionId());
        // £2.50 a month saves 16%, £30 a year saves 16% too: the earlier keeps it
        assertEquals(3, mixed.getBestSubscription(single).getSubscriptionId());
        // Id 1 is £24 / 12 = £2.00 an issue, a 33% saving. Id 4 is £8.40 / 3 = £2.80, a 6% saving.
        // The larger saving wins.
        assertEquals(1, list(12, sub(1, false, 0, 12, "£24.00", 0), sub(4, false, 0, 3, "£8.40", 0))
                .getBestSubscription(single).getSubscriptionId());

        // Only id 3 has a trial, so the maximum is its 14 days.
        assertEquals(14.0, mixed.getMaxFreeTrialLength(), 0);
        assertEquals(1, mixed.getFreeIssueForTrial());
        // A freshly constructed GetSubscriptions holds no value, so it has no options to return.
        assertNull(new GetSubscriptions().getSubsInfoAppData());
    }
}
