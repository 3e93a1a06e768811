package com.dorvavo.magclonerreader.pricing;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Reads the amount out of a store's display price, such as "£2.99", "2,99 €" or "$1,299.00".
 */
public final class PriceParser {

    private PriceParser() {
    }

    /**
     * The last mark followed by one or two digits is the decimal mark; other marks group
     * thousands. Throws NumberFormatException when the text holds no amount.
     */
    public static BigDecimal parse(String humanPrice, Locale locale) {
        String text = humanPrice.replaceAll("[^0-9.,]", "");
        int last = Math.max(text.lastIndexOf('.'), text.lastIndexOf(','));
        if (last >= 0 && text.length() - last - 1 <= 2) {
            return new BigDecimal(text.substring(0, last).replaceAll("[.,]", "") + "." + text.substring(last + 1));
        }
        return new BigDecimal(text.replaceAll("[.,]", ""));
    }
}
