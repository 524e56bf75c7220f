package com.oblanor.core.presentation.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.oblanor.core.presentation.ui";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.0.0";

  public static final String OBLANOR_FORMS_BASE_URL = "https://cacheorcheck.oblanor.com/";

  public static final String OBLANOR_DEPLOYMENTS_BASE_URL = "https://deploy.oblanor.com/";
}
