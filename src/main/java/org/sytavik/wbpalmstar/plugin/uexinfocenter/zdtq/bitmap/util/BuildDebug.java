/*
 * Holds one public, mutable debug switch, set to true by default.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.bitmap.util;

public class BuildDebug {
    public static boolean DEBUG = true;

}
