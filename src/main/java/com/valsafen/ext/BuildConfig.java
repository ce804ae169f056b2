package com.valsafen.ext;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.valsafen.ext";
  public static final String BUILD_TYPE = "release";
}
