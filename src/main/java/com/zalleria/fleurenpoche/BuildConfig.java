package com.zalleria.fleurenpoche;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
