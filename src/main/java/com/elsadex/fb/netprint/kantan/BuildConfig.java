package com.elsadex.fb.netprint.kantan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elsadex.fb.netprint.kantan";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "4.1.7";
  public static final String ENVIRONMENT_API = "https://api.service-host.example/";
  public static final String ENVIRONMENT_WEB = "https://www.service-host.example";
}
