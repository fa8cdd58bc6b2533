package com.welvanex.hangtime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvanex.hangtime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 125;
  public static final String VERSION_NAME = "1.7.5";
  public static final int API_PORT = 443;
  public static final String API_SERVER = "notSet";
  public static final boolean WIREMOCK = false;
  public static final long DATE = 1559320714190L;
}
