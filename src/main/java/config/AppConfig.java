/*
 * Holds static settings read across the app: the server base address, feature switches, the home
 * tab list and the payment gateway parameters. Every field is a mutable static, so a change is
 * seen by every reader that comes after it.
 */
package config;

import java.util.ArrayList;
import java.util.List;

import app.model.Widget;

/**
 * App-wide settings. BASE_URL is read from the system property "app.base_url" (no trailing
 * slash) and may be changed at run time; every request path in ApiUrls is appended to it.
 */
public class AppConfig {

    /**
     * This is read once, at class load. A missing property falls back to a local address, and a
     * later assignment applies to every request built after it.
     */
    public static String BASE_URL = System.getProperty("app.base_url", "http://localhost:8080");

    public static boolean DEBUG = false;

    /**
     * Home tabs, in order. Width and height both hold the tab id: -4 featured, -5 account,
     * -6 contact, -7 coupons; any other id lists stores of that category (0 = all stores).
     */
    public static List<Widget> tabs = new ArrayList<>();

    static {
        // In order, the tab ids are -4, 0, -7, -6 and -5 (Featured, Stores, Coupons, Contact,
        // Account), and the last argument counts 0 to 4 with the position.
        tabs.add(new Widget(-4, "Featured", 0, 0));
        tabs.add(new Widget(0, "Stores", 0, 1));
        tabs.add(new Widget(-7, "Coupons", 0, 2));
        tabs.add(new Widget(-6, "Contact", 0, 3));
        tabs.add(new Widget(-5, "Account", 0, 4));
    }

    public static boolean adsEnabled = false;
    public static boolean showAds = false;

    public static boolean webEnabled = true;
    public static boolean isIntroEnabled = true;
    public static boolean MESSENGER_ENABLED = true;

    // Paytm. CALLBACK_URL takes the order id.
    public static String CALLBACK_URL = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=%s";
    public static String CHANNEL_ID = "WAP";
    public static String INDUSTRY_TYPE_ID = "Retail";
    public static String MERCHANT_ID = System.getProperty("app.paytm_mid", "");
    public static String WEBSITE = "APPSTAGING";
    public static boolean IS_STAGING = true;
}
