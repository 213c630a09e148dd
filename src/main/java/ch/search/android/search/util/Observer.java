/*
 * Gets called back with the Observable that notified it.
 */
package ch.search.android.search.util;

public interface Observer {
    public void update(Observable observable);
}
