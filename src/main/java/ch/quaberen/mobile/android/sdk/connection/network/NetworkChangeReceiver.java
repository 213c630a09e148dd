/*
 * Reacts to broadcasts by probing the connection-state endpoint and classifying the result as
 * online, offline or captive portal. It posts a sticky InternetStateChangedNotification only when
 * the state differs from the last one this receiver sent. Entering the captive portal state starts
 * CaptivePortalChecker polling, and entering the online state cancels it. Nothing happens unless
 * the library component was available when the receiver was constructed.
 */
package ch.quaberen.mobile.android.sdk.connection.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.quaberen.mobile.android.sdk.api.exception.APIException;
import ch.quaberen.mobile.android.sdk.connection.ConnectionStateService;
import ch.quaberen.mobile.android.sdk.eventbus.InternetStateChangedNotification;
import ch.quaberen.mobile.android.sdk.logging.Logger;
import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;
import ch.quaberen.mobile.android.sdk.utils.enumeration.InternetState;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Set only when injection succeeded. The constructor calls initialize once, so a receiver
     * built before the library component exists ignores every broadcast.
     */
    private boolean initialized;

    @Inject
    ConnectionStateService connectionStateService;
    @Inject
    CaptivePortalChecker captivePortalChecker;

    private CompositeDisposable disposables;

    /**
     * Stays null until the first notification, so the first classified state is always sent.
     */
    private InternetState lastSentState;


    public NetworkChangeReceiver() {
        initialize();
    }

    protected void initialize() {
        disposables = new CompositeDisposable();
        LibraryComponent libraryComponent = LibraryComponent.Holder.getLibraryComponent();
        if (libraryComponent != null) {
            libraryComponent.inject(this);
            initialized = true;
        } else {
            Logger.i("Quaberen SDK is not initialized");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!initialized) return;
        // goAsync keeps the broadcast alive after onReceive returns, until the chain below
        // finishes the PendingResult.
        checkInternetConnection(goAsync());
    }

    private void checkInternetConnection(final PendingResult pendingResult) {
        // Disposing the previous probe also fires its doFinally, so an earlier broadcast's
        // PendingResult is finished rather than left open.
        disposables.clear();
        // Waits three seconds before asking the endpoint; a new broadcast inside that window
        // replaces the wait.
        disposables.add(Observable.timer(3, TimeUnit.SECONDS)
                .flatMap(aLong -> connectionStateService.getState())
                .doFinally(pendingResult::finish)
                .subscribe(stateResponse -> {
                    if (stateResponse.getConnection().equals("OK")) {
                        handleOnlineState();
                    } else {
                        handleCaptivePortalState();
                    }
                }, error -> {
                    // Errors are mapped as follows: an APIException counts as online, an
                    // SSLHandshakeException as captive portal, and anything else as offline.
                    if (error instanceof APIException) {
                        Logger.d("APIError: " + ((APIException) error).getAPIError().getErrorMessage());
                        handleOnlineState();
                    } else if (error instanceof SSLHandshakeException) {
                        handleCaptivePortalState();
                    } else {
                        handleOfflineState();
                    }
                }));
    }

    private void handleOfflineState() {
        final InternetState internetState = InternetState.DISCONNECTED;
        if (notificationAlreadySent(internetState)) return;

        Logger.d("is offline");
        sendInternetStateChangedNotification(internetState);
    }

    private void handleOnlineState() {
        final InternetState internetState = InternetState.CONNECTED;
        if (notificationAlreadySent(internetState)) return;

        Logger.d("is online");
        sendInternetStateChangedNotification(internetState);
        // Stops any polling that an earlier captive portal state started.
        captivePortalChecker.removeCallbacks();
    }

    private void handleCaptivePortalState() {
        final InternetState internetState = InternetState.CAPTIVE_PORTAL;
        if (notificationAlreadySent(internetState)) return;

        Logger.d("is connected to WLAN that needs further authentication (captive portal)");
        sendInternetStateChangedNotification(internetState);
        // Polling starts only on a switch into the captive portal state, because a repeated
        // captive portal state returns early above.
        captivePortalChecker.checkIfConnected();
    }

    private void sendInternetStateChangedNotification(final InternetState internetState) {
        lastSentState = internetState;
        EventBus.getDefault().postSticky(new InternetStateChangedNotification(internetState));
    }

    private boolean notificationAlreadySent(final InternetState internetState) {
        // For example, CAPTIVE_PORTAL followed by CAPTIVE_PORTAL sends once, while CAPTIVE_PORTAL
        // followed by CONNECTED sends both.
        return lastSentState != null && lastSentState == internetState;
    }

}
