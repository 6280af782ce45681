package com.evrolia.sandi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
