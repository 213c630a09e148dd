/*
 * Holds the stored Abo list together with the set of Abo ids whose reminders are silenced. Both
 * getters return a new empty collection when the field is null, so callers can always iterate.
 */
package ch.quaberen.mobile.android.sdk.abo.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AboResponseWrapper {
    private List<AboResponse> list;
    private Set<Integer> silentAboSet;

    /**
     * The parameter type is HashSet though the field is a Set.
     */
    public AboResponseWrapper(List<AboResponse> list, HashSet<Integer> silentAboSet) {
        this.list = list;
        this.silentAboSet = silentAboSet;
    }

    public List<AboResponse> getAboResponseList() {
        // This empty list is not stored, so adding to it leaves the wrapper unchanged.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<AboResponse> list) {
        this.list = list;
    }

    public Set<Integer> getSilentAboSet() {
        if (silentAboSet == null) {
            return new HashSet<>();
        }
        return silentAboSet;
    }

    /**
     * Creates the set on first use so the added id is kept, unlike with the getter's empty
     * fallback.
     */
    public void addAboIdToSilentSet(int aboId) {
        if (silentAboSet == null) {
            silentAboSet = new HashSet<>();
        }
        silentAboSet.add(aboId);
    }

    /**
     * Removing an absent id changes nothing; on a null set this only creates an empty one.
     */
    public void removeAboIdFromSilentSet(int aboId) {
        if (silentAboSet == null) {
            silentAboSet = new HashSet<>();
        } else {
            if (silentAboSet.contains(aboId)) {
                silentAboSet.remove(aboId);
            }
        }
    }
}
