package com.calnovex.hnm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
