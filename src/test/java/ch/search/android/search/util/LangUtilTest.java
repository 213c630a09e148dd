/*
 * Checks how LangUtil builds URLs on the app's host from short "//name/path" forms and key/value
 * pairs, and how debug params move those URLs to another path.
 */
package ch.search.android.search.util;

import static ch.search.android.search.Robot.prefs;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LangUtilTest {

    @Test
    public void urlsAreBuiltOnTheAppsHost() {
        // "//www" maps to the host root, and a path after it is kept.
        assertEquals("https://search.example/", LangUtil._U("", "//www"));
        assertEquals("https://search.example/index.fr.html", LangUtil._U("", "//www/index.fr.html"));
        // Parameters come in pairs. The empty value's key and the unpaired trailing "odd" are left
        // out. Values are UTF-8 form-encoded, so "Zürich Bahnhof" becomes "Z%C3%BCrich+Bahnhof".
        assertEquals("https://search.example/tel/?was=Z%C3%BCrich+Bahnhof&pos=1", LangUtil._U("", "//tel/", "was", "Zürich Bahnhof", "empty", "", "pos", "1", "odd"));
        assertEquals("https://other.example/x?a=b", LangUtil._U("", "https://other.example/x", "a", "b"));
    }

    @Test
    public void debugParamsMoveTheUrlsToTheirHost() {
        // With "--a", "//www" becomes /portal--a/ and "//meteo/images" becomes /meteo--a/images.
        assertEquals("https://search.example/portal--a/", LangUtil._U("--a", "//www"));
        assertEquals("https://search.example/meteo--a/images", LangUtil._U("--a", "//meteo/images"));

        assertEquals("", LangUtil.getDebugParamsAndHost(RuntimeEnvironment.getApplication()));
        prefs().edit().putString("debug_params", " a.b ").putString("servertype", "dev").commit();
        // " a.b " is trimmed, split at the dot into --a and --b, and followed by --dev from
        // servertype. An empty value with live gives "", and so does a null context.
        assertEquals("--a--b--dev", LangUtil.getDebugParamsAndHost(RuntimeEnvironment.getApplication()));
        prefs().edit().putString("debug_params", "").putString("servertype", "live").commit();
        assertEquals("", LangUtil.getDebugParamsAndHost(RuntimeEnvironment.getApplication()));
        assertEquals("", LangUtil.getDebugParamsAndHost(null));
    }
}
