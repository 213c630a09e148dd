/*
 * A static facade over Timber. Each method sets a one-shot tag made of the SDK prefix and the
 * simple name of the calling class, then forwards the call unchanged. getTag creates a Throwable
 * to read the stack and takes the frame two levels up, which is the caller of the public method.
 * createStackElementTag strips anonymous-class suffixes and the package name. Messages logged
 * through this class carry the prefix that FileLoggingTree.isLoggable looks for.
 */
package ch.quaberen.mobile.android.sdk.logging;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Shortcut to Timber logging framework that tags each message with the SDK prefix and the calling class.
 *
 */
public class Logger {

    /**
     * This field is package-private so that FileLoggingTree can match tags against it.
     */
    static String QUABEREN_SDK_LOG_TAG_PREFIX = "QUABEREN_SDK/";
    /**
     * Frame 0 is getTag, frame 1 is the public Logger method, and frame 2 is its caller.
     */
    private static final int CALL_STACK_INDEX = 2;
    /**
     * Matches trailing numeric suffixes such as "$1" or "$1$2", so "a.b.Foo$1$2" becomes
     * "a.b.Foo", while a named inner class like "Foo$Bar" is kept.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
    /**
     * On Android versions before API 24, a log tag is limited to 23 characters.
     */
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * Every overload calls getTag directly; routing one through another Logger method would add a
     * frame and make CALL_STACK_INDEX point at Logger itself.
     */
    public static void v(String message, Object... args) {
        Timber.tag(getTag()).v(message, args);
    }

    public static void v(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).v(t, message, args);
    }

    public static void v(Throwable t) {
        Timber.tag(getTag()).v(t);
    }

    public static void d(String message, Object... args) {
        Timber.tag(getTag()).d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).d(t, message, args);
    }

    public static void d(Throwable t) {
        Timber.tag(getTag()).d(t);
    }

    public static void i(String message, Object... args) {
        Timber.tag(getTag()).i(message, args);
    }

    public static void i(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).i(t, message, args);
    }

    public static void i(Throwable t) {
        Timber.tag(getTag()).i(t);
    }

    public static void w(String message, Object... args) {
        Timber.tag(getTag()).w(message, args);
    }

    public static void w(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).w(t, message, args);
    }

    public static void w(Throwable t) {
        Timber.tag(getTag()).w(t);
    }

    public static void e(String message, Object... args) {
        Timber.tag(getTag()).e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).e(t, message, args);
    }

    public static void e(Throwable t) {
        Timber.tag(getTag()).e(t);
    }

    public static void wtf(String message, Object... args) {
        Timber.tag(getTag()).wtf(message, args);
    }

    public static void wtf(Throwable t, String message, Object... args) {
        Timber.tag(getTag()).wtf(t, message, args);
    }

    public static void wtf(Throwable t) {
        Timber.tag(getTag()).wtf(t);
    }

    /**
     * The priority is an android.util.Log level such as Log.WARN, passed through to Timber as is.
     */
    public static void log(int priority, String message, Object... args) {
        Timber.tag(getTag()).log(priority, message, args);
    }

    public static void log(int priority, Throwable t, String message, Object... args) {
        Timber.tag(getTag()).log(priority, t, message, args);
    }

    public static void log(int priority, Throwable t) {
        Timber.tag(getTag()).log(priority, t);
    }

    private static String getTag() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // With three frames or fewer there is no caller frame to read, and the
        // IllegalStateException reaches whoever called the logging method.
        if (stackTrace.length <= CALL_STACK_INDEX) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        // If building the tag fails, the tag stays empty and the message is still logged under the
        // bare prefix.
        String tag = "";
        try {
            tag = createStackElementTag(stackTrace[CALL_STACK_INDEX]);
        } catch (Exception e) {
            Timber.e(e);
        }
        return QUABEREN_SDK_LOG_TAG_PREFIX + tag;
    }

    private static String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        // For example, "a.b.Foo" becomes "Foo"; a name without a dot gives lastIndexOf -1 and is
        // kept whole.
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        // Tag length is only limited below API 24.
        if (tag.length() > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For example, a 30-character class name keeps only its first 23 characters.
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }

}
