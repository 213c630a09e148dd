/*
 * Queries the tel JSON API. Each call builds a URL with LangUtil.U, fetches it on a new thread and
 * parses the entries into TelEntry objects. A failed request reaches the handler as a null object;
 * searchTelEntries turns that into an empty TelResult and getTelEntry into null. parseEntry copies
 * each public String field whose name is a key in the JSON, then reads the type, the call-center
 * flag, the categories and the extras by hand.
 */
package ch.search.android.search.tel;

import android.content.Context;

import ch.search.android.search.util.LangUtil;
import ch.search.android.search.util.NetUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server's tel service (//tel/api.json, answer format in the README) on a thread of its
 * own and calls back on that thread.
 */
public class Search {
    private final Context mContext;

    public Search(Context context) {
        mContext = context;
    }

    /**
     * Calls back with the entries found for the number; an empty result when nothing was found or
     * the server could not be asked.
     */
    public void searchTelEntries(String canonical, String number, String inCall, int pos, int max, Consumer<TelResult> callback) {
        // The canonical number goes as "was" and the number as dialled as "number"; pos and maxnum
        // page through the results.
        String url = LangUtil.U(mContext, "//tel/api.json", "was", canonical, "number", number, "incall", inCall,
                "pos", String.valueOf(pos), "maxnum", String.valueOf(max));
        request(url, json -> {
            TelResult result = new TelResult();
            result.query = canonical;
            if (json != null) {
                // The count is the server's total and can exceed the entries in this page; a
                // missing count gives 0.
                result.resultCount = json.optInt("count");
                JSONArray entries = json.optJSONArray("entries");
                for (int i = 0; entries != null && i < entries.length(); i++) {
                    result.resultList.add(parseEntry(entries.optJSONObject(i)));
                }
            }
            // The callback runs on the request thread, so the caller must post any UI work to the
            // main thread.
            callback.accept(result);
        });
    }

    /**
     * Calls back with the entry of that id, or null when there is none.
     */
    public void getTelEntry(String id, Consumer<TelEntry> callback) {
        request(LangUtil.U(mContext, "//tel/api.json", "id", id), json -> {
            // Only the first entry is used; no JSON, or no entries, gives null.
            JSONArray entries = json == null ? null : json.optJSONArray("entries");
            callback.accept(entries == null || entries.length() == 0 ? null : parseEntry(entries.optJSONObject(0)));
        });
    }

    private void request(String url, Consumer<JSONObject> handler) {
        // Each request gets a new, unpooled thread.
        new Thread(() -> {
            JSONObject json = null;
            try {
                String response = NetUtil.responseToString(NetUtil.getInstance().getGETResponse(url, LangUtil.getLangCode(mContext)));
                json = new JSONObject(response);
            } catch (IOException | JSONException e) {
                LangUtil.EE(e, "tel request failed: " + url);
            }
            // Also runs after a failure, with json still null.
            handler.accept(json);
        }).start();
    }

    static TelEntry parseEntry(JSONObject json) {
        TelEntry entry = new TelEntry();
        try {
            // the answer's keys are the entry's field names
            for (Field field : TelEntry.class.getFields()) {
                // Only String fields are set by reflection; fields of other types are left to the
                // explicit reads below.
                if (field.getType() == String.class && json.has(field.getName())) {
                    field.set(entry, json.getString(field.getName()));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            LangUtil.EE(e, "unreadable tel entry");
        }
        // The null fallback keeps an absent type null rather than empty.
        entry.type = json.optString("type", null);
        // An absent is_callcenter reads as false.
        entry.is_callcenter = json.optBoolean("is_callcenter");
        JSONArray categories = json.optJSONArray("category");
        if (categories != null) {
            // category and extras stay unset when their arrays are missing, and become lists,
            // possibly empty, when present.
            entry.category = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                entry.category.add(categories.optString(i));
            }
        }
        JSONArray extras = json.optJSONArray("extras");
        if (extras != null) {
            entry.extras = new ArrayList<>();
            for (int i = 0; i < extras.length(); i++) {
                JSONObject e = extras.optJSONObject(i);
                TelResultExtra extra = new TelResultExtra();
                extra.name = e.optString("name", null);
                extra.value = e.optString("value", null);
                entry.extras.add(extra);
            }
        }
        return entry;
    }
}
