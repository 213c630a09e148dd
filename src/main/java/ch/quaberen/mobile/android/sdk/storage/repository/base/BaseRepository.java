/*
 * Gives repositories an Android Context and a Gson converter, taken from the shared library
 * component when the constructor runs, so both are set before any subclass constructor body runs.
 */
package ch.quaberen.mobile.android.sdk.storage.repository.base;

import android.content.Context;

import ch.quaberen.mobile.android.sdk.utils.dagger.component.LibraryComponent;

import com.google.gson.Gson;

import javax.inject.Inject;

public class BaseRepository {

    @Inject
    protected Context context;

    @Inject
    protected Gson gsonConverter;

    public BaseRepository() {
        LibraryComponent.Holder.getLibraryComponent().inject(this);
    }
}
