package com.melnoza;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
