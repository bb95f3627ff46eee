package tw.com.quarotor.notifyapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "tw.com.quarotor.notifyapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.3.1";
  public static final String DEMO_ACCOUNT = "sample.user@mail.example";
  public static final String DEMO_PASSWORD = "YOUR_DEMO_PASSWORD";
  public static final String GRADLE_BUILD_DATE = "20201130";
}
