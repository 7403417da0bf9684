package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.utils;

public class BuildConfig {
    public static boolean DEBUG;
}
