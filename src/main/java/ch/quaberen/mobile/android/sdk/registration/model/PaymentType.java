/*
 * Lists four payment types; UserDetails stores one as its paymentType.
 */
package ch.quaberen.mobile.android.sdk.registration.model;

public enum PaymentType {
    /**
     * Available payment types.
     */
    CreditCard, Postfinance, Twint, Reka
}
