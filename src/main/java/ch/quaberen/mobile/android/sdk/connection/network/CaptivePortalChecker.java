/*
 * Polls the connection-state endpoint on a Handler until it gets an OK reply or an APIException,
 * then posts a sticky CONNECTED InternetStateChangedNotification on the default EventBus.
 * checkIfConnected() starts the polling. Any other reply or error reschedules the same runnable
 * five seconds later. removeCallbacks() cancels both the pending run and the request in flight.
 */
package ch.quaberen.mobile.android.sdk.connection.network;

import android.os.Handler;

import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.eventbus.InternetStateChangedNotification;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.utils.enumeration.InternetState;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * This class regularly checks, if the captive portal redirect is still existing,
 * until the state check reports a connection.
 */
public class CaptivePortalChecker {

    private static final String LOG_TAG = CaptivePortalChecker.class.getSimpleName();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this checker, so
     * every run and retry executes on that thread.
     */
    private final Handler handler = new Handler();
    private Disposable disposable;

    private final Runnable runnable;

    public CaptivePortalChecker(ConnectionStateService connectionStateService) {
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // Each run disposes the request before it, so only one is in flight and
                // removeCallbacks disposes it.
                if (disposable != null) {
                    disposable.dispose();
                }
                disposable = connectionStateService.getState().subscribe(stateResponse -> {
                    Logger.d("State Response: " + stateResponse.getConnection());
                    if (stateResponse.getConnection().equals("OK")) {
                        connected();
                    } else {
                        // Inside the anonymous Runnable, this is the runnable itself, so the retry
                        // posts the same object that removeCallbacks later removes.
                        retry(this);
                    }
                }, error -> {
                    // An APIException takes the connected path just like an OK reply does; every
                    // other error schedules another attempt.
                    if (error instanceof APIException) {
                        Logger.d("APIError: " + ((APIException) error).getAPIError().getErrorMessage());
                        connected();
                    } else {
                        Logger.d("Error: " + error.getMessage());
                        retry(this);
                    }
                });
            }
        };
    }

    private void retry(Runnable runnable) {
        Logger.d("retry");
        handler.postDelayed(runnable, 5000);
    }

    private void connected() {
        Logger.d("connected");
        EventBus.getDefault().postSticky(new InternetStateChangedNotification(InternetState.CONNECTED));
    }

    public void checkIfConnected() {
        // The first run is posted at once rather than after the five-second retry delay.
        handler.post(runnable);
    }

    public void removeCallbacks() {
        handler.removeCallbacks(runnable);
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
