/*
 * Exposes the bonus endpoint as an RxJava Single. The constructor builds a Retrofit proxy of
 * BonusServiceDefinition once, and getBonusPointsForTrack delegates straight to it.
 */
package ch.quaberen.mobile.android.sdk.bonus.service;

import ch.quaberen.mobile.android.sdk.api.BaseService;
import ch.quaberen.mobile.android.sdk.api.wrapper.ServiceWrapper;
import ch.quaberen.mobile.android.sdk.bonus.model.BonusResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class BonusService extends BaseService {

    private final BonusServiceDefinition bonusServiceDefinition;

    public BonusService(ServiceWrapper wrapper) {
        super(wrapper);
        // Runs after super(wrapper) and uses the inherited retrofit field; createServiceDefinition
        // is protected so a subclass can supply another definition.
        bonusServiceDefinition = createServiceDefinition(retrofit);
    }

    public Single<BonusResponse> getBonusPointsForTrack(Long trackId) {
        return bonusServiceDefinition.getBonusPointsForTrack(trackId);
    }

    protected BonusServiceDefinition createServiceDefinition(Retrofit retrofit) {
        return retrofit.create(BonusServiceDefinition.class);
    }

}
