/*
 * Static helpers shared across the app: string checks, preference reads, logging, URL building,
 * hashing, stream reading, server logging and phone formatting. URL building runs U, then
 * getDebugParamsAndHost (which reads the "debug_params" and "servertype" preferences), then _U,
 * which expands "//host/path" shorthand and appends encoded query pairs. logOnServer builds its
 * URL through U and queues a POST on SearchApp's request factory and queue. ED and EE log only
 * when SearchApp.LOGGING is set, and tag each line with the calling class and line. The only
 * shared mutable state is the timestamp that throttles the no-connection toast.
 */
package ch.search.android.search.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import ch.search.android.search.R;
import ch.search.android.search.SearchApp;

import com.android.volley.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LangUtil {
    /**
     * Millis of the last shown no-connection toast, or -1 before the first one; it is read and
     * written only inside the runnable posted to the UI thread.
     */
    private static long showNoConnectonErrorMsgTimestamp = -1;

    public static String getLangCode(Context context) {
        return context.getResources().getString(R.string.code_lang);
    }

    public static String valOrEmpty(String str) {
        return (str != null) ? str : "";
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Reads the default preference file, not the "prefs" file from getPrefs; valOrEmpty ensures
     * callers get a non-null string.
     */
    public static String getLangOverride(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return valOrEmpty(settings.getString("langoverride", ""));
    }

    public static void showNoConnectionError(final Activity activity) {
        activity.runOnUiThread(() -> {
            long time = System.currentTimeMillis();

            // implement a timeout time for the error message to only appear every X seconds
            if (showNoConnectonErrorMsgTimestamp != -1 &&
                    time <= showNoConnectonErrorMsgTimestamp + 4000) {
                return;
            }

            showNoConnectonErrorMsgTimestamp = time;

            Toast.makeText(activity, R.string.url_timeout_body, Toast.LENGTH_LONG).show();
        });
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static String ucfirst(String word) {
        // A null word throws NullPointerException; an empty word is returned unchanged.
        if (word.length() < 1) return word;
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    public static String toHex(byte[] bytes) {
        // Signum 1 reads the bytes as unsigned, so a leading high byte does not make the number
        // negative.
        BigInteger bi = new BigInteger(1, bytes);

        // The width of two digits per byte restores leading zero bytes that BigInteger drops, so
        // bytes {0x00, 0x0A} give "000a" rather than "a".
        return String.format("%0" + (bytes.length * 2) + "x", bi);
    }

    public static String getStackTraceAsString(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString(); // stack trace as a string
    }

    /**
     * builds url with getparams.
     * All params are utf-8 encoded
     *
     * <code>
     * U(context, "https://www.example/iphone.xml", "stype", "s", "sloc", "zürich")
     * </code>
     *
     * @param url
     * @param args
     * @return resulting url
     */
    public static String U(Context context, String url, String... args) {

        String debugParams = getDebugParamsAndHost(context);
        return _U(debugParams, url, args);
    }

    public static String _U(String debugParams, String url, String... args) {
        StringBuilder sb = new StringBuilder(url);
        if (url.startsWith("//")) {
            String[] splitWwwStuff = sb.substring(2).split("/", 2); //www/index.php
            String host = splitWwwStuff[0];
            if (!isEmpty(debugParams) && host.equals("www")) {
                host = "portal"; // if debug params is set: redirect www -> portal
            }

            String remainingUrl = splitWwwStuff.length > 1 ? splitWwwStuff[1] : "";

            // remove 'portal' and 'www', if debug params are empty
            sb = new StringBuilder("https://search.example/" +
                    ((isEmpty(debugParams) && (host.equals("portal") || host.equals("www"))) ? "" : host + debugParams + "/")
                    + remainingUrl);
        }

        // The first pair that is kept gets "?" and later ones get "&", even when earlier pairs
        // were skipped.
        boolean firstParam = true;
        // Args are read as name/value pairs, and an odd trailing name is ignored. A pair with a
        // null or empty name or value is dropped whole, so ("a","1","b","","c","2") yields
        // "?a=1&c=2".
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (isEmpty(args[i]) || isEmpty(args[i + 1])) continue;
            try {
                sb.append(firstParam ? "?" : "&");
                firstParam = false;
                sb.append(args[i]);
                sb.append("=");
                // Only values are URL-encoded (UTF-8, a space as "+"); names go in as given. For
                // example, "zürich" becomes "z%C3%BCrich".
                sb.append(URLEncoder.encode(args[i + 1], StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                ED(e);
                return null;
            }
        }

        return sb.toString();
    }

    private static String getDebugTag() {
        // The tag comes from the fifth frame of the captured stack, which depends on how many
        // frames the stack capture and the logging methods add above it. Changing the call depth
        // of ED or EE, for example by adding a wrapper, shifts which caller is named.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length > 4) {
            return stackTraceElements[4].getClassName() + ":" + stackTraceElements[4].getLineNumber();
        }
        return "search_debug";
    }

    /**
     * Messages are joined with tabs into one debug line; when LOGGING is off, no stack is captured
     * and nothing is logged.
     */
    public static void ED(String... msg) {
        if (SearchApp.LOGGING) {
            Log.d(getDebugTag(), TextUtils.join("\t", msg));
        }
    }

    public static void ED(Throwable throwable, String... msg) {
        if (SearchApp.LOGGING) {
            Log.d(getDebugTag(), TextUtils.join("\t", msg), throwable);
        }
    }

    public static void EE(String... msg) {
        if (SearchApp.LOGGING) {
            Log.e(getDebugTag(), TextUtils.join("\t", msg));
        }
    }

    public static void EE(Throwable throwable, String... msg) {
        if (SearchApp.LOGGING) {
            Log.e(getDebugTag(), TextUtils.join("\t", msg), throwable);
        }
    }

    /**
     * Returns def when json is null or the key is absent; org.json turns a present non-string
     * value into its string form instead of failing.
     */
    public static String JSONgetString(JSONObject json, String key, String def) {
        if (json == null) {
            return def;
        }

        try {
            return json.getString(key);
        } catch (JSONException jsonException) {
            return def;
        }
    }

    /**
     * opens an external apps intent. returns false if couldn't open (doesn't throw exception)
     *
     * @param activity context to start activity
     * @param intent   to open
     * @return true if started an activity
     */
    public static boolean startActivityIfPossible(Context activity, Intent intent) {
        // Only ActivityNotFoundException becomes false; any other exception from startActivity
        // propagates.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFoundException) {
            return false;
        }
        return true;
    }

    /**
     * gets the intent from an activity
     *
     * @param activity
     * @return uri or null, if intent is null
     */
    public static Uri getIntentUri(Activity activity) {
        //Check intent
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }

        return intent.getData();
    }

    public static String getMD5Digest(String pass) {
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        byte[] input = pass.getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input);
            byte[] md5 = md.digest(); //16 length byte array

            StringBuilder hexString = new StringBuilder();
            for (byte aMd5 : md5) {
                // Masking with 0xFF stops negative bytes from sign-extending, so each byte prints
                // as exactly two hex digits and the 16-byte digest gives 32 characters.
                hexString.append(String.format("%02x", 0xFF & aMd5));
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // handleUnexpectedException always throws, so this path ends in a RuntimeException and
            // never reaches the null return.
            CodeUtil.handleUnexpectedException(e);
        }
        return null;
    }

    public static String convertStreamToString(InputStream is)
            throws IOException {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line gets "\n", so CR or CRLF endings become "\n", and the result ends with
            // "\n" even when the input did not.
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getStringFromFile(String filePath)
            throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    public static void logOnServer(final Context context, final String title, final String msg) {
        String m = Build.BRAND + ":" + Build.MODEL;
        // The URL goes through U, so debug and server-type settings redirect the log as well; the
        // fields travel in the POST body, not in the query string.
        String url = LangUtil.U(context, "//app/iapp.xml");
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "log");
        params.put("title", title);
        params.put("msg", msg);
        params.put("p", "android");
        params.put("m", m);
        params.put("v", SearchApp.VERSION_NAME);
        params.put("os", Build.VERSION.RELEASE);
        Request<String> postRequest = SearchApp.mRequestFactory.postRequest(url, params);
        // The request is only queued; its default listeners just log success or error.
        // SearchApp.mRequestFactory and mRequestQueue must already be set up.
        SearchApp.mRequestQueue.add(postRequest);
        ED("log on server: " + url + " " + params);
    }

    public static String getDebugParamsAndHost(Context context) {
        String debugParams = "";
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                debugParams = prefs.getString("debug_params", "").trim();
                if (!isEmpty(debugParams)) {
                    // debug_params "a.b" becomes "--a--b".
                    debugParams = "--" + debugParams.replace(".", "--");
                }
                // servertype is appended to the debug params
                String servertype = prefs.getString("servertype", "live").trim();
                // A servertype other than "live" or empty is appended even when debug_params is
                // empty, giving for example "--test", which makes _U keep the host segment.
                if (!"live".equals(servertype) && !isEmpty(servertype)) {
                    debugParams += "--" + servertype;
                }
            }
        }
        return debugParams;
    }

    public static Map<String, String> getUrlParams(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        // A repeated name keeps only its first value, as getQueryParameter returns the first one;
        // values come back decoded.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static String formatPhoneNumber(String phoneNumber) {
        String phoneNumberIntlCode = "^\\+41";
        // Only a leading "+41" is rewritten, as "0" plus the rest, before Swiss formatting; if
        // formatNumber returns null, the rewritten but unformatted number is returned.
        phoneNumber = phoneNumber.replaceFirst(phoneNumberIntlCode, "0");
        String formatted = PhoneNumberUtils.formatNumber(phoneNumber, "CH");
        if (formatted == null) {
            formatted = phoneNumber;
        }
        return formatted;
    }

}
