package com.frank.ffmpeg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "xiami.erinel.yinyue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.5";
}
