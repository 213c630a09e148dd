/*
 * Holds one search response: its entries, total count, query, tips and which entry is open in the
 * detail view, where detailPos -1 means none.
 */
package ch.search.android.search.tel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TelResult {

    List<TelEntry> resultList = new ArrayList<>();
    int detailPos = -1; // index of the current detail view
    int resultCount = 0;
    String query = null;
    List<Map<String, String>> queryTips = new ArrayList<>();
    List<String> otherTips = new ArrayList<>();
    boolean isAdDetailView = false;

    public int getListSize() {
        return resultList.size();
    }
}
