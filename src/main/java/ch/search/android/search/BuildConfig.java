package ch.search.android.search;

/**
 * Build settings of the release build.
 */
public final class BuildConfig {
    /**
     * Release builds do not log; debuggable builds log regardless (SearchApp.onCreate).
     */
    public static final boolean LOGGING = false;

    private BuildConfig() {}
}
