/*
 * Host app hook that returns the current language string on request.
 */
package ch.quaberen.mobile.android.sdk.access;

public interface LanguageCallback {
    String getLanguage();
}
