/*
 * Single-method generic callback that receives a value of type T through onNext.
 */
package ch.quaberen.mobile.android.sdk.gps.subscriber;

public interface SuccessAction<T> {
    void onNext(T t);
}
