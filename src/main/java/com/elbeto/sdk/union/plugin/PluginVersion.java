/*
 * Holds the plugin's name, version and build time; buildTime formats a fixed millisecond constant
 * once at class load, so it never changes at runtime.
 */
package com.elbeto.sdk.union.plugin;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PluginVersion {

    public static final String name = "YouXiGouSdkPlugin";

    //格式：x.y
    public static final String versionName = "1.0";

    public static final String buildTime = formatBuildTime();

    private static String formatBuildTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(1705568581539L);
    }
}
