/*
 * Formats a price with two decimals and a leading currency symbol taken from ImageMeta's summary.
 */
package app.ui;

import java.text.DecimalFormat;

import app.model.ImageMeta;

public class PriceFormatter {

    /**
     * The price with two decimals, after the currency's symbol when there is a currency.
     */
    public static String format(float value, ImageMeta currency) {
        // 5 gives "5.00" and 0.5 gives "0.50". With summary "$" the result is "$5.00".
        String price = new DecimalFormat("#0.00").format(value);
        if (currency == null || currency.getSummary() == null) {
            return price;
        }
        return currency.getSummary() + price;
    }
}
