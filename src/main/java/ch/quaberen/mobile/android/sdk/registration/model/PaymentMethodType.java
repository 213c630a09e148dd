/*
 * Lists six payment methods, named in lower camel case, unlike PaymentType.
 */
package ch.quaberen.mobile.android.sdk.registration.model;

/**
 * Available payment methods
 */
public enum PaymentMethodType {
    visa, masterCard, postFinance, americanExpress, twint, reka
}
