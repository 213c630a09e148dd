/*
 * Name/value pair listed in a TelEntry's extras, with its own number postfix.
 */
package ch.search.android.search.tel;

public class TelResultExtra {
    public String name;
    public String value;
    public String numberpostfix;
}
