package com.eltero.forge.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltero.forge.aligames";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100068;
  public static final String VERSION_NAME = "1.2.0";
}
