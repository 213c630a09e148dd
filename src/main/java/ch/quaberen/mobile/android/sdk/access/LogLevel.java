/*
 * Log levels an SDKConfiguration carries, namely DEBUG or DEAFULT.
 */
package ch.quaberen.mobile.android.sdk.access;

public enum LogLevel {
    DEBUG,
    DEAFULT
}
