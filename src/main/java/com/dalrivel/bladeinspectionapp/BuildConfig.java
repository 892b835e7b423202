package com.dalrivel.bladeinspectionapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrivel.bladeinspectionapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internalBladeInspection";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.0.111";
  public static final boolean SETTINGS = false;
  public static final boolean FEATURE_1 = false;
}
