/*
 * Stores one object of type T as a JSON string in a private SharedPreferences file.
 * getPreferenceKey names the file, getTag names the entry, save writes the object through Gson and
 * readData parses it back.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class GenericRepository<T> extends BaseRepository {

    private final String emptyJsonObject = "{}";

    protected final SharedPreferences sharedPreferences;

    public GenericRepository() {
        // Runs after BaseRepository's constructor, so context is already injected, but
        // getPreferenceKey is called before the subclass's own fields are set and must not depend
        // on them.
        sharedPreferences = context.getSharedPreferences(getPreferenceKey(), Context.MODE_PRIVATE);
    }

    protected synchronized void save(T object) {
        sharedPreferences.edit().putString(getTag(), gsonConverter.toJson(object)).commit();
    }

    protected synchronized T readData() {
        String jsonString = sharedPreferences.getString(getTag(), emptyJsonObject);

        // A missing entry or a stored Gson null (the text null) falls back to an empty object, so
        // fromJson gets {} instead.
        if (jsonString == null || jsonString.equals(gsonConverter.toJson(null))) {
            jsonString = emptyJsonObject;
        }
        return gsonConverter.fromJson(jsonString, getTypeToken());
    }

    protected Type getTypeToken() {
        return new TypeToken<T>() {
        }.getType();
    }

    protected abstract String getPreferenceKey();

    protected abstract String getTag();
}
