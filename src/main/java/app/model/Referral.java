/*
 * An immutable value filled once through the constructor. All five are strings as received, and
 * name, date and cashback are read back through getters.
 */
package app.model;

/**
 * One row of the user's referrals, as the server lists them.
 */
public class Referral {

    private String referrerCode;
    private String date;
    private String name;
    private String referredByCode;
    private String cashback;

    /**
     * The argument order is referrer code, date, name, referred-by code and then cashback.
     * Swapping two strings compiles without error but stores the wrong values.
     */
    public Referral(String referrerCode, String date, String name, String referredByCode, String cashback) {
        this.referrerCode = referrerCode;
        this.date = date;
        this.name = name;
        this.referredByCode = referredByCode;
        this.cashback = cashback;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getCashback() {
        return cashback;
    }
}
