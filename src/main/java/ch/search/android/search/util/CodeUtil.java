/*
 * Small exception helpers: one rethrows any Throwable wrapped in a RuntimeException, one only logs
 * it through LangUtil.ED, and one throws a new RuntimeException.
 */
package ch.search.android.search.util;

public class CodeUtil {

    public static void handleUnexpectedException(Throwable e) {
        throw new RuntimeException("throwed unexpected exception: " + e.getMessage(), e);
    }

    public static void handleExpectedException(Throwable e) {
        LangUtil.ED("expected Exception -> return null: e=" + e.getClass().getName() + ", msg:" + e.getMessage());
    }

    public static void throwException(String msg) {
        throw new RuntimeException(msg);
    }

}
