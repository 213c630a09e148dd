/*
 * Search request passed to StationService.searchStations: the text to match against station names,
 * whether to sort the matches by distance, and a cap on the number of results.
 */
package ch.quaberen.mobile.android.sdk.station.model;

public class SearchOptions {

    public String searchText;
    public boolean orderByDistance;
    /**
     * Zero, the default of the shorter constructors, or any negative value leaves the result list
     * uncapped.
     */
    public int maxResults;

    public SearchOptions(String searchText) {
        this.searchText = searchText;
        this.orderByDistance = false;
        maxResults = 0;
    }

    public SearchOptions(String searchText, boolean orderByDistance) {
        this.searchText = searchText;
        this.orderByDistance = orderByDistance;
        this.maxResults = 0;
    }

    public SearchOptions(String searchText, boolean orderByDistance, int maxResults) {
        this.searchText = searchText;
        this.orderByDistance = orderByDistance;
        this.maxResults = maxResults;
    }
}
