/*
 * Fixed release-build constants: application id, build type, an empty flavor, version code and
 * name, and a debug flag set off.
 */
package com.garrivan.vrstore;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.garrivan.vrstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2000;
  public static final String VERSION_NAME = "0.9.9";

  public static final boolean DEBUG = false;
}
