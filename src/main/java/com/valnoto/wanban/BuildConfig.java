package com.valnoto.wanban;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
