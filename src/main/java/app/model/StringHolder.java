/*
 * A mutable holder for one string, null until setValue stores one.
 */
package app.model;

public class StringHolder {
    private String value;

    public void  setValue(String value) { this.value = value; }
    public String getValue() { return value; }
}
