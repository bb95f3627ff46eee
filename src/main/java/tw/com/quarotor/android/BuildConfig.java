package tw.com.quarotor.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "tw.com.quarotor.android";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "tw.com.quarotor.android";
  public static final String BUILD_TYPE = "release";
  public static final String LIB_VERSION = "1.0.0.202010141005";
  public static final String FLAVOR = "all_function";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
