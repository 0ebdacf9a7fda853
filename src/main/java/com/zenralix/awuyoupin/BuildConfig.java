package com.zenralix.awuyoupin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
