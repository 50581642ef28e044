package com.vallarel.sirklet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
