package com.zallano;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zallano";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 516;
    public static final String VERSION_NAME = "v516";
    public static final String API_HOST = "api.teamchat.example";
    public static final String APPLE_AUTHENTICATION_CLIENT_ID = "YOUR_APPLE_AUTHENTICATION_CLIENT_ID";
    public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public static final String FILE_PROVIDER_AUTHORITY = "com.zallano.fileprovider";
    public static final String GOOGLE_SIGN_IN_WEB_CLIENT_ID = "YOUR_GOOGLE_SIGN_IN_WEB_CLIENT_ID";
    public static final String LEGACY_HOST = "teamchat-legacy.example";
    public static final String ONEDRIVE_APP_KEY = "YOUR_ONEDRIVE_APP_KEY";
    public static final String SENTRY_DSN = "";
    public static final String SENTRY_RELEASE_PREFIX = "twist.android-";
    public static final String WEB_HOST = "teamchat.example";
}
