package com.dorvavo.magclonerreader.pricing;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * What one issue costs through a subscription option, and how much that saves against buying the
 * issue on its own.
 */
public class SubscriptionPricing {

    private final SubsInfoAppData sub;
    private final long perIssueMicros;
    private final long singleIssueMicros;

    /** frequency is the number of issues a year. */
    public SubscriptionPricing(SubsInfoAppData sub, Issue issue, int frequency) {
        this.sub = sub;
        int issues = sub.isAutorenewable()
                ? (int) Math.max(1, Math.round(sub.getNumberOfMonths() * frequency / 12.0))
                : Math.max(1, sub.getNumberOfIssues());
        perIssueMicros = sub.getPriceAmountMicros() / issues;
        singleIssueMicros = issue == null ? 0 : issue.getPriceAmountMicros();
    }

    /** Whole percent saved per issue; 0 when the single price is unknown or lower. */
    public int getSavingPercentage() {
        if (singleIssueMicros <= 0 || perIssueMicros >= singleIssueMicros) return 0;
        return (int) ((singleIssueMicros - perIssueMicros) * 100 / singleIssueMicros);
    }

    /** The per-issue price in the subscription's currency, or "" when its price is unknown. */
    public String getPricePerIssue() {
        if (perIssueMicros <= 0) return "";
        double amount = perIssueMicros / 1000000.0;
        String code = sub.getPriceCurrencyCode();
        if (code != null) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setCurrency(Currency.getInstance(code));
            return format.format(amount);
        }
        return sub.getCurrencySymbol().trim() + String.format(Locale.US, "%.2f", amount);
    }
}
