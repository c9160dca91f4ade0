package com.telnotia.cpaapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
