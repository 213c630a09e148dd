/*
 * Exposes station lookups to SDK callers by combining the latest tracked point from
 * TravelLocationHandler with queries in DatabaseLoadHelper. Each database row comes back as a
 * StationWrapper and is mapped to a Station, with the wrapper's distance copied in.
 * getClosestStations runs synchronously on the calling thread. getStationsFiltered and
 * searchStations wrap the same kind of work in an Observable that runs on the IO scheduler and
 * delivers on the main scheduler. The two update methods only forward to the location handler.
 */
package ch.quaberen.mobile.android.sdk.station.service;

import ch.quaberen.mobile.android.sdk.api.wrapper.SchedulerWrapper;
import ch.quaberen.mobile.android.sdk.gps.location.handler.TravelLocationHandler;
import ch.quaberen.mobile.android.sdk.station.DistanceComperator;
import ch.quaberen.mobile.android.sdk.station.model.SearchOptions;
import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.station.model.StationWrapper;
import ch.quaberen.mobile.android.sdk.storage.database.DatabaseLoadHelper;
import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;
import ch.quaberen.mobile.android.sdk.utils.helper.ModelMapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Service wrapper for acquiring the station details
 */
@Singleton
public class StationService {

    private TravelLocationHandler travelLocationHandler;
    protected DatabaseLoadHelper databaseLoadHelper;
    private final SchedulerWrapper schedulerWrapper;

    @Inject
    public StationService(final TravelLocationHandler travelLocationHandler,
                          final DatabaseLoadHelper databaseLoadHelper,
                          final SchedulerWrapper schedulerWrapper) {

        this.travelLocationHandler = travelLocationHandler;
        this.databaseLoadHelper = databaseLoadHelper;
        this.schedulerWrapper = schedulerWrapper;
    }

    /**
     * Method to get stations based on your current location
     */
    public List<Station> getClosestStations() {
        final List<Station> stations = new ArrayList<>();
        final TrackingPoint tp = travelLocationHandler.getLatestTp();
        // Without a tracked point there is nothing to measure from, so an empty list is returned
        // and the database is not queried.
        if (tp == null) {
            return stations;
        }
        final List<StationWrapper> closestStations = databaseLoadHelper.getClosestStations(tp.getLat(), tp.getLng());
        if (closestStations != null) {
            for (final StationWrapper sw : closestStations) {
                final Station station = ModelMapper.createStationFromDao(sw.getStation());
                if (station != null) {
                    // Only stations with a non-negative distance are kept; a null mapping result
                    // is skipped as well.
                    if (sw.getDistance() >= 0) {
                        station.setDistanceFromHere(sw.getDistance());
                        stations.add(station);
                    }
                }
            }
        }
        return stations;
    }

    /**
     * Method to filter stations
     */
    public Observable<List<Station>> getStationsFiltered(String filter) {
        // fromCallable defers the query until subscription and repeats it for each subscriber;
        // compose routes it through applySchedulers.
        return Observable.fromCallable(() -> getStationListFiltered(filter)).compose(this::applySchedulers);
    }

    /**
     * Search for stations by passing an Option-Wrapper
     */
    public Observable<List<Station>> searchStations(SearchOptions options) {
        return Observable.fromCallable(() -> getStationsBySearchOptions(options)).compose(this::applySchedulers);
    }

    /**
     * request periodical updates of your current location
     */
    public void requestStationUpdates() {
        travelLocationHandler.requestLocationUpdates();
    }

    /**
     * unregister all current requested periodical updates of your current location
     */
    public void stopStationUpdates() {
        travelLocationHandler.stopLocationUpdates();
    }

    /**
     * Moves subscription work onto the IO scheduler and delivers results on the main scheduler; it
     * is public and generic so any Observable can use it through compose.
     */
    public <T> Observable<T> applySchedulers(final Observable<T> observable) {
        return observable.subscribeOn(schedulerWrapper.getIOScheduler()).observeOn(schedulerWrapper.getMainScheduler());
    }

    @Deprecated
    private List<Station> getStationListFiltered(String filter) {
        final List<Station> stations = new ArrayList<>();
        final TrackingPoint tp = travelLocationHandler.getLatestTp();
        final List<StationWrapper> closestStations = databaseLoadHelper.getStationListFiltered(filter, tp);
        if (closestStations != null) {
            for (final StationWrapper sw : closestStations) {
                final Station station = ModelMapper.createStationFromDao(sw.getStation());
                station.setDistanceFromHere(sw.getDistance());
                stations.add(station);
            }
        }
        return stations;
    }

    private List<Station> getStationsBySearchOptions(SearchOptions options) {
        final List<Station> stations = new ArrayList<>();

        final TrackingPoint tp = travelLocationHandler.getLatestTp();
        // DatabaseLoadHelper's filter rules apply, so search text shorter than two characters
        // after trimming yields an empty list.
        final List<StationWrapper> dbResults = databaseLoadHelper.getStationListFiltered(options.searchText, tp);

        if (dbResults != null) {
            for (final StationWrapper sw : dbResults) {
                final Station station = ModelMapper.createStationFromDao(sw.getStation());
                station.setDistanceFromHere(sw.getDistance());
                stations.add(station);
            }

            //Sort list by current distance
            if(tp != null && options.orderByDistance) {
                Collections.sort(stations, new DistanceComperator());
            }

            //Truncate list to maxResults
            if(options.maxResults > 0 && stations.size() > options.maxResults) {
                // subList returns a view backed by the full list, not a copy.
                final List<Station> truncatedStations = stations.subList(0, options.maxResults);
                return truncatedStations;
            }
        }
        return stations;
    }
}
