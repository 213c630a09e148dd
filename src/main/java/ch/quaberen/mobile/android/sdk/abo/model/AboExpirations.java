/*
 * Holds the result of a local Abo validity check as two lists, the Abos expiring soon and those
 * already expired, stored exactly as passed.
 */
package ch.quaberen.mobile.android.sdk.abo.model;

import java.util.List;

public class AboExpirations {
    private final List<AboResponse> expiringAbos, expiredAbos;

    public AboExpirations(List<AboResponse> expiringAbos, List<AboResponse> expiredAbos) {
        this.expiringAbos = expiringAbos;
        this.expiredAbos = expiredAbos;
    }

    public List<AboResponse> getExpiringAbos() {
        return expiringAbos;
    }

    public List<AboResponse> getExpiredAbos() {
        return expiredAbos;
    }
}
