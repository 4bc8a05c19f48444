/*
 * Wraps one string passed to the constructor and returned by getValue, with no setter.
 */
package app.model;

public class TokenHolder {

    String value;

    public TokenHolder(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }
}
