/*
 * Subject half of an observer pair: register, unregister, notify.
 */
package ch.search.android.search.util;

public interface Observable {
    public void register(Observer observer);
    public void unRegister(Observer observer);
    public void notifyObservers();
}
