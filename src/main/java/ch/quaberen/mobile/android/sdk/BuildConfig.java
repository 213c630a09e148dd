package ch.quaberen.mobile.android.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ch.quaberen.mobile.android.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 500;
  public static final String VERSION_NAME = "2.52.0";
  public static final String URL_TEST = "https://api-test.example/s16/api/v2/";
  @Deprecated
  public static final String APPLICATION_ID = "ch.quaberen.mobile.android.sdk";
}
